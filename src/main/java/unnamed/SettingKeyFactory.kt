/*
 * Holds conversion and checking helpers in the companion of an abstract class whose subclasses
 * supply error, event and bounds hooks. Server objects become app models: a callback message with
 * its push payload becomes a MessageEnvelope, and country data becomes CountryInfo. Map points
 * convert to and from MapLibre types, and hex strings, index ranges and parenthesised text are
 * converted or checked. Map bearings are interpolated the short way round the circle, and
 * createBearingAnimator feeds a 0-to-1 ValueAnimator through BearingUpdateListener. Other helpers
 * resolve manifest parent activities, build the call screen's PendingIntent, show toasts on the
 * main thread, and set a bottom-navigation badge; isCnGoogleDevice fills two cached flags on its
 * first call.
 */
package unnamed

import android.animation.ValueAnimator
import android.app.ActivityOptions
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.google.android.material.appbar.MaterialToolbar
import com.pyaterochka.client.R
import com.priravik.priravik.feature.voip.VoIpCallActivity
import com.priravik.priravik.feature.voip.VoIpCallService

import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.util.Arrays
import java.util.Collections
import java.util.UUID
import java.util.concurrent.RejectedExecutionException

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

import org.maplibre.android.exceptions.InvalidLatLngBoundsException
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.geometry.LatLngBounds
import unnamed.CustomHeaderDto
import unnamed.PushHtmlContent
// How a push is shown, by the server's code (its inverse, MessageEnvelope.toEntity, writes the ordinal): 1 dialog,
// 2 the chat's in-app dialog; 3 and 4 have no reader of their own and show as the default.
import unnamed.PushShowType
import unnamed.PushShowType.DIALOG as PrimaryPayloadKind
import unnamed.PushShowType.YELLOW_DIALOG as SecondaryPayloadKind
import unnamed.PushShowType.DEFAULT as TertiaryPayloadKind
import unnamed.PushShowType.DEFAULT as QuaternaryPayloadKind
import unnamed.PushShowType.DEFAULT as DefaultPayloadKind
// The dialog buttons keep the server's fields.
import unnamed.PushPayload.Item as PayloadItem

/**
 * Subclasses give the three hooks below; everything else sits in the companion, is called
 * statically and needs no instance.
 */
abstract class SettingKeyFactory {

    abstract fun onError(error: Throwable)

    abstract fun handle(event: EventPayload)

    abstract fun getBounds(source: BoundsSource): Rect

