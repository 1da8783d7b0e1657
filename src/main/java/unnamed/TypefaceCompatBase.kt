/*
 * Gathers unrelated helpers around an abstract typeface factory whose subclasses build Typeface
 * objects from a font family, font info or a font file. The companion holds dp and sp conversion,
 * theme lookups, Bundle round trips for web view requests and route data, and mapping between
 * verification enums and their DTO forms. It also has little-endian byte helpers that feed a
 * Poly1305 tag routine, plus JSON and error helpers. The only mutable state the helpers share is
 * reflectionAvailable, which setSuppressLayout reads and clears. toBundle and fromBundle must keep
 * the same key strings for a request to survive the round trip.
 */
package unnamed

import android.content.Context
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.internal.firebase_auth_api.zzacw
import org.json.JSONObject
import java.io.IOException
import java.nio.charset.Charset
import java.util.ArrayList
import java.util.Arrays
import java.util.LinkedHashMap
import java.util.TreeMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import kotlin.Pair
import kotlin.Unit
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2
import kotlin.math.max
import kotlin.text.Charsets
import androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry
import androidx.core.provider.FontsContractCompat.FontInfo
import com.google.android.gms.common.Feature
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import unnamed.AuthCodeTypeDto.AuthCodeType as VerificationMethodDto
import unnamed.SendCodeType as VerificationMethod
import unnamed.AuthCodeTypeDto
import unnamed.DeliveryOption
import unnamed.DeliveryOption.CallNumber as VerificationDetails

/**
 * Subclasses supply the three abstract factory methods; each may return null when it cannot build
 * a typeface.
 */
abstract class TypefaceCompatBase {
    init {
        ConcurrentHashMap<Any, Any>()
    }

    abstract fun createFromFontFamily(
        context: Context,
        family: FontFamilyFilesResourceEntry,
        resources: Resources,
        style: Int
    ): Typeface?

    abstract fun createFromFontInfo(
        context: Context,
        fonts: Array<FontInfo>,
        style: Int
    ): Typeface?

    abstract fun createFromResourcesFontFile(
        context: Context,
        resources: Resources,
        id: Int,
        path: String
    ): Typeface?

    open fun createFromFontInfoWithFallback(
        context: Context,
        fonts: List<*>,
        style: Int
    ): Typeface? {
        // Subclasses that support fallback chains override this, so calling the base version
        // always throws.
        throw IllegalStateException("createFromFontInfoWithFallback must only be called on API 29+")
    }

    companion object {
        @JvmStatic
        fun dpToPx(dipValue: Float, context: Context): Float {
            // Negative values pass through unchanged, so -1 stays -1. Otherwise unit 1 is
            // density-independent pixels; at density 2.0, 8 dp gives 16 px.
            return if (dipValue < 0.0f) dipValue else TypedValue.applyDimension(
                1,
                dipValue,
                context.resources.displayMetrics
            )
        }

        @JvmStatic
        fun dpToPxInt(dipValue: Int, context: Context): Int {
            // Negatives are returned as is before conversion, so they are never scaled or rounded.
            if (dipValue < 0) return dipValue

            // Math.round rounds half up, so 3 dp at density 1.5 (4.5 px) becomes 5.
            return Math.round(
                dpToPx(dipValue.toFloat(), context)
            )
        }

        @JvmStatic
        fun spToPx(dipValue: Int, context: Context): Int {
            if (dipValue < 0) return dipValue

            // Scaled pixels also follow the user's font scale; with a scaled density of 3.0, 14
            // gives 42.
            return Math.round(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    dipValue.toFloat(),
                    context.resources.displayMetrics
                )
            )
        }

        @JvmStatic
        fun setSuppressLayout(viewGroup: ViewGroup, suppress: Boolean) {
            // From API 29 suppressLayout is public and is called directly.
            if (Build.VERSION.SDK_INT >= 29) {
                viewGroup.suppressLayout(suppress)
            } else if (reflectionAvailable) {
                // Below 29 the call is tried until it fails once. After a NoSuchMethodError the
                // flag stays false, so later calls on old devices do nothing.
                try {
                    viewGroup.suppressLayout(suppress)
                } catch (e: NoSuchMethodError) {
                    reflectionAvailable = false
                }
            }
        }

