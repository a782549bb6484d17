/*
 * Looks up the pair at an index and returns the key that the supplied function computes for it.
 */
package com.valriren.organiser.ui.screens

import com.valriren.organiser.data.model.Item
import com.valriren.organiser.data.model.ItemPlacement

class KeyOfItem60(
    private val key: (Pair<Item, ItemPlacement>) -> Any,
    private val items: List<Pair<Item, ItemPlacement>>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
