/*
 * Gives null for every input; Nothing? admits no other value.
 */
package com.valriren.organiser.ui.screens

object HomeScreenItems32DefaultKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
