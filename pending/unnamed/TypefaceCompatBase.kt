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
import androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry as yu2
import androidx.core.provider.FontsContractCompat.FontInfo as cv2
import com.google.android.gms.common.Feature as il2
import kotlinx.coroutines.CoroutineScope as ze1
import kotlinx.coroutines.CoroutineStart as ef1
import kotlinx.coroutines.channels.BufferOverflow as uf0
import kotlinx.coroutines.flow.Flow as fs2
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.SharingStarted as za7
import okio.Path as wz5
import unnamed.AuthCodeTypeDto.AuthCodeType as VerificationMethodDto
import unnamed.SendCodeType as VerificationMethod

abstract class TypefaceCompatBase {
    init {
        ConcurrentHashMap<Any, Any>()
    }

    abstract fun createFromFontFamily(
        context: Context,
        family: yu2,
        resources: Resources,
        style: Int
    ): Typeface?

    abstract fun createFromFontInfo(
        context: Context,
        fonts: Array<cv2>,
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
        // Only API 29+ subclasses override this method. Every other path throws.
        throw IllegalStateException("createFromFontInfoWithFallback must only be called on API 29+")
    }

    companion object {
        @JvmStatic
        fun launchChannelProducer(
            fs: fs2,
            ze: ze1,
            za: za7
        ): nk6 {
            val eha = unwrapChannelContext(fs, 0)
            val factory = ea7.a(0, eha.a, eha.c as uf0)
            val context = eha.d as CoroutineContext
            val upstream = eha.b as fs2
            val oh = bz0.s(
                ze,
                context,
                if (za == ya7.a) ef1.DEFAULT else ef1.UNDISPATCHED,
                lp6(za, upstream, factory, ea7.a, null)
            )
            return nk6(factory, oh)
        }

        @JvmStatic
        fun launchChannelWithValue(
            fs: fs2,
            ze: ze1,
            za: za7,
            initialValue: Any?
        ): ok6 {
            // One slot is reserved, matching the initial value the state holds.
            val eha = unwrapChannelContext(fs, 1)
            val factory = ii7.a(initialValue)
            val context = eha.d as CoroutineContext
            val upstream = eha.b as fs2
            val oh = bz0.s(
                ze,
                context,
                if (za == ya7.a) ef1.DEFAULT else ef1.UNDISPATCHED,
                lp6(za, upstream, factory, initialValue, null)
            )
            return ok6(factory, oh)
        }

        @JvmStatic
        suspend fun runSuspendingBlock(
            ho: ho1,
            s: s11
        ): Any? {
            val eha = unwrapChannelContext(ho, 1)
            val job = s.a.get(yd3.d) as tu3?
            val deferred: fv3 = y41(true)
            deferred.I(job)
            CoroutineContext::class
            CoroutineLauncher.launchDefault(s, eha.d as CoroutineContext, null, lp6(eha.b as fs2, deferred, null, 17), 2)
            val value = (deferred.l() as nt6).a
            af1.z(value)
            return value
        }

        @JvmStatic
        fun dpToPx(dipValue: Float, context: Context): Float {
            // Negative values pass through unchanged, so sizing constants such as -1 and -2
            // survive. Unit 1 is COMPLEX_UNIT_DIP: 8 at density 2.0 gives 16f.
            return if (dipValue < 0.0f) dipValue else TypedValue.applyDimension(
                1,
                dipValue,
                context.resources.displayMetrics
            )
        }

        @JvmStatic
        fun dpToPxInt(dipValue: Int, context: Context): Int {
            if (dipValue < 0) return dipValue

            return Math.round(
                dpToPx(dipValue.toFloat(), context)
            )
        }

        @JvmStatic
        fun spToPx(dipValue: Int, context: Context): Int {
            if (dipValue < 0) return dipValue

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
            if (Build.VERSION.SDK_INT >= 29) {
                viewGroup.suppressLayout(suppress)
            } else if (reflectionAvailable) {
                try {
                    viewGroup.suppressLayout(suppress)
                } catch (e: NoSuchMethodError) {
                    // After the first NoSuchMethodError, later calls below API 29 do nothing for
                    // the rest of the process.
                    reflectionAvailable = false
                }
            }
        }

        @JvmStatic
        fun getDrawableFromArray(context: Context, typedArray: TypedArray?, resId: Int): Drawable? {
            typedArray?.let {
                val resourceId = it.getResourceId(resId, 0)
                // A resource id of 0 means the attribute is unset. Null is returned in that case
                // and for a null array.
                if (resourceId != 0) return androidx.appcompat.content.res.AppCompatResources.getDrawable(context, resourceId)
            }
            return null
        }

        @JvmStatic
        fun toHexString(i: Int): String {
            // Negative input keeps its sign, so -1 gives "0x-1". Zip flags are masked with 0xffff
            // before the call, which keeps them non-negative.
            return "0x${i.toString(16)}"
        }

        /**
         * Walks from [fromOffset] to [toOffset] through the nested maps of [jn], taking the farthest step each time.
         * Returns null when no step leads on.
         */
        @JvmStatic
        fun collectRange(jn: jn1, fromOffset: Int, toOffset: Int): List<Any>? {
            if (fromOffset == toOffset) return jb2.a

            var i = fromOffset
            val z = toOffset > fromOffset
            val list = ArrayList<Any>()
            while (if (z) i < toOffset else i > toOffset) {
                val treeMap = jn.a

                val pair: Pair<Map<Int, Any>, Iterable<Int>>? = if (z) {
                    val subMap = treeMap.get(i) as TreeMap<Int, Any>?
                    if (subMap != null) {
                        Pair(subMap, subMap.descendingKeySet())
                    } else null
                } else {
                    val subMap = treeMap.get(i) as TreeMap<Int, Any>?
                    if (subMap != null) {
                        Pair(subMap, subMap.keys)
                    } else null
                }

                var found = false

                if (pair == null) {
                    // There is no entry for i, so the walk cannot continue.
                    return null
                }
                val k = pair.first
                for (key in pair.second) {
                    // Going up, a key is taken when i < key <= toOffset. Going down, it is taken
                    // when toOffset <= key < i. Walking from 0 to 5 with keys {2, 4, 7} at 0 takes
                    // 4.
                    val s = if (z) i + 1 > key || key > toOffset else toOffset > key || key >= i
                    if (s) continue
                    // key lies between i and the target
                    list.add(k.get(key)!!)
                    i = key
                    found = true
                    break
                }

                if (!found) {
                    return null
                }
            }

            return list
        }

        @JvmStatic
        fun resolveThemeInt(context: Context, resId: Int, defaultValue: Int): Int {
            return try {
                val typedValue = TypedValue()
                context.getTheme()?.resolveAttribute(resId, typedValue, true)
                // Only types 28..31 (TYPE_FIRST_COLOR_INT..TYPE_LAST_COLOR_INT) count. An
                // unresolved attribute keeps type 0 and gives defaultValue, as does any exception.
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
            routePoints: ArrayList<tv6>,
            poiSearchResult: List<fr7>
        ): Bundle {
            val bundle = Bundle()
            bundle.putParcelable("extraSource", tb.a)
            bundle.putInt("extraPointIndex", pointIndex)
            bundle.putString(
                "extraPoiCategory",
                poiSearchResult.firstOrNull()?.t()?.d()?.getOrNull(pointIndex)?.i()
            )
            // This count includes null points, while extraRoute drops them, so the two can differ.
            bundle.putInt("extraNumberOfPoints", routePoints.size)
            bundle.putParcelableArrayList(
                "extraRoute",
                ArrayList(routePoints.filterNotNull().map { az5(it) })
            )
            return bundle
        }

        @JvmStatic
        fun applyWindowInsets(
            context: Context,
            contentView: View?,
            onInsetsApplied: Function1<Int, Unit>
        ) {
            val heightRef = dn6(0)

            if (contentView != null) {
                qr1.p(contentView, wf0(heightRef, context, onInsetsApplied))
            } else {
                try {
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
            // The result is 0 when no seconds are set or the timestamp lies ahead of the clock.
            // With seconds = 30, timestamp = 1000 and now = 5000 it is 34000.
            return if (seconds <= 0 || timestamp > millis) 0 else millis - timestamp + (seconds * 1000)
        }

        @JvmStatic
        fun findFirstMatch(i: Int): Int {
            // Input 0..5 maps to 1..6. Any other input gives 1.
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
            // Map keys are stored under fixed prefixes so that fromBundle can pick them out of the
            // same Bundle.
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
        fun toVerificationConfig(dto: VerificationConfigDto): VerificationConfig {
            val method = when (dto.c) {
                // A DTO with no method gives a config with a null method.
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
            val details = dto.e?.let { VerificationDetails(it.a) }
            return VerificationConfig(dto.a, dto.b, method, dto.d, details)
        }

        @JvmStatic
        fun fromBundle(bundle: Bundle): WebViewRequest {
            // Missing strings come back as "", so a null field does not survive a round trip.
            val url = bundle.getString("extraUrl") ?: ""
            val customTitle = bundle.getString("extraCustomTitle") ?: ""
            val postParams = bundle.getString("postParams") ?: ""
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
            // Reads bs[i..i+3] as an unsigned little-endian value in 0..2^32-1. For example 01 00
            // 00 80 gives 2147483649. The final mask undoes the sign that shl 24 can set on Int.
            val low = (bs[i].toInt() and 255) or
                ((bs[i + 1].toInt() and 255) shl 8) or
                ((bs[i + 2].toInt() and 255) shl 16)
            return (((bs[i + 3].toInt() and 255) shl 24) or low).toLong() and 4294967295L
        }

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
            // Only a 32-byte key is accepted: bytes 0..15 give the multiplier r and bytes 16..31
            // the value added at the end. Any other length calls g.n and returns null.
            if (key.size == 32) {
                // r is split into five 26-bit limbs. Each read starts at byte 3k and shifts by 2k
                // bits so that limb k begins at bit 26k. The masks both clamp r and cut each limb
                // to its width.
                val r0 = readLittleEndianInt(key, 0) and 0x3ffffffL
                val r1 = (readLittleEndianInt(key, 3) shr 2) and 0x3ffff03L
                val r2 = (readLittleEndianInt(key, 6) shr 4) and 0x3ffc0ffL
                val r3 = (readLittleEndianInt(key, 9) shr 6) and 0x3f03fffL
                val r4 = (readLittleEndianInt(key, 12) shr 8) and 0xfffffL
                // 2^130 is congruent to 5 mod 2^130-5, so a product that lands past limb 4 is
                // folded back by multiplying it by 5. Precomputing r1..r4 times 5 saves that step
                // in the inner loop.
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
                    // Each block holds up to 16 bytes with a 1 byte written just after the data. A
                    // 5-byte tail gives data in 0..4, a 1 in 5 and zeros in 6..16. A full block
                    // leaves block[16] = 1, which adds bit 128 through limb 4.
                    var length = Math.min(16, data.size - i)
                    System.arraycopy(data, i, block, 0, length)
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
                    // This is the schoolbook product of h and r in limbs. Operands stay near 2^27
                    // and 2^29, so each sum of five products stays far below 2^63 and Long cannot
                    // overflow.
                    val d0 = t4 * s1 + (t3 * s2 + (t2 * s3 + (t1 * s4 + t0 * r0)))
                    val d1 = t4 * s2 + (t3 * s3 + (t2 * s4 + (t1 * r0 + t0 * r1))) + (d0 shr 26)
                    val d2 = t4 * s3 + (t3 * s4 + (t2 * r0 + (t1 * r1 + t0 * r2))) + (d1 shr 26)
                    val d3 = t4 * s4 + (t3 * r0 + (t2 * r1 + (t1 * r2 + t0 * r3))) + (d2 shr 26)
                    val d4 = t4 * r0 + (t3 * r1 + (t2 * r2 + (t1 * r3 + t0 * r4))) + (d3 shr 26)
                    h4 = d4 and 0x3ffffffL
                    // The carry out of limb 4 is worth 2^130, so it wraps into limb 0 multiplied
                    // by 5.
                    val carry = (d4 shr 26) * 5L + (d0 and 0x3ffffffL)
                    i += 16
                    h2 = d2 and 0x3ffffffL
                    h3 = d3 and 0x3ffffffL
                    h0 = carry and 0x3ffffffL
                    h1 = (d1 and 0x3ffffffL) + (carry shr 26)
                }
                // A final carry pass leaves every limb within 26 bits before the comparison with
                // the modulus.
                val f2 = h2 + (h1 shr 26)
                val g2 = f2 and 0x3ffffffL
                val f3 = h3 + (f2 shr 26)
                val g3 = f3 and 0x3ffffffL
                val f4 = h4 + (f3 shr 26)
                val g4 = f4 and 0x3ffffffL
                val f0 = (f4 shr 26) * 5L + h0
                val g0 = f0 and 0x3ffffffL
                val g1 = (h1 and 0x3ffffffL) + (f0 shr 26)
                // m holds h + 5 - 2^130, since 67108864 is 2^26 taken from limb 4. If m4 is
                // negative then h < 2^130-5 and mask is all ones, which keeps g. Otherwise the
                // reduced m is kept. The choice never branches on the value.
                val m0 = g0 + 5L
                val m1 = g1 + (m0 shr 26)
                val m2 = g2 + (m1 shr 26)
                val m3 = g3 + (m2 shr 26)
                val m4 = g4 + (m3 shr 26) - 67108864L
                val mask = m4 shr 63
                val notMask = mask.inv()
                val o1 = (g1 and mask) or (m1 and 0x3ffffffL and notMask)
                val o2 = (g2 and mask) or (m2 and 0x3ffffffL and notMask)
                val o3 = (g3 and mask) or (m3 and 0x3ffffffL and notMask)
                // The five limbs are repacked into four 32-bit words and key bytes 16..31 are
                // added with carry. Anything past bit 128 is dropped from w3.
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
        fun toReadOnlyShared(o: o75): nk6 {
            return nk6(o, null)
        }

        @JvmStatic
        fun toReadOnlyState(hi: hi7): ok6 {
            return ok6(hi, null)
        }

        @JvmStatic
        fun parseError(e: Exception, msg: String?, value: String?): zzacw {
            val message = e.message
            // msg is also the log tag. The exception text is only logged, while the returned
            // exception carries e as its cause.
            Log.e(msg, "Failed to parse $msg for string [$value] with exception: $message")
            return zzacw("Failed to parse $msg for string [$value]", e)
        }

        @JvmStatic
        fun putRecaptchaFields(jsonObject: JSONObject, str: String?, value: String?) {
            // With org.json, a null value removes str instead of storing it. The two fixed fields
            // overwrite str if it has the same name.
            jsonObject.put(str, value)
            jsonObject.put("recaptchaVersion", "RECAPTCHA_ENTERPRISE")
            jsonObject.put("clientType", "CLIENT_TYPE_ANDROID")
        }

        @JvmStatic
        fun resolveThemeAttrData(i: Int, context: Context): Int {
            val typedValue = TypedValue()
            // There is no type check here, so an unresolved attribute returns the 0 in a fresh
            // TypedValue.
            context.getTheme().resolveAttribute(i, typedValue, true)
            return typedValue.data
        }

        @JvmStatic
        fun buildZipTree(list: ArrayList<h19>): LinkedHashMap<wz5, h19> {
            val root = kj3.l("/")
            // The root "/" is present from the start as a directory, so every parent walk ends
            // there or at a path with no parent.
            val treeMap: LinkedHashMap<wz5, h19> = mv4.f(Pair(root, h19(root, true)))
            for (entry in list.sortedWith(c2(23))) {
                var current = entry
                // Only a path not seen before is linked into its parent. A repeated path replaces
                // the stored entry and does not relink it.
                if (treeMap.put(current.a, current) == null) {
                    while (true) {
                        val a = current.a
                        val b = a.b() ?: break
                        val h192 = treeMap.get(b)
                        if (h192 != null) {
                            h192.q.add(a)
                            break
                        }
                        // Missing parent directories are created as directory nodes and then
                        // linked upward in turn.
                        val h193 = h19(b, true)
                        treeMap.put(b, h193)
                        h193.q.add(a)
                        current = h193
                    }
                }
            }
            return treeMap
        }

        @JvmStatic
        fun readLocalHeader(qk: qk6, h: h19?): h19? {
            val q = qk.q()
            // Every local header must start with this signature. Any other value throws
            // IOException instead of returning null.
            if (q != 67324752) {
                throw IOException("bad zip: expected ${toHexString(67324752)} but was ${toHexString(q)}")
            }
            qk.skip(2L)
            val z = qk.z()
            // Bit 0 of the general purpose flag marks an encrypted entry. Such entries are
            // reported through d23.h and give null.
            if ((z.toInt() and 1) == 0) {
                // The 18 skipped bytes are method, time, date, CRC and both sizes. The central
                // directory entry in h already holds those values.
                qk.skip(18L)
                val z2 = qk.z().toLong() and 0xffffL
                val z3 = qk.z().toInt() and 0xffff
                qk.skip(z2)
                // With no central entry to merge into, the extra field is skipped so the source
                // still ends after the header.
                if (h == null) {
                    qk.skip(z3.toLong())
                    return null
                }
                val fn = fn6(0)
                val fn2 = fn6(0)
                val fn3 = fn6(0)
                readExtraFields(qk, z3, k19(qk, fn, fn2, fn3))
                return h19(
                    h.a, h.b, h.c, h.d, h.e, h.f, h.g, h.h, h.i, h.j, h.k, h.l, h.m,
                    fn.a as Int?, fn2.a as Int?, fn3.a as Int?
                )
            } else {
                d23.h("unsupported zip: general purpose bit flag=${toHexString(z.toInt() and 0xffff)}")
                return null
            }
        }

        @JvmStatic
        fun readExtraFields(qk: qk6, i: Int, function: Function2<Int, Long, Unit>) {
            val buffer = qk.b_2
            var j = i.toLong()

            // j counts the extra-field bytes left. Each record costs a 4-byte id/size header plus
            // its data, and a record that overruns j stops parsing.
            while (j != 0L) {
                if (j < 4L) {
                    d23.h("bad zip: truncated header in extra field")
                    return
                }
                // Read a field.
                val id = qk.z().toInt() and 0xffff
                val dataSize = qk.z().toLong() and 0xffffL
                val j2 = j - 4
                if (j2 < dataSize) {
                    d23.h("bad zip: truncated value in extra field")
                    return
                }
                qk.k(dataSize)
                val pos = buffer.b_2
                function.invoke(id, dataSize)
                // processed is dataSize minus what the callback consumed. A callback that reads 4
                // of 8 bytes leaves 4 to skip, keeping the next record aligned. A negative value
                // means the callback read into the next record.
                val processed = buffer.b_2 + dataSize - pos
                if (processed < 0) {
                    d23.h("unsupported zip: too many bytes processed for $id")
                    return
                }
                if (processed > 0) {
                    buffer.skip(processed)
                }
                j = j2 - dataSize
            }
        }

        @JvmStatic
        suspend fun withContextSuspend(
            context: CoroutineContext,
            value: Any?,
            countOrElement: Any?,
            function: suspend Any?.() -> Any?
        ): Any? {
            val oldValue = uv7.c(context, countOrElement)
            try {
                // The finally block also runs when the block first suspends, because the call then
                // returns at once with the suspension marker.
                return suspendCoroutineUninterceptedOrReturn { continuation ->
                    function.startCoroutineUninterceptedOrReturn(value, dh7(continuation, context))
                }
            } finally {
                uv7.a(context, oldValue)
            }
        }

        @JvmStatic
        fun asImmutable(vz: vz3): vz3 {
            return when (vz.descriptor.c()) {
                true -> vz
                else -> pi5(vz)
            }
        }

        /** Returns the wrapper class for a primitive class, or [c] itself otherwise. */
        @JvmStatic
        fun wrapPrimitiveClass(c: Class<*>): Class<*> = when {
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

        @JvmStatic
        fun readCentralDirectoryEntry(qk: qk6): h19? {
            val q = qk.q()
            if (q != 33639248) {
                throw IOException("bad zip: expected ${toHexString(33639248)} but was ${toHexString(q)}")
            }
            qk.skip(4L) // Version made by and version to extract.
            val z = qk.z()
            if ((z.toInt() and 1) != 0) {
                d23.h("unsupported zip: general purpose bit flag=${toHexString(z.toInt() and 0xffff)}")
                return null
            }
            val compressionMethod = qk.z().toInt() and 0xffff
            val dosTime = qk.z().toInt() and 0xffff
            val dosDate = qk.z().toInt() and 0xffff
            val crc32 = qk.q().toLong() and 0xffffffffL
            val compressedSize = en6().apply { a = qk.q().toLong() and 0xffffffffL }
            val size = en6().apply { a = qk.q().toLong() and 0xffffffffL }
            val fileNameLength = qk.z().toInt() and 0xffff
            val extraFieldLength = qk.z().toInt() and 0xffff
            val commentLength = qk.z().toInt() and 0xffff
            qk.skip(8L) // Disk number start, internal and external file attributes.
            val offset = en6().apply { a = qk.q().toLong() and 0xffffffffL }
            val fileName = qk.C(fileNameLength.toLong())
            if (fileName.contains('\u0000')) {
                d23.h("bad zip: filename contains 0x00")
                return null
            }

            // A 0xffffffff size or offset means the real value is stored in the zip64 extra field.
            var requiredZip64ExtraSize = 0L
            if (size.a == 0xffffffffL) requiredZip64ExtraSize += 8L
            if (compressedSize.a == 0xffffffffL) requiredZip64ExtraSize += 8L
            if (offset.a == 0xffffffffL) requiredZip64ExtraSize += 8L

            val firstExtraValue = fn6(0)
            val secondExtraValue = fn6(0)
            val thirdExtraValue = fn6(0)
            val zip64Found = cn6(0)
            readExtraFields(
                qk,
                extraFieldLength,
                l19(
                    zip64Found,
                    requiredZip64ExtraSize,
                    size,
                    qk,
                    compressedSize,
                    offset,
                    firstExtraValue,
                    secondExtraValue,
                    thirdExtraValue
                )
            )

            if (requiredZip64ExtraSize > 0L && !zip64Found.a) {
                d23.h("bad zip: zip64 extra required but absent")
                return null
            }
            // The comment is read only after the extra field because that is the order the entry
            // stores them in.
            val comment = qk.C(commentLength.toLong())
            return h19(
                kj3.l("/").d(fileName),
                fileName.endsWith("/"),
                comment,
                crc32,
                compressedSize.a,
                size.a,
                compressionMethod,
                offset.a,
                dosDate,
                dosTime,
                firstExtraValue.a as Long?,
                secondExtraValue.a as Long?,
                thirdExtraValue.a as Long?
            )
        }

        @JvmStatic
        fun readFully(we: we7, charset: Charset = Charsets.UTF_8): String {
            var l = 1L
            // The request size doubles (1, 2, 4, ...) until request fails, so the whole source is
            // buffered before it is decoded.
            while (we.request(l)) {
                l *= 2L
            }
            return n29.o(we.a(), we.a().c, charset)
        }

        /** Queues the work on [em]; a rejected submission fails the pending future. */
        @JvmStatic
        fun executeAsync(kj: kj3, s: String, em: Executor, handler: Function0<Unit>): dq9 {
            val k = k75(dq9.d)
            val fl = fl0()
            fl.c = os6()
            val il = il0(fl)
            fl.b = il
            fl.a = oe1::class.java
            try {
                em.execute(ew1(kj, s, handler, k, fl))
                fl.a = Unit
            } catch (e: Exception) {
                // A rejected execute is reported through il.b instead of escaping to the caller.
                il.b.k(e)
            }

            return dq9()
        }

        @JvmStatic
        fun unwrapChannelContext(fs: fs2, reserved: Int): eha {
            // capacity is never negative. With pq0.b = 64 and reserved = 1 it is 63.
            val b = max(pq0.b, reserved)
            val capacity = b - reserved

            if (fs is sq0) {
                val c = fs.c
                val d = fs.j()
                if (d != null) {
                    val a = fs.b
                    return eha(
                        if (a == -3 || a == -2 || a == 0) {
                            if (c == uf0.SUSPEND) {
                                if (a == 0) 0 else capacity
                            } else {
                                if (reserved == 0) 1 else 0
                            }
                        } else {
                            a
                        },
                        c,
                        d,
                        fs.a
                    )
                }
            }

            // A plain source gets the computed capacity, SUSPEND and an empty context.
            return eha(capacity, uf0.SUSPEND, fs, EmptyCoroutineContext)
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

        @JvmField
        val paymentDynamicUpdateFeature: il2 = il2("wallet_payment_dynamic_update", 2L)

        @JvmField
        val features: Array<il2> = arrayOf(
            il2("wallet", 1L),
            il2("wallet_biometric_auth_keys", 1L),
            paymentDynamicUpdateFeature,
            il2("wallet_1p_initialize_buyflow", 1L),
            il2("wallet_warm_up_ui_process", 1L),
            il2("wallet_get_setup_wizard_intent", 4L),
            il2("wallet_get_payment_card_recognition_intent", 1L),
            il2("wallet_save_instrument", 1L)
        )
    }
}