        @JvmStatic
        fun getDrawableFromArray(context: Context, typedArray: TypedArray?, resId: Int): Drawable? {
            typedArray?.let {
                // A missing attribute or a non-reference value yields 0, and the method then
                // returns null instead of loading a drawable.
                val resourceId = it.getResourceId(resId, 0)
                if (resourceId != 0) return androidx.appcompat.content.res.AppCompatResources.getDrawable(context, resourceId)
            }
            return null
        }

        @JvmStatic
        fun toHexString(i: Int): String {
            // Lowercase and unpadded, with the sign kept: 255 gives "0xff" and -1 gives "0x-1".
            return "0x${i.toString(16)}"
        }

        @JvmStatic
        fun resolveThemeInt(context: Context, resId: Int, defaultValue: Int): Int {
            return try {
                val typedValue = TypedValue()
                context.getTheme()?.resolveAttribute(resId, typedValue, true)
                // TypedValue types 28 to 31 are the color int range, so any non-color attribute,
                // and any exception, yields defaultValue.
                if (typedValue.type < 28 || typedValue.type > 31) defaultValue else typedValue.data
            } catch (unused: Throwable) {
                defaultValue
            }
        }

        @JvmStatic
        fun validate(yj: yj7) {
            kk7.a
        }

        @JvmStatic
        fun buildRouteBundle(
            pointIndex: Int,
            routePoints: ArrayList<RoutePoint2?>,
            poiSearchResult: List<TaxiTariff>
        ): Bundle {
            val bundle = Bundle()
            bundle.putParcelable("extraSource", AddressSource.Search)
            bundle.putInt("extraPointIndex", pointIndex)
            bundle.putString(
                "extraPoiCategory",
                poiSearchResult.firstOrNull()?.routeSettings()?.options?.getOrNull(pointIndex)?.type
            )
            // The count includes null points but the route list drops them, so three points with
            // one null store a count of 3 and two addresses.
            bundle.putInt("extraNumberOfPoints", routePoints.size)
            bundle.putParcelableArrayList(
                "extraRoute",
                ArrayList(routePoints.filterNotNull().map { ParcelableRouteAddress(it.toAddress()) })
            )
            return bundle
        }

        @JvmStatic
        fun applyWindowInsets(
            context: Context,
            contentView: View?,
            onInsetsApplied: Function1<Int, Unit>
        ) {
            // The last reported status bar height, starting at 0, so the callback fires only when
            // the top inset changes, and an initial inset of 0 is never reported.
            val heightRef = kotlin.jvm.internal.Ref.IntRef()

            if (contentView != null) {
                // The listener hands the insets back unconsumed, so child views still receive
                // them.
                androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(contentView) { _, insets -> insets.getInsets(androidx.core.view.WindowInsetsCompat.Type.statusBars()).top.let { if (it != heightRef.element) { heightRef.element = it; onInsetsApplied.invoke(it) } }; insets }
            } else {
                try {
                    // Without a view, the platform's status_bar_height dimension is read once. A
                    // missing resource reports 0, and an exception means the callback is never
                    // invoked.
                    val resId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
                    onInsetsApplied.invoke(
                        if (resId > 0) context.resources.getDimensionPixelSize(resId)
                        else 0
                    )
                } catch (t: Throwable) {
                }
            }
        }

        @JvmStatic
        fun getRemainingTime(oj: oj4): Long {
            val millis = SystemClock.elapsedRealtime()
            val seconds = oj.z
            val timestamp = oj.U
            // The result is 0 when no seconds are set, the timestamp lies ahead of the clock or the
            // time is up. With seconds = 30, timestamp = 1000 and now = 5000 it is 26000.
            return if (seconds <= 0 || timestamp > millis) 0 else (timestamp + (seconds * 1000) - millis).coerceAtLeast(0)
        }

        @JvmStatic
        fun findFirstMatch(i: Int): Int {
            // For i from 0 to 5 the loop returns i + 1. Any other i falls through to the default
            // of 1.
            val iArr: IntArray = intArrayOf(1, 2, 3, 4, 5, 6)
            for (i2 in iArr) {
                val i3 = i2 - 1
                if (i2 == 0) {
                    throw NullPointerException()
                }
                if (i3 == i) {
                    return i2
                }
            }
            return 1
        }

