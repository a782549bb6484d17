/*
 * Adapts a key function over pairs to take a list index; an index beyond items throws
 * IndexOutOfBoundsException.
 */
package com.valriren.organiser.ui.screens

import com.valriren.organiser.data.model.Item
import com.valriren.organiser.data.model.ItemPlacement

class HomeScreenItems40Key(
    private val key: (Pair<Item, ItemPlacement>) -> Any,
    private val items: List<Pair<Item, ItemPlacement>>
) : (Int) -> Any{
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