    companion object {
        /**
         * isCnGoogleDevice reads and fills the next two flags on its first call, where null means
         * not yet looked up; later calls reuse the cached values.
         */
        @JvmField
        val DEFAULT_HANDLER: IndexedHandler = IndexedHandler(20)
        @JvmField
        var isWatch: Boolean? = null

        @JvmField
        var hasCnGoogle: Boolean? = null

        @JvmField
        var cachedFeatureFlag: Boolean? = null

        @JvmField
        var cachedDeviceFlag: Boolean? = null

        const val DEFAULT_VALUE: Int = 0

        @JvmField
        val EASING_NAMES: Array<String> = arrayOf("standard", "accelerate", "decelerate", "linear")

        /** A short toast of the string [messageId] (OfflineDownloadCallback's failed map download): the first commit's launchIdTask. */
        @JvmStatic
        fun showMessage(messageId: Int, context: Context) = launchIdTask(messageId, context)

        /**
         * The toast block runs in GlobalScope on the main dispatcher, so any thread can call this,
         * and the toast is not tied to a screen's lifetime. A failure in the block goes to
         * ContextErrorHandler, which logs it against the context.
         */
        @OptIn(DelicateCoroutinesApi::class)
        @JvmStatic
        fun launchIdTask(id: Int, context: Context) {
            val launchContext: CoroutineContext = Dispatchers.Main + ContextErrorHandler(context, 1)
            GlobalScope.launch(launchContext, block = IdLaunchTask(context, id, null))
        }

        /**
         * Same launch path as launchIdTask, but shows a literal text, and flag picks the long
         * toast duration over the short one.
         */
        @OptIn(DelicateCoroutinesApi::class)
        @JvmStatic
        fun launchTextTask(context: Context, text: String, flag: Boolean) {
            val launchContext: CoroutineContext = Dispatchers.Main + ContextErrorHandler(context, 0)
            GlobalScope.launch(launchContext, block = TextLaunchTask(context, text, flag, null))
        }

        /**
         * Null id, name or description become empty strings, a null item list becomes an empty
         * list, and null entries inside the list are dropped.
         */
        @JvmStatic
        fun toCountryInfo(dto: CountryInfoDto): CountryInfo {
            return CountryInfo(
                dto.id ?: "",
                dto.name ?: "",
                dto.description ?: "",
                dto.items?.filterNotNull() ?: emptyList()
            )
        }

        /**
         * Copies the callback message into a MessageEnvelope, filling defaults for absent fields.
         * A missing payload stays null rather than becoming an empty payload.
         */
        @JvmStatic
        fun toMessageEnvelope(message: CallbackRef): MessageEnvelope {
            val id = message.id
            val chatId = message.chatId
            val authorId = message.authorId
            val text = message.text ?: ""
            val payloadDto = message.payload
            val payload: PushMessageParams? = if (payloadDto != null) {
                // Codes outside 1 to 4, and a null code, fall to the default show type.
                val kind: PushShowType = when (payloadDto.kindCode) {
                    2 -> SecondaryPayloadKind
                    1 -> PrimaryPayloadKind
                    3 -> TertiaryPayloadKind
                    4 -> QuaternaryPayloadKind
                    else -> DefaultPayloadKind
                }
                // A null item list stays null here (the safe call skips the map), while null items
                // inside the list become items with all fields null.
                val items = payloadDto.items?.map { item ->
                    PayloadItem(item?.id, item?.name, item?.kind, item?.value, item?.extra)
                }
                val detailsDto = payloadDto.details
                val details = if (detailsDto != null) {
                    CustomHeaderDto(detailsDto.label, detailsDto.secondary, detailsDto.primary, detailsDto.extra)
                } else {
                    null
                }
                val pairDto = payloadDto.pair
                val pair = if (pairDto != null) PushHtmlContent(pairDto.key, pairDto.value) else null
                PushMessageParams(
                    payloadDto.id,
                    payloadDto.text ?: "",
                    kind,
                    payloadDto.statusCode,
                    items,
                    payloadDto.count ?: 0,
                    payloadDto.total ?: 0,
                    payloadDto.title,
                    payloadDto.subtitle,
                    payloadDto.tags,
                    payloadDto.actions,
                    details,
                    pair,
                    payloadDto.offset ?: 0,
                    payloadDto.limit ?: 0
                )
            } else {
                null
            }
            // valueOf throws for a name that is not a constant; runCatching turns that into
            // Unknown. A null name becomes "", so it also maps to Unknown.
            val channelType = runCatching { ChannelType.valueOf(message.channelType ?: "") }
                .getOrDefault(ChannelType.Unknown)
            // A null flag counts as unconfirmed or unread, and a missing timestamp becomes 0.
            val isConfirmed = message.isConfirmed == true
            val clientId = message.clientId ?: ""
            val authorName = message.authorName ?: ""
            val timestamp = message.timestamp ?: 0L
            val isRead = message.isRead == true
            return MessageEnvelope(
                id, chatId, authorId, text, payload, isConfirmed, clientId, authorName, timestamp, isRead, channelType
            )
        }

        @JvmStatic
        fun toLatLng(point: LocationPoint): LatLng {
            return LatLng(point.latitude, point.longitude)
        }

        /**
         * Builds the smallest box that holds both corner points.
         */
        @JvmStatic
        fun toLatLngBounds(bounds: LocationBounds): LatLngBounds {
            val points = ArrayList<LatLng>()
            points.add(toLatLng(bounds.start))
            points.add(toLatLng(bounds.end))
            if (points.size < 2) {
                throw InvalidLatLngBoundsException(points.size)
            }
            return LatLngBounds.fromLatLngs(points)
        }

        @JvmStatic
        fun toLocationPoint(latLng: LatLng): LocationPoint {
            return LocationPoint(latLng.latitude, latLng.longitude)
        }

        /**
         * Writes two lowercase digits per byte, high nibble first. For example, byte -1 gives 255
         * and "ff", and byte 10 gives "0a".
         */
        @JvmStatic
        fun toHex(bytes: ByteArray): String {
            val builder = StringBuilder(bytes.size * 2)
            for (b in bytes) {
                // Masking with 0xff turns signed bytes -128..-1 into 128..255, so the division and
                // remainder stay in 0..15.
                val value = b.toInt() and 0xff
                builder.append("0123456789abcdef"[value / 16])
                builder.append("0123456789abcdef"[value % 16])
            }
            return builder.toString()
        }

        /**
         * Passes silently when 0 <= index < size. For example, checkIndex(5, 3) throws "index (5)
         * must be less than size (3)", and checkIndex(-1, 3) throws "index (-1) must not be
         * negative".
         */
        @JvmStatic
        fun checkIndex(index: Int, size: Int) {
            if (index >= 0 && index < size) {
                return
            }
            val message: String
            if (index >= 0) {
                // A negative size with a non-negative index goes to Failures.fail instead of the
                // range message.
                if (size < 0) {
                    Failures.fail("negative size: $size")
                    return
                }
                message = com.google.common.base.Strings.lenientFormat("%s (%s) must be less than size (%s)", "index", index, size)
            } else {
                message = com.google.common.base.Strings.lenientFormat("%s (%s) must not be negative", "index", index)
            }
            throw IndexOutOfBoundsException(message)
        }

        /**
         * Reads two characters per byte, high nibble first; "0aff" gives [10, -1]. Odd-length
         * input, or any character that Character.digit cannot read in base 16, is passed to
         * Failures.fail, and the result is null.
         */
        @JvmStatic
        fun fromHex(hex: String): ByteArray? {
            if (hex.length % 2 == 0) {
                val size = hex.length / 2
                val bytes = ByteArray(size)
                for (index in 0 until size) {
                    val offset = index * 2
                    val high = Character.digit(hex[offset], 16)
                    val low = Character.digit(hex[offset + 1], 16)
                    if (high == -1 || low == -1) {
                        Failures.fail("input is not hexadecimal")
                        return null
                    }
                    // high is at most 15, so (high shl 4) + low is at most 255; toByte folds
                    // 128..255 into negative bytes.
                    bytes[index] = ((high shl 4) + low).toByte()
                }
                return bytes
            }
            Failures.fail("Expected a string of even length")
            return null
        }

        /**
         * Accepts 0 <= start <= end <= size, so an empty range with start == end is valid.
         * Out-of-bounds start is reported first, then out-of-bounds end, then reversed order.
         */
        @JvmStatic
        fun checkIndexRange(start: Int, end: Int, size: Int) {
            if (start < 0 || end < start || end > size) {
                throw IndexOutOfBoundsException(
                    if (start >= 0 && start <= size) {
                        if (end >= 0 && end <= size) {
                            com.google.common.base.Strings.lenientFormat("end index (%s) must not be less than start index (%s)", end, start)
                        } else {
                            indexRangeMessage(end, size, "end index")
                        }
                    } else {
                        indexRangeMessage(start, size, "start index")
                    }
                )
            }
        }

        /**
         * Builds the message for a bound that is out of 0..size: a negative index is reported as
         * negative, otherwise as too large. With a negative size, it calls Failures.fail and
         * returns null.
         */
        @JvmStatic
        fun indexRangeMessage(index: Int, size: Int, description: String): String? {
            if (index < 0) {
                return com.google.common.base.Strings.lenientFormat("%s (%s) must not be negative", description, index)
            }
            if (size >= 0) {
                return com.google.common.base.Strings.lenientFormat("%s (%s) must not be greater than size (%s)", description, index, size)
            }
            Failures.fail("negative size: $size")
            return null
        }

        // Interpolates along the shorter way round a 359-degree circle.
        @JvmStatic
        fun interpolateBearing(from: Double, to: Double, fraction: Float): Double {
            // Equal ends return at once, whatever the fraction.
            if (from == to) {
                return to
            }
            // forward is the clockwise gap from `from` to `to`, and backward is the
            // counter-clockwise gap. Each is wrapped into 0 until 359.
            var forward = 359.0 - from + to
            if (forward >= 359.0) {
                forward -= 359.0
            }
            var backward = 359.0 - to + from
            if (backward >= 359.0) {
                backward -= 359.0
            }
            // Ties go clockwise. For example, from 350 to 10: forward is 19 and backward is 340.
            // At fraction 0.5 the result is 359.5, which wraps to 0.5.
            if (forward <= backward) {
                val result = forward * fraction + from
                return if (result >= 359.0) result - 359.0 else result
            }
            // For example, from 10 to 350: backward is 19. At fraction 1 the result is -9, which
            // wraps to 359 - 9 = 350.
            val result = from - backward * fraction
            if (result < 0.0) {
                return 359.0 - Math.abs(result)
            }
            return result
        }

        @JvmStatic
        fun createKotlinSetting(): LanguageSetting {
            return LanguageSetting(SourceLanguage.KOTLIN, 7)
        }

        // Turns shorter than 90 degrees run at a quarter of the given duration.
        @JvmStatic
        fun createBearingAnimator(
            from: Double,
            to: Double,
            duration: Long,
            onUpdate: Function1<Any?, Unit>,
            onEnd: Function1<Any?, Unit>,
            onStart: Function1<Any?, Unit>
        ): ValueAnimator {
            // The animator only runs a fraction from 0 to 1; the listener turns each frame's
            // fraction into a bearing.
            val animator = ValueAnimator.ofFloat(0.0f, 1.0f)
            animator.addUpdateListener(BearingUpdateListener(onUpdate, from, to))
            // Uses the same wrapped gaps as interpolateBearing. For example, from 350 to 10 the
            // shorter gap is 19, so a duration of 1000 becomes 250. Equal bearings give a gap of 0
            // and also get the quarter duration.
            val forward = 359.0 - from + to
            val backward = 359.0 - to + from
            animator.setDuration(
                if (Math.min(
                        if (forward >= 359.0) forward - 359.0 else forward,
                        if (backward >= 359.0) backward - 359.0 else backward
                    ) < 90.0
                ) duration / 4L else duration
            )
            // onStart and onEnd receive the Animator object itself, not a bearing.
            animator.addListener(AnimatorCallbacks(onStart, onEnd, 0))
            return animator
        }

        // True when text equals expected, or is one balanced pair of parentheses around it.
        @JvmStatic
        fun matchesIgnoringParens(text: String, expected: String?): Boolean {
            // Exact equality wins first, including when both are the same text.
            if (text == expected) {
                return true
            }
            if (text.length != 0) {
                var position = 0
                var depth = 0
                var index = 0
                while (position < text.length) {
                    val character = text[position]
                    val nextIndex = index + 1
                    // Text must open with '(', or it is rejected at once.
                    if (index == 0 && character != '(') {
                        return false
                    }
                    if (character != '(') {
                        // If depth returns to zero before the last character, as in "(a)(b)", the
                        // outer pair is not a single wrapper, so the match fails.
                        if (character == ')' && --depth == 0 && index != text.length - 1) {
                            return false
                        }
                    } else {
                        depth++
                    }
                    position++
                    index = nextIndex
                }
                // Only the outermost pair is removed before trimming. For example, "( abc )"
                // matches "abc", but "((abc))" leaves "(abc)", which does not match. Unbalanced
                // text such as "(abc" ends with depth 1 and fails.
                if (depth == 0) {
                    return text.substring(1, text.length - 1).trim() == expected
                }
                return false
            }
            return false
        }

        /**
         * Returns the zone whose outline edge lies nearest to the point, together with that
         * distance. With no usable edges in any zone, both halves are null.
         */
        @JvmStatic
        fun findNearestZone(
            point: LocationPoint,
            zones: ArrayList<CoverageZoneResponse>
        ): Pair<CoverageZoneResponse?, Double?> {
            val target = GeoUtils.toGeoCoordinate(point)
            var nearest: CoverageZoneResponse? = null
            var minDistance: Double? = null
            for (zone in zones) {
                val points = zone.points
                // Appends the first point to close the ring, drops nulls, and pairs neighbours.
                // For A, B, C this gives the edges AB, BC and CA. A single point gives one edge
                // AA, and an empty outline gives no edges. If the first entry is null, the
                // appended copy is dropped too, so the ring is not closed.
                val segments = (points + points.firstOrNull()).filterNotNull().windowed(2, 1, false)
                for (segment in segments) {
                    val firstPoint = segment.getOrNull(0)
                    val start = if (firstPoint != null) GeoUtils.toGeoCoordinate(firstPoint) else null
                    var secondPoint = segment.getOrNull(1)
                    if (secondPoint == null) {
                        secondPoint = segment.getOrNull(0)
                    }
                    val end = if (secondPoint != null) GeoUtils.toGeoCoordinate(secondPoint) else null
                    if (start != null && end != null) {
                        val segmentStartPoint = segment.getOrNull(0)
                        val segmentStart =
                            if (segmentStartPoint != null) GeoUtils.toGeoCoordinate(segmentStartPoint) else null
                        var segmentEndPoint = segment.getOrNull(1)
                        if (segmentEndPoint == null) {
                            segmentEndPoint = segment.getOrNull(0)
                        }
                        val distance = GeoMath.distanceToSegment(
                            target,
                            segmentStart,
                            if (segmentEndPoint != null) GeoUtils.toGeoCoordinate(segmentEndPoint) else null
                        )
                        // Only a strictly smaller distance replaces the current best, so on a tie
                        // the earlier zone or edge is kept.
                        if (minDistance != null && !(minDistance > distance)) {
                            continue
                        }
                        minDistance = distance
                        nearest = zone
                    }
                }
            }
            return Pair(nearest, minDistance)
        }

        /**
         * For items [a, b], the indent step turns "\na,\nb\n" into lines "    ", "    a,", "
         * b", "    ", and "}," is appended to the last line, giving "    },". An empty collection
         * gives " }".
         */
        @JvmStatic
        fun formatBlock(items: Collection<*>): String {
            if (!items.isEmpty()) {
                return TextBlocks.indent(items.joinToString(",\n", "\n", "\n")) + "},"
            }
            return " }"
        }


        /**
         * A recycled bitmap throws IllegalStateException; its message includes the size and
         * config.
         */
        @JvmStatic
        fun getAllocationSize(bitmap: Bitmap): Int {
            if (bitmap.isRecycled) {
                val message = "Cannot obtain size for recycled bitmap: " + bitmap + " [" + bitmap.width + " x " +
                    bitmap.height + "] + " + bitmap.config
                throw IllegalStateException(message)
            }
            try {
                return bitmap.allocationByteCount
            } catch (e: Exception) {
                // Fallback estimate of width × height × bytes per pixel by config, with 4 for any
                // other or null config. For example, a 100 × 50 RGB_565 bitmap gives 5000 × 2 =
                // 10000.
                val width = bitmap.width
                val pixels = bitmap.height * width
                val config = bitmap.config
                return pixels * when {
                    config == Bitmap.Config.ALPHA_8 -> 1
                    config == Bitmap.Config.RGB_565 || config == Bitmap.Config.ARGB_4444 -> 2
                    config == Bitmap.Config.RGBA_F16 -> 8
                    else -> 4
                }
            }
        }

        @JvmStatic
        fun getActivityParentIntent(activity: BaseActivity): Intent? {
            // An intent from the activity's own parentActivityIntent takes precedence over the
            // manifest lookup below.
            val parentIntent = activity.parentActivityIntent
            if (parentIntent != null) {
                return parentIntent
            }
            val parentName: String?
            try {
                // The lookup for the activity's own component should not fail; if it does, it is
                // rethrown as IllegalArgumentException.
                parentName = getParentActivityName(activity, activity.componentName)
            } catch (e: PackageManager.NameNotFoundException) {
                throw IllegalArgumentException(e)
            }
            if (parentName == null) {
                return null
            }
            val target = ComponentName(activity, parentName)
            return try {
                // If the parent has no parent of its own, the intent is built with
                // Intent.makeMainActivity; otherwise it is a plain intent aimed at the component.
                // A parent name that cannot be resolved is logged, and null is returned.
                if (getParentActivityName(activity, target) == null) {
                    Intent.makeMainActivity(target)
                } else {
                    Intent().setComponent(target)
                }
            } catch (e: PackageManager.NameNotFoundException) {
                Log.e("NavUtils", "getParentActivityIntent: bad parentActivityName '$parentName' in manifest")
                null
            }
        }

        /**
         * Same resolution as getActivityParentIntent, but for any component. Here
         * NameNotFoundException is passed on to the caller.
         */
        @JvmStatic
        @Throws(PackageManager.NameNotFoundException::class)
        fun getComponentParentIntent(context: Context, componentName: ComponentName): Intent? {
            val parentName = getParentActivityName(context, componentName) ?: return null
            // The parent is looked up in the child component's package, not the context's package.
            val target = ComponentName(componentName.packageName, parentName)
            if (getParentActivityName(context, target) == null) {
                return Intent.makeMainActivity(target)
            }
            return Intent().setComponent(target)
        }

        /**
         * Prefers the activity's parentActivityName attribute, then falls back to the
         * PARENT_ACTIVITY meta-data entry.
         */
        @JvmStatic
        @Throws(PackageManager.NameNotFoundException::class)
        fun getParentActivityName(context: Context, componentName: ComponentName): String? {
            val activityInfo = context.packageManager
                .getActivityInfo(componentName, if (Build.VERSION.SDK_INT >= 29) 269222528 else 787072)
            val parentActivityName = activityInfo.parentActivityName
            if (parentActivityName != null) {
                return parentActivityName
            }
            val metaData = activityInfo.metaData
            if (metaData != null) {
                val parent = metaData.getString("android.support.PARENT_ACTIVITY")
                if (parent != null) {
                    // A name starting with '.' is relative, so it is prefixed with the context's
                    // package name. For example, ".Main" becomes the package name followed by
                    // ".Main".
                    if (parent[0] == '.') {
                        return context.packageName + parent
                    }
                    return parent
                }
            }
            return null
        }

        /**
         * Builds the PendingIntent that opens the call activity from the call service, with a fade
         * in and out.
         */
        @JvmStatic
        fun createCallPendingIntent(service: VoIpCallService, bundle: Bundle?): PendingIntent {
            val launchIntent = Intent(service, VoIpCallActivity::class.java)
            launchIntent.addFlags(268435456)
            launchIntent.addFlags(536870912)
            launchIntent.addFlags(131072)
            // Any extras in the bundle are copied onto the launch intent; a null bundle adds none.
            if (bundle != null) {
                launchIntent.putExtras(bundle)
            }
            val options = ActivityOptions.makeCustomAnimation(
                service, android.R.anim.fade_in, android.R.anim.fade_out
            )
            // On API 34 and above, the options let the creator of the pending intent allow an
            // activity start from the background.
            if (android.os.Build.VERSION.SDK_INT >= 34) options.setPendingIntentCreatorBackgroundActivityStartMode(ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED)
            // Request code 0 with a fixed target means that repeated calls address the same
            // PendingIntent.
            return PendingIntent.getActivity(service, 0, launchIntent, 201326592, options.toBundle())
        }

        /**
         * Searches only the toolbar's direct children. TextUtils.equals treats two nulls as equal.
         */
        @JvmStatic
        fun findTextViews(toolbar: MaterialToolbar, text: CharSequence?): ArrayList<TextView> {
            val views = ArrayList<TextView>()
            for (i in 0 until toolbar.childCount) {
                val childAt = toolbar.getChildAt(i)
                if (childAt is TextView) {
                    if (TextUtils.equals(childAt.text, text)) {
                        views.add(childAt)
                    }
                }
            }
            return views
        }

        /**
         * Returns a confirmed message unchanged. An unconfirmed one becomes a copy with a fresh
         * client id, the current time, an unread state and the given channel's name.
         */
        @JvmStatic
        fun withNewClientId(message: CallbackRef, channelType: ChannelType): CallbackRef {
            if (message.isConfirmed != true) {
                var uuid: String? = UUID.randomUUID().toString()
                if (uuid!!.isBlank()) {
                    uuid = null
                }
                // If the UUID came out blank, the current time in milliseconds is used as the
                // client id instead.
                return message.copy(
                    clientId = uuid ?: System.currentTimeMillis().toString(),
                    timestamp = System.currentTimeMillis(),
                    isRead = false,
                    channelType = channelType.toString()
                )
            }
            return message
        }

        /**
         * True only when the device reports the "cn.google" feature and runs API 30 or higher.
         */
        @JvmStatic
        fun isCnGoogleDevice(context: Context): Boolean {
            val packageManager = context.packageManager
            // The watch flag is cached here as well, though the returned value reads only the
            // cn.google flag.
            if (isWatch == null) {
                isWatch = packageManager.hasSystemFeature("android.hardware.type.watch")
            }
            var cnGoogle = hasCnGoogle
            if (cnGoogle == null) {
                cnGoogle = context.packageManager.hasSystemFeature("cn.google")
                hasCnGoogle = cnGoogle
            }
            return cnGoogle && Build.VERSION.SDK_INT >= 30
        }

        /**
         * For zero items returns the shared empty list, for one a singleton list, and for more an
         * unmodifiable list over the items. None of these can be changed by the caller.
         */
        @JvmStatic
        fun unmodifiableListOf(vararg items: Any?): List<Any?> {
            val length = items.size
            if (length != 0) {
                if (length != 1) {
                    return Collections.unmodifiableList(Arrays.asList(*items))
                }
                return Collections.singletonList(items[0])
            }
            return Collections.EMPTY_LIST
        }

        @JvmStatic
        fun inspectParentsForHint(info: EditorInfo, connection: InputConnection?, view: TextView) {
            if (connection != null && info.hintText == null) {
                // Walks up to the first parent that is not a View; no hint is applied.
                var parent: ViewParent? = view.parent
                while (parent is View) {
                    parent = parent.parent
                }
            }
        }

        /**
         * Delivers the bundle under the given key through the parent fragment manager, where
         * listeners registered for that key receive it.
         */
        @JvmStatic
        fun sendFragmentResult(fragment: Fragment, key: String, result: Bundle) {
            fragment.parentFragmentManager.setFragmentResult(key, result)
        }

        /**
         * Hides the badge for a count of 0 or less and shows it otherwise.
         */
        @JvmStatic
        fun updateBadge(count: Int, group: ViewGroup) {
            group.visibility = if (count > 0) 0 else 8
            // Counts above 9 show the string resource more_than_9 instead of the number. For
            // example, 12 shows that string, while 3 shows "3".
            val text = if (count > 9) {
                group.resources.getString(R.string.more_than_9)
            } else {
                count.toString()
            }
            BadgeViews.applyBadge(group, R.drawable.badge_bottom_nav_bg, text, EntryFormatter(26))
        }

    }
}

