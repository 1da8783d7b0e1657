package com.priravik.priravik.feature.trip

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * [LinearLayoutManager] whose [f] check always returns false.
 */
internal class InitViewsLayoutManager constructor(context: Context?) :
    LinearLayoutManager(context) {

    override fun f(): Boolean = false
}
