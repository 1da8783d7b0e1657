package com.priravik.priravik.feature.trip

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * [LinearLayoutManager] that never scrolls vertically.
 */
internal class InitViewsLayoutManager constructor(context: Context?) :
    LinearLayoutManager(context) {

    override fun canScrollVertically(): Boolean = false
}