        @JvmStatic
        fun toBundle(wvr: WebViewRequest, bundle: Bundle) {
            bundle.putString("extraUrl", wvr.url)
            bundle.putString("extraCustomTitle", wvr.customTitle)
            bundle.putString("postParams", wvr.postParams)
            bundle.putBoolean("allowNavigationBack", wvr.allowNavigationBack)
            // Each map entry becomes its own string key under a fixed prefix, so a query parameter
            // "a" is stored as "WV_QueryParams_Prefixa". Headers use a different prefix and cannot
            // collide with it.
            wvr.queryParams.forEach { entry ->
                bundle.putString("WV_QueryParams_Prefix${entry.key}", entry.value)
            }
            wvr.headers.forEach { entry ->
                bundle.putString("WV_Headers_Prefix${entry.key}", entry.value)
            }
        }

        @JvmStatic
        fun toVerificationMethodDto(method: VerificationMethod): VerificationMethodDto = when (method) {
            VerificationMethod.Sms -> VerificationMethodDto.Sms
            VerificationMethod.VoiceCall -> VerificationMethodDto.VoiceCall
            VerificationMethod.DroppedCall -> VerificationMethodDto.DroppedCall
            VerificationMethod.Firebase -> VerificationMethodDto.Firebase
            VerificationMethod.WhatsApp -> VerificationMethodDto.WhatsApp
            VerificationMethod.Telegram -> VerificationMethodDto.Telegram
            VerificationMethod.MobileId -> VerificationMethodDto.MobileId
            VerificationMethod.OutgoingCall -> VerificationMethodDto.OutgoingCall
            VerificationMethod.Zalo -> VerificationMethodDto.Zalo
        }

        @JvmStatic
        fun toVerificationConfig(dto: AuthCodeTypeDto): DeliveryOption {
            val method = when (dto.type) {
                // A DTO without a type gives a DeliveryOption whose method is null rather than
                // failing.
                null -> null
                VerificationMethodDto.Sms -> VerificationMethod.Sms
                VerificationMethodDto.VoiceCall -> VerificationMethod.VoiceCall
                VerificationMethodDto.DroppedCall -> VerificationMethod.DroppedCall
                VerificationMethodDto.Firebase -> VerificationMethod.Firebase
                VerificationMethodDto.WhatsApp -> VerificationMethod.WhatsApp
                VerificationMethodDto.Telegram -> VerificationMethod.Telegram
                VerificationMethodDto.MobileId -> VerificationMethod.MobileId
                VerificationMethodDto.OutgoingCall -> VerificationMethod.OutgoingCall
                VerificationMethodDto.Zalo -> VerificationMethod.Zalo
            }
            // Only the phone is taken from extendedParameters, and details stay null when they are
            // absent.
            val details = dto.extendedParameters?.let { VerificationDetails(it.phone) }
            return DeliveryOption(method, dto.isDefault, dto.isVisible, details, dto.name)
        }

        @JvmStatic
        fun fromBundle(bundle: Bundle): WebViewRequest {
            // Missing strings become empty strings rather than null, so a request without a title
            // reads back with "".
            val url = bundle.getString("extraUrl") ?: ""
            val customTitle = bundle.getString("extraCustomTitle") ?: ""
            val postParams = bundle.getString("postParams") ?: ""
            // Keys are found by scanning the whole key set for each prefix, and the prefix is
            // stripped to recover the original map key. A stored null value reads back as "".
            val queryParams = bundle.keySet().filter {
                it.startsWith("WV_QueryParams_Prefix")
            }.associate {
                Pair(it.removePrefix("WV_QueryParams_Prefix"), bundle.getString(it) ?: "")
            }
            val headers = bundle.keySet().filter {
                it.startsWith("WV_Headers_Prefix")
            }.associate {
                Pair(it.removePrefix("WV_Headers_Prefix"), bundle.getString(it) ?: "")
            }
            val allowNavigationBack = bundle.getBoolean("allowNavigationBack", false)
            return WebViewRequest(url, customTitle, postParams, queryParams, headers, allowNavigationBack)
        }

