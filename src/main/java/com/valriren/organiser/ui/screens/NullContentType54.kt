/*
 * Returns null for every argument and ignores the value passed in.
 */
package com.valriren.organiser.ui.screens

object NullContentType54 : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
