package com.priravik.priravik.ui.adapters

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Never scrolls vertically; in every other way this is a plain vertical LinearLayoutManager.
 */
class PriceLayoutManager(context: Context) : LinearLayoutManager(context) {
    override fun canScrollVertically(): Boolean = false
}
