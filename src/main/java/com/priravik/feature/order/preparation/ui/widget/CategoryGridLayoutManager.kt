/*
 * Sets up a two-column grid layout manager for the given CategoryListAdapter, with span sizes
 * supplied by an AdapterSpanSizeLookup built from that adapter.
 */
package com.priravik.feature.order.preparation.ui.widget

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import unnamed.AdapterSpanSizeLookup
import unnamed.CategoryListAdapter

class CategoryGridLayoutManager(
    context: Context,
    adapter: CategoryListAdapter
) : GridLayoutManager(context, DEFAULT_COLUMNS) {

    companion object {
        private const val DEFAULT_COLUMNS = 2
    }

    init {
        spanSizeLookup = AdapterSpanSizeLookup(adapter, 0)
    }

}