        @JvmStatic
        fun readLittleEndianInt(bs: ByteArray, i: Int): Long {
            // Bytes i to i+3 are read least significant first, so the caller must leave four bytes
            // in range.
            val low = (bs[i].toInt() and 255) or
                ((bs[i + 1].toInt() and 255) shl 8) or
                ((bs[i + 2].toInt() and 255) shl 16)
            // The final mask undoes sign extension when the top byte has its high bit set. Bytes
            // 01 00 00 80 give 2147483649, not a negative number.
            return (((bs[i + 3].toInt() and 255) shl 24) or low).toLong() and 4294967295L
        }

        /**
         * Writes the low 32 bits of value into bs[i] to bs[i+3], least significant byte first.
         * 0x01020304 is written as 04 03 02 01, and higher bits are dropped.
         */
        @JvmStatic
        fun writeLittleEndianInt(bs: ByteArray, value: Long, i: Int) {
            var value = value
            var i = i
            var i2 = 0
            while (true) {
                if (i2 >= 4) {
                    return
                }
                val i3 = i + 1
                bs[i] = (value and 255).toByte()
                value = value shr 8
                i2++
                i = i3
            }
        }

        /** Computes the 16-byte Poly1305 tag of [data] under the 32-byte [key]. */
        @JvmStatic
        fun computeMac(key: ByteArray, data: ByteArray): ByteArray? {
            if (key.size == 32) {
                // The first 16 key bytes form r, clamped by these masks and split into five 26-bit
                // limbs read at 3-byte steps with growing shifts.
                val r0 = readLittleEndianInt(key, 0) and 0x3ffffffL
                val r1 = (readLittleEndianInt(key, 3) shr 2) and 0x3ffff03L
                val r2 = (readLittleEndianInt(key, 6) shr 4) and 0x3ffc0ffL
                val r3 = (readLittleEndianInt(key, 9) shr 6) and 0x3f03fffL
                val r4 = (readLittleEndianInt(key, 12) shr 8) and 0xfffffL
                // 2^130 is congruent to 5 modulo 2^130 - 5, so products that overflow the top limb
                // wrap back multiplied by 5. Precomputing r times 5 saves that work in each block.
                val s1 = r1 * 5L
                val s2 = r2 * 5L
                val s3 = r3 * 5L
                val s4 = r4 * 5L
                val block = ByteArray(17)
                var h1 = 0L
                var h2 = 0L
                var h3 = 0L
                var h4 = 0L
                var h0 = 0L
                var i = 0
                while (i < data.size) {
                    var length = Math.min(16, data.size - i)
                    System.arraycopy(data, i, block, 0, length)
                    // A 1 byte is placed right after the data. For a full block it lands in
                    // block[16], which the shl 24 below puts at bit 128. For a shorter block it
                    // sits inside the first 16 bytes, and the rest, including block[16], is
                    // zeroed.
                    block[length] = 1
                    if (length != 16) {
                        length++
                        Arrays.fill(block, length, 17, 0.toByte())
                    }
                    val t0 = h0 + (readLittleEndianInt(block, 0) and 0x3ffffffL)
                    val t1 = h1 + ((readLittleEndianInt(block, 3) shr 2) and 0x3ffffffL)
                    val t2 = h2 + ((readLittleEndianInt(block, 6) shr 4) and 0x3ffffffL)
                    val t3 = h3 + ((readLittleEndianInt(block, 9) shr 6) and 0x3ffffffL)
                    val t4 = h4 + (((readLittleEndianInt(block, 12) shr 8) and 0x3ffffffL) or
                        (block[16].toInt() shl 24).toLong())
                    // Each limb stays below about 2^27 and each r or s limb below 2^29. The five
                    // products summed per row therefore fit in a Long, and shifting by 26 carries
                    // into the next row.
                    val d0 = t4 * s1 + (t3 * s2 + (t2 * s3 + (t1 * s4 + t0 * r0)))
                    val d1 = t4 * s2 + (t3 * s3 + (t2 * s4 + (t1 * r0 + t0 * r1))) + (d0 shr 26)
                    val d2 = t4 * s3 + (t3 * s4 + (t2 * r0 + (t1 * r1 + t0 * r2))) + (d1 shr 26)
                    val d3 = t4 * s4 + (t3 * r0 + (t2 * r1 + (t1 * r2 + t0 * r3))) + (d2 shr 26)
                    val d4 = t4 * r0 + (t3 * r1 + (t2 * r2 + (t1 * r3 + t0 * r4))) + (d3 shr 26)
                    h4 = d4 and 0x3ffffffL
                    // The top limb's overflow is folded back into limb 0 times 5. The carry into
                    // h1 is only partial here, and the final steps finish it.
                    val carry = (d4 shr 26) * 5L + (d0 and 0x3ffffffL)
                    i += 16
                    h2 = d2 and 0x3ffffffL
                    h3 = d3 and 0x3ffffffL
                    h0 = carry and 0x3ffffffL
                    h1 = (d1 and 0x3ffffffL) + (carry shr 26)
                }
                // After the last block, carries are fully propagated so that each of g0 to g4
                // holds 26 bits. With empty data the loop never runs, h stays 0, and the tag is
                // simply key bytes 16 to 31.
                val f2 = h2 + (h1 shr 26)
                val g2 = f2 and 0x3ffffffL
                val f3 = h3 + (f2 shr 26)
                val g3 = f3 and 0x3ffffffL
                val f4 = h4 + (f3 shr 26)
                val g4 = f4 and 0x3ffffffL
                val f0 = (f4 shr 26) * 5L + h0
                val g0 = f0 and 0x3ffffffL
                val g1 = (h1 and 0x3ffffffL) + (f0 shr 26)
                // m is g + 5 - 2^130, that is g - p; the -67108864 removes 2^26 at the top limb,
                // which stands for 2^130.
                val m0 = g0 + 5L
                val m1 = g1 + (m0 shr 26)
                val m2 = g2 + (m1 shr 26)
                val m3 = g3 + (m2 shr 26)
                val m4 = g4 + (m3 shr 26) - 67108864L
                // The sign of m4 decides without branching. If g is below p, the mask is all ones
                // and g is kept; otherwise the reduced m is chosen.
                val mask = m4 shr 63
                val notMask = mask.inv()
                val o1 = (g1 and mask) or (m1 and 0x3ffffffL and notMask)
                val o2 = (g2 and mask) or (m2 and 0x3ffffffL and notMask)
                val o3 = (g3 and mask) or (m3 and 0x3ffffffL and notMask)
                // The five 26-bit limbs are repacked into four 32-bit words, each added to the
                // matching word of key bytes 16 to 31. The carry moves upward, and anything above
                // 128 bits is discarded.
                val w0 = readLittleEndianInt(key, 16) +
                    (((g0 and mask) or (m0 and 0x3ffffffL and notMask) or (o1 shl 26)) and 0xffffffffL)
                val w1 = readLittleEndianInt(key, 20) + (((o1 shr 6) or (o2 shl 20)) and 0xffffffffL) + (w0 shr 32)
                val w2 = readLittleEndianInt(key, 24) + (((o2 shr 12) or (o3 shl 14)) and 0xffffffffL) + (w1 shr 32)
                val w3 = (readLittleEndianInt(key, 28) +
                    (((o3 shr 18) or (((g4 and mask) or (m4 and notMask)) shl 8)) and 0xffffffffL) +
                    (w2 shr 32)) and 0xffffffffL
                val mac = ByteArray(16)
                writeLittleEndianInt(mac, w0 and 0xffffffffL, 0)
                writeLittleEndianInt(mac, w1 and 0xffffffffL, 4)
                writeLittleEndianInt(mac, w2 and 0xffffffffL, 8)
                writeLittleEndianInt(mac, w3, 12)
                return mac
            }
            // Any key length other than 32 throws here.
            throw IllegalArgumentException("The key length in bytes must be 32.")
            return null
        }

