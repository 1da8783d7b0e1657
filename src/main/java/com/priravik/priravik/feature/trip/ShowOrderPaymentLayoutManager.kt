package com.priravik.priravik.feature.trip

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * [LinearLayoutManager] that never scrolls vertically.
 */
class ShowOrderPaymentLayoutManager constructor(context: Context?) :
    LinearLayoutManager(context) {

    override fun canScrollVertically(): Boolean {
        return false
    }
}
