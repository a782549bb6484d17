/*
 * Adapts a content type function over item and placement pairs to take a list index, looking the
 * pair up in items.
 */
package com.valriren.organiser.ui.screens

import com.valriren.organiser.data.model.Item
import com.valriren.organiser.data.model.ItemPlacement

class HomeScreenItems32ContentType(
    private val contentType: (Pair<Item, ItemPlacement>) -> Any?,
    private val items: List<Pair<Item, ItemPlacement>>
) : (Int) -> Any?{
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