/** Two corners of an area (SettingKeyFactory.toLatLngBounds). */
class LocationBounds(val start: LocationPoint, val end: LocationPoint)

/** A service zone's outline (SettingKeyFactory.findNearestZone measures the distance to its edges). */
class CoverageZoneResponse(val points: List<LocationPoint?>)

/** The name findNearestZone converts points by. */
typealias GeoUtils = GeoConversions

/** createBearingAnimator's frames: the animated fraction as a bearing between [from] and [to], the shorter way round. */
class BearingUpdateListener(private val onUpdate: Function1<Any?, Unit>, private val from: Double, private val to: Double) :
    ValueAnimator.AnimatorUpdateListener {
    /**
     * Converts the animator's eased fraction into a bearing on every frame and passes it to
     * onUpdate.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        onUpdate(SettingKeyFactory.interpolateBearing(from, to, animation.animatedFraction))
    }
}

/** createBearingAnimator's start and end callbacks, each given the animator. */
class AnimatorCallbacks(private val onStart: Function1<Any?, Unit>, private val onEnd: Function1<Any?, Unit>, val kind: Int) :
    android.animation.AnimatorListenerAdapter() {
    /**
     * Both callbacks receive the animator itself; kind is stored but not read in these overrides.
     */
    override fun onAnimationStart(animation: android.animation.Animator) = onStart(animation)

    override fun onAnimationEnd(animation: android.animation.Animator) = onEnd(animation)
}

/** launchIdTask's block: a short toast of the string [id]. */
@Suppress("UNUSED_PARAMETER")
fun IdLaunchTask(context: Context, id: Int, completion: Any?): suspend kotlinx.coroutines.CoroutineScope.() -> Unit =
    { android.widget.Toast.makeText(context, id, android.widget.Toast.LENGTH_SHORT).show() }

/** launchTextTask's block: a toast of [text], long when [flag] is set. */
@Suppress("UNUSED_PARAMETER")
fun TextLaunchTask(context: Context, text: String, flag: Boolean, completion: Any?): suspend kotlinx.coroutines.CoroutineScope.() -> Unit =
    { android.widget.Toast.makeText(context, text, if (flag) android.widget.Toast.LENGTH_LONG else android.widget.Toast.LENGTH_SHORT).show() }

/** The launch tasks' failures: logged against [context]. */
@Suppress("UNUSED_PARAMETER")
fun ContextErrorHandler(context: Context, kind: Int) = kotlinx.coroutines.CoroutineExceptionHandler { _, error -> AppLog.logError(context, error) }

/** The payload and bounds source SettingKeyFactory's hooks take (its subclasses give them). */
interface EventPayload

interface BoundsSource

/** The companion's default handler, by its index. */
class IndexedHandler(val index: Int)

/** A setting for a source language (createKotlinSetting). */
class LanguageSetting(val language: SourceLanguage, val kind: Int)

enum class SourceLanguage { KOTLIN }

/** formatBlock's indentation: each line indented by four spaces. */
object TextBlocks {
    /**
     * prependIndent with its default indent of four spaces also widens blank lines to the indent,
     * so a trailing empty line becomes four spaces.
     */
    fun indent(text: String): String = text.prependIndent()
}
