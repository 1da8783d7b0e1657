package com.priravik.priravik.feature.trip

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * [LinearLayoutManager] whose [f] check always returns false.
 */
class ShowOrderPaymentLayoutManager constructor(context: Context?) :
    LinearLayoutManager(context) {

    override fun f(): Boolean {
        return false
    }
}
