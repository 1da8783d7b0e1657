package com.priravik.tools

import android.graphics.drawable.Drawable
import android.view.View

/** View setters the list adapters call as static helpers. */
object ViewExtension {
    @JvmStatic
    fun setBackground(view: View, drawable: Drawable?) {
        view.background = drawable
    }

    /** [visibility] is View.VISIBLE, INVISIBLE or GONE; a missing view is left alone. */
    @JvmStatic
    fun setVisibility(view: View?, visibility: Int) {
        view?.visibility = visibility
    }
}