        /** The read-only view of a state flow, as the order panel collects it. */
        @JvmStatic
        fun <T> readOnlyState(flow: kotlinx.coroutines.flow.MutableStateFlow<T>): kotlinx.coroutines.flow.StateFlow<T> =
            flow.asStateFlow()

        /** The read-only view of a shared flow. */
        @JvmStatic
        fun <T> readOnlyShared(flow: kotlinx.coroutines.flow.MutableSharedFlow<T>): kotlinx.coroutines.flow.SharedFlow<T> =
            flow.asSharedFlow()

        @JvmStatic
        fun parseError(e: Exception, msg: String?, value: String?): zzacw {
            // The msg argument serves both as the log tag and as the name of what failed to parse.
            // The exception is returned, not thrown.
            val message = e.message
            Log.e(msg, "Failed to parse $msg for string [$value] with exception: $message")
            return zzacw("Failed to parse $msg for string [$value]", e)
        }

        @JvmStatic
        fun putRecaptchaFields(jsonObject: JSONObject, str: String?, value: String?) {
            // Stores value under the caller's key and always adds the two fixed version and client
            // fields. In Android's JSONObject a null value removes the key instead of storing
            // null.
            jsonObject.put(str, value)
            jsonObject.put("recaptchaVersion", "RECAPTCHA_ENTERPRISE")
            jsonObject.put("clientType", "CLIENT_TYPE_ANDROID")
        }

