/*
 * Adapts a per-pair content-type function into an index-based one by looking up that pair in the
 * captured list.
 */
package com.valriren.organiser.ui.screens

import com.valriren.organiser.data.model.Item
import com.valriren.organiser.data.model.ItemPlacement

class ContentTypeOfItem54(
    private val contentType: (Pair<Item, ItemPlacement>) -> Any?,
    private val items: List<Pair<Item, ItemPlacement>>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
