/*
 * The part of AppUtils2 that nothing in the tree calls, moved here verbatim so that the helpers
 * AppUtils2's callers use compile: drawing the route's start, end and route lines through map line
 * commands (RouteMap, LineOptionsBuilder, Add/RemoveLineCommand, MapLines) and the option field
 * texts (FieldContent, OptionInput, StringResources), types this tree does not hold. Left out of
 * the build (see the README's list of pending files).
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(InternalCoroutinesApi::class)

package unnamed

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.EditorInfo
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.pyaterochka.client.R
import java.io.Closeable
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.DispatchException
import kotlinx.coroutines.suspendCancellableCoroutine
import org.xmlpull.v1.XmlPullParserException
import androidx.core.view.ViewCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.doOnAttach
import com.google.android.gms.tasks.Tasks
import androidx.navigation.NavType as ArgumentType
import com.google.common.util.concurrent.MoreExecutors
import kotlinx.coroutines.DefaultDelay
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.handleUncaughtCoroutineException
import kotlinx.coroutines.Delay as DelayScheduler
import okio.BufferedSource as ByteSource
import unnamed.IdBase as ProfileField

internal object AppUtils2LeftOut {
    fun drawRouteLines(
        map: RouteMap,
        context: Context,
        startPoints: List<*>,
        endPoints: List<*>,
        routePoints: List<*>,
        isSelected: Boolean
    ) {
        val controller = map.controller
        val width = Dimensions.toPixels(1, context)
        val color = context.getColor(R.color.DarkStroke)
        // A line needs at least two points, otherwise any earlier line with that id is removed.
        if (startPoints.size > 1) {
            val builder = LineOptionsBuilder("START_LINE")
            builder.points(startPoints)
            builder.color = color
            builder.width = width
            val line = builder.build()
            controller.apply(AddLineCommand(line))
        } else {
            controller.apply(RemoveLineCommand("START_LINE"))
        }
        if (endPoints.size > 1) {
            val builder = LineOptionsBuilder("END_LINE")
            builder.points(endPoints)
            builder.color = color
            builder.width = width
            val line = builder.build()
            controller.apply(AddLineCommand(line))
        } else {
            controller.apply(RemoveLineCommand("END_LINE"))
        }
        if (routePoints.isEmpty()) {
            MapLines.removeLine(map, "ROUTE_LINE")
            return
        }
        val builder = LineOptionsBuilder("ROUTE_LINE")
        builder.points(routePoints)
        builder.color = context.getColor(if (isSelected) R.color.Accent else R.color.SecondaryColor)
        builder.width = width
        val line = builder.build()
        controller.apply(AddRouteLineCommand(line))
    }

    fun textOf(content: FieldContent): String {
        if (content is TextFieldContent) {
            return content.text
        }
        return ""
    }

    fun optionErrorText(option: OptionInput, strings: StringResources): String {
        val error = option.error
        val maxValue = option.maxValue
        val minValue = option.minValue
        // An explicit error wins over min and max messages.
        if (error.isBlank()) {
            if (!minValue.isBlank() && !maxValue.isBlank()) {
                return strings.format(R.string.options_min_max_value_error, minValue, maxValue)
            }
            if (!minValue.isBlank()) {
                return strings.format(R.string.options_min_value_error, minValue)
            }
            return strings.format(R.string.options_max_value_error, maxValue)
        }
        return error
    }
}
