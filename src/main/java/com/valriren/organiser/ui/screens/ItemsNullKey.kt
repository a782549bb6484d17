package com.valriren.organiser.ui.screens

/**
 * A key function that ignores its argument and always returns null.
 */
internal object ItemsNullKey : (Any) -> Nothing? {
    override fun invoke(item: Any): Nothing? = null
}
