package com.priravik.priravik.ui.adapters

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Returns false from f; in every other way this is a plain vertical LinearLayoutManager.
 */
class PriceLayoutManager(context: Context) : LinearLayoutManager(context) {
    override fun f(): Boolean = false
}
