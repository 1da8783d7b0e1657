/*
 * A badge that shows a dot, shows a count bubble, or hides itself. The first init block inflates
 * view_badge into this FrameLayout and wraps its two required children in a ViewBadgeBinding. The
 * second init block reads styled attributes and applies them to those children, so it depends on
 * running after the first, which Kotlin's declaration order guarantees. setState then picks which
 * child is visible.
 */
package com.priravik.feature.widget

import androidx.viewbinding.ViewBindings
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import com.pyaterochka.client.R
import unnamed.BadgeState
import unnamed.CountState
import unnamed.DisplayUtils as DimensionUtils
import unnamed.DotState
import unnamed.LocaleUtils
import unnamed.Preconditions
import unnamed.ViewBadgeBinding
import com.pyaterochka.client.R.styleable as StyleableAttrs
import unnamed.ArabicDigits

class BadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /**
     * Assigned exactly once, in the first init block, after both children are found. The second
     * init block and setState both read it.
     */
    val binding: ViewBadgeBinding

    init {
        LayoutInflater.from(context).inflate(R.layout.view_badge, this)

        // Id reported when one of the required child views is missing
        var missingId = R.id.badge_count

        val countView =
            ViewBindings.findChildViewById(this, R.id.badge_count) as TextView?

        var dotView: View? = null

        // The dot is looked up only after the count is found, and at that point the reported id
        // moves to badge_dot. So a missing count names badge_count, while a present count with a
        // missing dot names badge_dot.
        if (countView != null) {
            missingId = R.id.badge_dot
            dotView = ViewBindings.findChildViewById(this, R.id.badge_dot)
        }

        if (countView == null || dotView == null) {
            Preconditions.throwNullPointerException(
                "Missing required view with ID: " + resources.getResourceName(missingId)
            )
            throw NullPointerException()
        }

        binding = ViewBadgeBinding(this, countView, dotView)
    }

    init {
        val defaultTextColor = Color.WHITE

        val defaultBackgroundTint =
            context.getColor(R.color.badge_color)

        val dotDefaultSize =
            DimensionUtils.dpToPx(8, context)

        // Attributes are read by index: 0 is the background tint (default badge_color), 1 the text
        // colour (default white), 2 the dot size (default 8dp), and 3 and 4 the count's minimum
        // height and width (default 16dp each). Every value is copied into a local before recycle,
        // so applying them afterwards never touches the recycled array.
        with(context.obtainStyledAttributes(attrs, StyleableAttrs.BadgeView)) {

            val dotSize =
                getDimensionPixelSize(
                    2,
                    dotDefaultSize
                )

            val textColor =
                getColor(
                    1,
                    defaultTextColor
                )

            val backgroundTint =
                getColor(
                    0,
                    defaultBackgroundTint
                )

            val countDefaultWidth =
                DimensionUtils.dpToPx(16, context)

            val countWidth =
                getDimensionPixelSize(
                    4,
                    countDefaultWidth
                )

            val countDefaultHeight =
                DimensionUtils.dpToPx(16, context)

            val countHeight =
                getDimensionPixelSize(
                    3,
                    countDefaultHeight
                )

            recycle()

            with(binding.dot) {
                updateLayoutParams {
                    this.width = dotSize
                    this.height = dotSize
                }
            }

            with(binding.count) {
                minimumWidth = countWidth
                minimumHeight = countHeight

                // mutate gives this view's background its own drawable state, so the tint below
                // does not spread to other drawables loaded from the same resource.
                background =
                    background.mutate()

                background.setTint(
                    backgroundTint
                )

                setTextColor(
                    textColor
                )
            }

            with(binding.dot) {
                background =
                    background.mutate()

                background.setTint(
                    backgroundTint
                )
            }
        }
    }

    fun setState(
        state: BadgeState?
    ) {

        // A null state hides the whole badge. The other two branches first set this view back to
        // VISIBLE, because an earlier null may have left it GONE, then show one child and hide the
        // other.
        when (state) {

            is DotState -> {
                this.visibility =
                    View.VISIBLE

                with(binding.dot) {
                    visibility =
                        View.VISIBLE
                }

                with(binding.count) {
                    visibility =
                        View.GONE
                }
            }

            is CountState -> {

                val count =
                    state.count

                this.visibility =
                    View.VISIBLE

                with(binding.count) {
                    visibility =
                        View.VISIBLE

                    // The count string is shown as given, or passed through
                    // ArabicDigits.localizeDigits when the locale uses localized digits.
                    text =
                        if (LocaleUtils.usesLocalizedDigits())
                            ArabicDigits.localizeDigits(count)
                        else
                            count
                }

                with(binding.dot) {
                    visibility =
                        View.GONE
                }
            }

            null -> {
                this.visibility =
                    View.GONE
            }
        }
    }
}
