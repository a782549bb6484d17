/*
 * Turns a per-element contentType function into an index-based one by looking up items[index].
 */
package com.valriren.organiser.ui.screens

internal class ItemsContentTypeLambda(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
