package com.priravik.feature.widget

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * Full-size loader over a screen: a spinner or the mascot, with an optional message. While shown it
 * takes the touches meant for the screen below, unless shown as see-through.
 */
class PriravikProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val spinner = ProgressBar(context)
    private val mascot = ImageView(context)
    private val message = TextView(context)

    var darkTheme: Boolean = false
        set(value) {
            field = value
            message.setTextColor(if (value) Color.WHITE else Color.BLACK)
        }

    var darkBackground: Boolean = false
        set(value) {
            field = value
            setBackgroundColor(if (value) 0xCC000000.toInt() else 0xCCFFFFFF.toInt())
        }

    init {
        val column = LinearLayout(context)
        column.orientation = LinearLayout.VERTICAL
        column.gravity = Gravity.CENTER_HORIZONTAL
        mascot.visibility = View.GONE
        message.visibility = View.GONE
        message.gravity = Gravity.CENTER
        column.addView(spinner)
        column.addView(mascot)
        column.addView(message)
        addView(column, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        darkTheme = false
        darkBackground = false
    }

    /** Shows the loader with [text] (none when null); a [seeThrough] loader lets touches pass. */
    @JvmOverloads
    fun show(activity: Activity, text: CharSequence? = null, seeThrough: Boolean = false) {
        setText(text)
        isClickable = !seeThrough
        isFocusable = !seeThrough
        visibility = View.VISIBLE
        bringToFront()
    }

    fun hide(activity: Activity) {
        visibility = View.GONE
        setText(null)
    }

    /** Shows [text] now and runs [onShown] after [delayMs]. */
    fun showMessage(text: CharSequence, delayMs: Long, onShown: Function0<*>?) {
        setText(text)
        visibility = View.VISIBLE
        if (onShown != null) postDelayed({ onShown.invoke() }, delayMs)
    }

    fun setMascotBitmap(bitmap: Bitmap?) {
        mascot.setImageBitmap(bitmap)
        showMascot(bitmap != null)
    }

    fun setMascotResource(resId: Int) {
        mascot.setImageResource(resId)
        showMascot(resId != 0)
    }

    private fun showMascot(shown: Boolean) {
        mascot.visibility = if (shown) View.VISIBLE else View.GONE
        spinner.visibility = if (shown) View.GONE else View.VISIBLE
    }

    private fun setText(text: CharSequence?) {
        message.text = text
        message.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
