package com.priravik.priravik.feature.feedback.bindtrip

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager

class OrderPaymentLayoutManager(context: Context): LinearLayoutManager(context) {
    /**
     * Overrides f so that it always returns false.
     */
    override fun f(): Boolean {
        return false
    }
}
