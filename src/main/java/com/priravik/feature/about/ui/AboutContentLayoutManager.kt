/*
 * Vertical linear layout manager whose list can never scroll vertically, because
 * canScrollVertically always returns false.
 */
package com.priravik.feature.about.ui

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager

class AboutContentLayoutManager(context: Context) : LinearLayoutManager(context) {

    override fun canScrollVertically(): Boolean {
        return false
    }
}
