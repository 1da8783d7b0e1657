package com.priravik.feature.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import unnamed.ProgressBarHideListener

/**
 * Full-size loader over a screen: a spinner (the indicator) and, once it has played for a while or
 * at once, its content (the mascot and an optional message). While shown it takes the touches
 * meant for the screen below; with [colorStatusBar] / [colorNavigationBar] it paints the system
 * bars in [barColor] and gives them back their colours when hidden.
 */
class PriravikProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /** The bar's parts: [indicator] inside [progressView], and [contentView] shown after it. */
    class Binding(val progressView: View, val indicator: View, val contentView: View)

    private val spinner = ProgressBar(context)
    private val mascot = ImageView(context)
    private val message = TextView(context)

    val binding: Binding

    var colorStatusBar: Boolean = false
    var colorNavigationBar: Boolean = false
    var barColor: Int = Color.WHITE
    var savedStatusBarColor: Int? = null
    var savedNavigationBarColor: Int? = null

    /** The background the bar goes back to after it is hidden. */
    var defColor: Int = 0xCCFFFFFF.toInt()

    /** The running fade animation, if any. */
    var animator: Animator? = null

    /** An action posted to run later (showMessage), and whether one is pending. */
    var delayedAction: Runnable? = null
    var isActionScheduled: Boolean = false

    private var activity: Activity? = null

    /** The circular bar's look as DispatchingFunction 22 reads it from a TypedArray (sizes in px): written plain. */
    var circleSize = 0
    var circleColor = 0
    var showProgress = false
    var showBackground = false
    var iconTint = 0
    var icon: Drawable? = null
    var iconSize = 0
    var strokeWidth = 0
    var strokeColor = 0
    @set:JvmName("putBackgroundDrawable") var backgroundDrawable: Drawable? = null
    var textSize = 0
    var textColor = 0
    var text = ""
    var textPadding = 0
    var textMargin = 0

    var darkTheme: Boolean = false
        set(value) {
            field = value
            message.setTextColor(if (value) Color.WHITE else Color.BLACK)
        }

    var darkBackground: Boolean = false
        set(value) {
            field = value
            defColor = if (value) 0xCC000000.toInt() else 0xCCFFFFFF.toInt()
            setBackgroundColor(defColor)
        }

    init {
        val progress = FrameLayout(context)
        progress.addView(spinner)
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        content.gravity = Gravity.CENTER_HORIZONTAL
        mascot.visibility = View.GONE
        message.visibility = View.GONE
        message.gravity = Gravity.CENTER
        content.addView(mascot)
        content.addView(message)
        content.visibility = View.INVISIBLE
        val column = LinearLayout(context)
        column.orientation = LinearLayout.VERTICAL
        column.gravity = Gravity.CENTER_HORIZONTAL
        column.addView(progress)
        column.addView(content)
        addView(column, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        binding = Binding(progress, spinner, content)
        visibility = View.GONE
        isClickable = true
        isFocusable = true
        darkTheme = false
        darkBackground = false
    }

    /**
     * Shows the loader with [text] (none when null); with [immediate] its content shows at once.
     * (ProgressBarShowRunnable, still pending, is the animated form of this.)
     */
    @JvmOverloads
    fun show(activity: Activity, text: CharSequence? = null, immediate: Boolean = false) {
        this.activity = activity
        if (colorStatusBar && savedStatusBarColor == null) {
            savedStatusBarColor = activity.window.statusBarColor
            activity.window.statusBarColor = barColor
        }
        if (colorNavigationBar && savedNavigationBarColor == null) {
            savedNavigationBarColor = activity.window.navigationBarColor
            activity.window.navigationBarColor = barColor
        }
        setText(text)
        bringToFront()
        animator?.cancel()
        alpha = 1f
        visibility = View.VISIBLE
        if (immediate) showContent()
    }

    /** Fades the loader out; the system bars get their colours back. */
    fun hide(activity: Activity) {
        this.activity = activity
        animator?.cancel()
        delayedAction?.let { removeCallbacks(it) }
        delayedAction = null
        isActionScheduled = false
        if (visibility != View.VISIBLE) {
            hideBar()
            return
        }
        // Fades out; ProgressBarHideListener 0 then hides the bar and resets it for the next show.
        val fade = ObjectAnimator.ofFloat(this, View.ALPHA, alpha, 0f)
        fade.duration = 200
        fade.addListener(ProgressBarHideListener(this, 0))
        animator = fade
        fade.start()
    }

    /** Shows [text] now and runs [onShown] after [delayMs]. */
    fun showMessage(text: CharSequence, delayMs: Long, onShown: Function0<*>?) {
        setText(text)
        visibility = View.VISIBLE
        showContent()
        if (onShown != null) {
            val action = Runnable {
                isActionScheduled = false
                delayedAction = null
                onShown.invoke()
            }
            delayedAction = action
            isActionScheduled = true
            postDelayed(action, delayMs)
        }
    }

    /** The content (mascot, message) shows beside the indicator. */
    fun showContent() {
        binding.contentView.visibility = View.VISIBLE
    }

    /** The indicator has played its turn: the content follows. */
    fun completeAnimation() {
        showContent()
    }

    /** Gives the system bars back the colours they had before the loader showed. */
    fun hideBar() {
        val window = activity?.window ?: return
        savedStatusBarColor?.let { window.statusBarColor = it }
        savedNavigationBarColor?.let { window.navigationBarColor = it }
        savedStatusBarColor = null
        savedNavigationBarColor = null
    }

    fun setLoaderBackgroundColor(color: Int) {
        defColor = color
        setBackgroundColor(color)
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
    }

    private fun setText(text: CharSequence?) {
        message.text = text
        message.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    // ViewImageActivity's loading view spins in place until the image is in.
    /** Shows the indicator in place (no activity, the system bars stay as they are). */
    fun start() {
        animator?.cancel()
        alpha = 1f
        visibility = View.VISIBLE
    }
}
