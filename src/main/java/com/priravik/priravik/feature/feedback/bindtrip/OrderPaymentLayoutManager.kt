package com.priravik.priravik.feature.feedback.bindtrip

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager

class OrderPaymentLayoutManager(context: Context): LinearLayoutManager(context) {
    /**
     * The list never scrolls vertically (canScrollVertically, named f in the build it came from).
     */
    override fun canScrollVertically(): Boolean {
        return false
    }
}
