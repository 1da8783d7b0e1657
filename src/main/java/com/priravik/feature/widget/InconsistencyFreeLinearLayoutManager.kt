/*
 * Keeps LinearLayoutManager's layout but catches any IndexOutOfBoundsException thrown in
 * onLayoutChildren. It logs the exception through AppLog instead of propagating it, which leaves
 * that layout pass unfinished.
 */
package com.priravik.feature.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import unnamed.AppLog

class InconsistencyFreeLinearLayoutManager(context: Context) : LinearLayoutManager(context) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (exception: IndexOutOfBoundsException) {
            AppLog.logError(this, exception)
        }
    }
}
