package com.priravik.priravik.feature.route

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Differs from LinearLayoutManager only in that f always returns false.
 */
class NonScrollingLayoutManager(context: Context) : LinearLayoutManager(context) {

    override fun f(): Boolean {
        return false
    }
}