        @JvmStatic
        fun resolveThemeAttrData(i: Int, context: Context): Int {
            val typedValue = TypedValue()
            // Unlike resolveThemeInt, this does no type check and has no fallback, so it returns
            // whatever data the attribute resolves to.
            context.getTheme().resolveAttribute(i, typedValue, true)
            return typedValue.data
        }

        /** Returns the wrapper class for a primitive class, or [c] itself otherwise. */
        @JvmStatic
        fun wrapPrimitiveClass(c: Class<*>): Class<*> = when {
            // Each primitive TYPE maps to its boxed class; for example int gives Integer, and a
            // class such as String is returned as it is.
            c == java.lang.Integer.TYPE -> Integer::class.java
            c == java.lang.Float.TYPE -> java.lang.Float::class.java
            c == java.lang.Byte.TYPE -> java.lang.Byte::class.java
            c == java.lang.Double.TYPE -> java.lang.Double::class.java
            c == java.lang.Long.TYPE -> java.lang.Long::class.java
            c == Character.TYPE -> Character::class.java
            c == java.lang.Boolean.TYPE -> java.lang.Boolean::class.java
            c == java.lang.Short.TYPE -> java.lang.Short::class.java
            c == Void.TYPE -> Void::class.java
            else -> c
        }

        @JvmField
        var executorService: ExecutorService? = null

        const val NO_FLAGS = 0
        const val DEFAULT_INDEX = 0
        const val DEFAULT_OFFSET = 0
        const val DEFAULT_MODE = 0
        const val DEFAULT_STATE = 0
        const val DEFAULT_TYPE = 0

        @JvmField
        val DEFAULT_LEVEL: Int = 0

        const val DEFAULT_COUNT = 0

        @JvmField
        var reflectionAvailable: Boolean = true

        @JvmField
        val lock: Any = Any()

        @JvmField
        val sharedInstance: hu3 = hu3(0)

        /**
         * Kept as its own field and also placed third in features, so both refer to the same
         * Feature instance.
         */
        @JvmField
        val paymentDynamicUpdateFeature: Feature = Feature("wallet_payment_dynamic_update", 2L)

        /**
         * Each Feature pairs a name with a version number, such as version 4 for the setup wizard
         * intent.
         */
        @JvmField
        val features: Array<Feature> = arrayOf(
            Feature("wallet", 1L),
            Feature("wallet_biometric_auth_keys", 1L),
            paymentDynamicUpdateFeature,
            Feature("wallet_1p_initialize_buyflow", 1L),
            Feature("wallet_warm_up_ui_process", 1L),
            Feature("wallet_get_setup_wizard_intent", 4L),
            Feature("wallet_get_payment_card_recognition_intent", 1L),
            Feature("wallet_save_instrument", 1L)
        )

        /** A read-only view of [flow] (MainScreenViewModel's source and state flows), as asSharedFlow gives one. */
        @JvmStatic
        fun successOf(flow: kotlinx.coroutines.flow.Flow<Any?>): FlowMapping = FlowMapping(flow)
    }
}
