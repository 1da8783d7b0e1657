package com.priravik.priravik.feature.route

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Differs from LinearLayoutManager only in that it never scrolls vertically.
 */
class NonScrollingLayoutManager(context: Context) : LinearLayoutManager(context) {

    override fun canScrollVertically(): Boolean {
        return false
    }
}
