/*
 * Collects unrelated helpers in one object: coroutine delays and exception handling, arithmetic on
 * values held as ten limbs of alternating 26 and 25 bits with packing to 32 bytes, Android view,
 * insets, animation, Parcel and EditorInfo helpers, Play services task racing, navigation argument
 * checks, and several lookup and mapping functions. The limb arithmetic is a pipeline:
 * multiplyWide or square produce 19 coefficients, reduceWide folds the upper nine back down times
 * 19, carryReduce brings each limb back to its width, and toBytes fully reduces and packs. add and
 * subtract leave their results unreduced. The shared arrays and directExecutor are only read by
 * the code here.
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
import androidx.navigation.NavType
import com.google.common.util.concurrent.MoreExecutors
import kotlinx.coroutines.DefaultDelay
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.handleUncaughtCoroutineException
import kotlinx.coroutines.Delay
import okio.BufferedSource
import unnamed.IdBase

// drawRouteLines, textOf and optionErrorText, which nothing calls and whose types this tree lacks,
// stand in AppUtils2LeftOut.kt, out of the build.
object AppUtils2 {
    const val DEFAULT_FLAGS = 0
    const val DEFAULT_MODE = 0
    const val DEFAULT_STYLE = 0
    const val DEFAULT_INDEX = 0

    /**
     * Runs each submitted task at once on the thread that submits it; race relies on this so its
     * continuation runs on whichever thread completes a task.
     */
    val directExecutor = MoreExecutors.directExecutor()

    // Byte offset of each limb in the 32-byte encoding
    val byteOffsets = intArrayOf(0, 3, 6, 9, 12, 16, 19, 22, 25, 28)

    // Left shift of each limb before packing
    val limbShifts = intArrayOf(0, 2, 3, 5, 6, 0, 1, 3, 4, 6)

    // Limbs alternate between 26 and 25 bits
    val limbMasks = intArrayOf(67108863, 33554431)
    /**
     * Indexed with i and 1, so even limbs take 26 bits and odd limbs 25; limbMasks holds 2^26 − 1
     * and 2^25 − 1 in the same order. Ten limbs give 5·26 + 5·25 = 255 bits.
     */
    val limbBits = intArrayOf(26, 25)

    /**
     * The block never resumes the continuation, so this returns only by throwing when the
     * coroutine is cancelled.
     */
    suspend fun awaitCancellation(): Nothing = suspendCancellableCoroutine {}

    /**
     * Non-positive times return at once without suspending. Long.MAX_VALUE suspends without
     * scheduling a resume, so it waits until cancellation, like awaitCancellation.
     */
    suspend fun delay(timeMillis: Long) {
        if (timeMillis <= 0L) {
            return
        }
        suspendCancellableCoroutine<Unit> { continuation ->
            if (timeMillis < Long.MAX_VALUE) {
                delayOf(continuation.context).scheduleResumeAfterDelay(timeMillis, continuation)
            }
        }
    }

    /**
     * Goes through toDelayMillis, so a fraction of a millisecond still waits one whole millisecond
     * instead of returning at once.
     */
    suspend fun delay(duration: Duration) {
        delay(toDelayMillis(duration))
    }

    /**
     * Uses the context's interceptor when it implements Delay, so timing follows that dispatcher;
     * otherwise falls back to DefaultDelay.
     */
    fun delayOf(context: CoroutineContext): Delay {
        val element = context[ContinuationInterceptor]
        val scheduler = if (element is Delay) element else null
        return scheduler ?: DefaultDelay
    }

    // Rounds up to whole milliseconds; non-positive durations give 0
    fun toDelayMillis(duration: Duration): Long = when (duration.isPositive()) {
        // Adding 999999 ns before truncating rounds up: 1.5 ms becomes 2.499999 ms, giving 2,
        // while exactly 2 ms becomes 2.999999 ms, still 2.
        true -> (duration + 999999L.toDuration(DurationUnit.NANOSECONDS)).inWholeMilliseconds
        false -> 0L
    }

    /**
     * Output may be the same array as z, since z is only read before the final copy. Each cross
     * term appears twice, hence the factors of 2; a product of two odd limbs gets one more factor
     * of 2, because limb 1 starts at bit 26 and limb 3 at bit 77, summing to 103, while
     * coefficient 4 sits at 102, so z[1]·z[3] enters temp[4] times 4.
     */
    fun square(output: LongArray, z: LongArray) {
        val c0 = z[0] * 2L

        val temp = LongArray(19)
        temp[0] = z[0] * z[0]
        temp[1] = c0 * z[1]
        temp[2] = (z[0] * z[2] + z[1] * z[1]) * 2L
        temp[3] = (z[0] * z[3] + z[1] * z[2]) * 2L
        temp[4] = c0 * z[4] + (z[1] * 4L * z[3] + z[2] * z[2])
        temp[5] = (z[0] * z[5] + (z[1] * z[4] + z[2] * z[3])) * 2L
        temp[6] = (z[1] * 2L * z[5] + (z[0] * z[6] + (z[2] * z[4] + z[3] * z[3]))) * 2L
        temp[7] = (z[0] * z[7] + (z[1] * z[6] + (z[2] * z[5] + z[3] * z[4]))) * 2L
        temp[8] = ((z[3] * z[5] + z[1] * z[7]) * 2L + (z[0] * z[8] + z[2] * z[6])) * 2L + z[4] * z[4]
        temp[9] = (z[0] * z[9] + (z[1] * z[8] + (z[2] * z[7] + (z[3] * z[6] + z[4] * z[5])))) * 2L
        temp[10] = ((z[1] * z[9] + z[3] * z[7]) * 2L + (z[2] * z[8] + (z[4] * z[6] + z[5] * z[5]))) * 2L
        temp[11] = (z[2] * z[9] + (z[3] * z[8] + (z[4] * z[7] + z[5] * z[6]))) * 2L
        temp[12] = ((z[3] * z[9] + z[5] * z[7]) * 2L + z[4] * z[8]) * 2L + z[6] * z[6]
        temp[13] = (z[4] * z[9] + (z[5] * z[8] + z[6] * z[7])) * 2L
        temp[14] = (z[5] * 2L * z[9] + (z[6] * z[8] + z[7] * z[7])) * 2L
        temp[15] = (z[6] * z[9] + z[7] * z[8]) * 2L
        temp[16] = z[7] * 4L * z[9] + z[8] * z[8]
        temp[17] = z[8] * 2L * z[9]
        temp[18] = 2L * z[9] * z[9]

        // The order matters: carryReduce zeroes limb 10 before carrying, so the high coefficients
        // must already be folded down or they would be lost.
        reduceWide(temp)
        carryReduce(temp)
        temp.copyInto(output, 0, 0, 10)
    }

    /**
     * Same reduce-and-carry steps as square but on the general product; output may alias a or b
     * because the product is built in its own array.
     */
    fun multiply(output: LongArray, a: LongArray, b: LongArray) {
        val product = LongArray(19)
        multiplyWide(product, a, b)
        reduceWide(product)
        carryReduce(product)
        product.copyInto(output, 0, 0, 10)
    }

    /**
     * Writes all 19 coefficients without reduction, so output needs at least 19 slots. Pairs of
     * two odd-index limbs are doubled: a[1]·b[1] has weight 2^52 while coefficient 2 sits at 2^51,
     * so it enters output[2] as a[1]·2·b[1].
     */
    fun multiplyWide(output: LongArray, a: LongArray, b: LongArray) {
        output[0] = a[0] * b[0]
        output[1] = a[1] * b[0] + a[0] * b[1]
        output[2] = a[2] * b[0] + (a[0] * b[2] + a[1] * 2L * b[1])
        output[3] = a[3] * b[0] + (a[0] * b[3] + (a[2] * b[1] + a[1] * b[2]))
        output[4] = a[4] * b[0] + (a[0] * b[4] + ((a[3] * b[1] + a[1] * b[3]) * 2L + a[2] * b[2]))
        output[5] = a[5] * b[0] + (a[0] * b[5] + (a[4] * b[1] + (a[1] * b[4] + (a[3] * b[2] + a[2] * b[3]))))
        output[6] = a[6] * b[0] + (a[0] * b[6] + (a[4] * b[2] + (a[2] * b[4] + (a[5] * b[1] + (a[1] * b[5] + a[3] * b[3])) * 2L)))
        output[7] = a[7] * b[0] + (a[0] * b[7] + (a[6] * b[1] + (a[1] * b[6] + (a[5] * b[2] + (a[2] * b[5] + (a[4] * b[3] + a[3] * b[4]))))))
        output[8] = a[8] * b[0] + (a[0] * b[8] + (a[6] * b[2] + (a[2] * b[6] + ((a[7] * b[1] + (a[1] * b[7] + (a[5] * b[3] + a[3] * b[5]))) * 2L + a[4] * b[4]))))
        output[9] = a[9] * b[0] + (a[0] * b[9] + (a[8] * b[1] + (a[1] * b[8] + (a[7] * b[2] + (a[2] * b[7] + (a[6] * b[3] + (a[3] * b[6] + (a[5] * b[4] + a[4] * b[5]))))))))
        output[10] = a[8] * b[2] + (a[2] * b[8] + (a[6] * b[4] + (a[4] * b[6] + (b[1] * a[9] + (a[1] * b[9] + (a[7] * b[3] + (a[3] * b[7] + a[5] * b[5])))) * 2L)))
        output[11] = b[2] * a[9] + (a[2] * b[9] + (a[8] * b[3] + (a[3] * b[8] + (a[7] * b[4] + (a[4] * b[7] + (a[6] * b[5] + a[5] * b[6]))))))
        output[12] = a[8] * b[4] + (a[4] * b[8] + ((b[3] * a[9] + (a[3] * b[9] + (a[7] * b[5] + a[5] * b[7]))) * 2L + a[6] * b[6]))
        output[13] = b[4] * a[9] + (a[4] * b[9] + (a[8] * b[5] + (a[5] * b[8] + (a[7] * b[6] + a[6] * b[7]))))
        output[14] = a[8] * b[6] + (a[6] * b[8] + (b[5] * a[9] + (a[5] * b[9] + a[7] * b[7])) * 2L)
        output[15] = b[6] * a[9] + (a[6] * b[9] + (a[8] * b[7] + a[7] * b[8]))
        output[16] = (b[7] * a[9] + a[7] * b[9]) * 2L + a[8] * b[8]
        output[17] = b[8] * a[9] + a[8] * b[9]
        output[18] = a[9] * 2L * b[9]
    }

    /**
     * Adds each coefficient 10 to 18 into the one ten places lower, multiplied by 19 as x·16 + x·2
     * + x. Coefficient 10 sits at bit 255, just past the top limb, so this is the same factor 19
     * that carryReduce and toBytes use for overflow past the top limb. Limbs 10 to 18 keep their
     * old values afterwards.
     */
    fun reduceWide(limbs: LongArray) {
        limbs[0] += limbs[10] shl 4
        limbs[0] += limbs[10] shl 1
        limbs[0] += limbs[10]
        limbs[1] += limbs[11] shl 4
        limbs[1] += limbs[11] shl 1
        limbs[1] += limbs[11]
        limbs[2] += limbs[12] shl 4
        limbs[2] += limbs[12] shl 1
        limbs[2] += limbs[12]
        limbs[3] += limbs[13] shl 4
        limbs[3] += limbs[13] shl 1
        limbs[3] += limbs[13]
        limbs[4] += limbs[14] shl 4
        limbs[4] += limbs[14] shl 1
        limbs[4] += limbs[14]
        limbs[5] += limbs[15] shl 4
        limbs[5] += limbs[15] shl 1
        limbs[5] += limbs[15]
        limbs[6] += limbs[16] shl 4
        limbs[6] += limbs[16] shl 1
        limbs[6] += limbs[16]
        limbs[7] += limbs[17] shl 4
        limbs[7] += limbs[17] shl 1
        limbs[7] += limbs[17]
        limbs[8] += limbs[18] shl 4
        limbs[8] += limbs[18] shl 1
        limbs[8] += limbs[18]
    }

    // Carries are taken by division, so they round toward zero
    fun carryReduce(limbs: LongArray) {
        // Limb 10 still holds a value that reduceWide has already folded, so it is cleared before
        // it collects the carry out of limb 9. The array needs at least 11 slots.
        limbs[10] = 0L
        var i = 0
        while (i < 10) {
            // Example: limbs[0] = 3·2^26 + 5 gives carry 3, leaves 5, and adds 3 to limbs[1]. A
            // negative limb gives a zero or negative carry, so limbs can stay negative after this.
            val carry = limbs[i] / 67108864L
            limbs[i] -= carry shl 26
            limbs[i + 1] += carry
            val carry2 = limbs[i + 1] / 33554432L
            limbs[i + 1] -= carry2 shl 25
            limbs[i + 2] += carry2
            i += 2
        }
        // The carry out of limb 9 returns to limb 0 times 19, which can push limb 0 past 26 bits
        // again, hence the single extra carry into limb 1.
        limbs[0] += limbs[10] shl 4
        limbs[0] += limbs[10] shl 1
        limbs[0] += limbs[10]
        limbs[10] = 0L
        val carry = limbs[0] / 67108864L
        limbs[0] -= carry shl 26
        limbs[1] += carry
    }

    /**
     * Limb-wise sum with no carrying, so limbs may exceed their widths.
     */
    fun add(output: LongArray, a: LongArray, b: LongArray) {
        for (i in 0 until 10) {
            output[i] = a[i] + b[i]
        }
    }

    /**
     * Limb-wise difference with no carrying, so limbs may go negative; toBytes moves negative
     * limbs back into range.
     */
    fun subtract(output: LongArray, a: LongArray, b: LongArray) {
        for (i in 0 until 10) {
            output[i] = a[i] - b[i]
        }
    }

    /**
     * Produces 32 little-endian bytes, with limb 0 in the lowest bits, of the fully reduced value.
     * The input array is not changed because the work is done on a copy.
     */
    fun toBytes(input: LongArray): ByteArray {
        val temp = input.copyOf(10)

        // Two passes moving negative limbs into the next one
        for (pass in 0 until 2) {
            for (i in 0 until 9) {
                val limb = temp[i]
                val bits = limbBits[i and 1]
                // For a negative limb the borrow is minus its floor quotient by 2^bits: −5 with 26
                // bits gives borrow 1, making the limb 2^26 − 5 and taking 1 from the next limb.
                // Non-negative limbs below 2^31 give 0.
                val borrow = -((limb shr 31 and limb) shr bits).toInt()
                temp[i] = limb + (borrow shl bits)
                temp[i + 1] -= borrow.toLong()
            }
            val limb = temp[9]
            val borrow = -((limb shr 31 and limb) shr 25).toInt()
            temp[9] = limb + (borrow shl 25)
            // A borrow out of the top limb is worth 2^255 and comes back into limb 0 multiplied by
            // 19.
            temp[0] -= borrow * 19L
        }

        // The fold into limb 0 can make it negative again, so it gets one more borrow before the
        // carry passes.
        val first = temp[0]
        val firstBorrow = -((first shr 31 and first) shr 26).toInt()
        temp[0] = first + (firstBorrow shl 26)
        temp[1] -= firstBorrow.toLong()

        // Two passes of carry propagation
        for (pass in 0 until 2) {
            for (i in 0 until 9) {
                val limb = temp[i]
                val j = i and 1
                val bits = limbBits[j]
                // Keeps the limb's own bits and moves the rest, arithmetic-shifted, into the next
                // limb.
                temp[i] = limb and limbMasks[j].toLong()
                temp[i + 1] += (limb shr bits).toInt().toLong()
            }
        }
        val top = temp[9]
        temp[9] = top and 0x1ffffffL
        // Bits of the top limb above 25 are folded into limb 0 times 19.
        temp[0] = (top shr 25).toInt() * 19L + temp[0]

        // All ones only if the value is not below the prime
        var mask = ((temp[0].toInt() - 0x3ffffed) shr 31).inv()
        // Each remaining limb must equal its full mask: diff is all ones only then, and the
        // shifted ANDs gather all 32 bits into bit 31, which shr 31 spreads to −1 or 0. One
        // differing limb clears mask, with no branch on the value.
        for (i in 1 until 10) {
            val diff = (temp[i].toInt() xor limbMasks[i and 1]).inv()
            val fold16 = diff and (diff shl 16)
            val fold8 = fold16 and (fold16 shl 8)
            val fold4 = fold8 and (fold8 shl 4)
            val fold2 = fold4 and (fold4 shl 2)
            mask = mask and ((fold2 and (fold2 shl 1)) shr 31)
        }

        // Conditionally subtract prime
        temp[0] -= (0x3ffffed and mask).toLong()
        // With mask all ones this subtracts, limb by limb, the very value tested above, leaving
        // every limb in range; with mask zero nothing changes.
        val d3 = (0x1ffffff and mask).toLong()
        temp[1] -= d3
        for (i in 2 until 10 step 2) {
            temp[i] -= (0x3ffffff and mask).toLong()
            temp[i + 1] -= d3
        }

        // Moves each limb to its position within its first byte: limb i starts at bit
        // 8·byteOffsets[i] + limbShifts[i], for example limb 1 at 8·3 + 2 = 26 and limb 3 at 72 +
        // 5 = 77.
        for (i in 0 until 10) {
            temp[i] = temp[i] shl limbShifts[i]
        }

        // Pack into 32-byte result
        val result = ByteArray(32)
        // Neighbouring limbs share boundary bytes, so each byte is ORed in rather than assigned;
        // four bytes cover a limb's at most 32 shifted bits (26 plus a shift of 6).
        for (i in 0 until 10) {
            val offset = byteOffsets[i]
            val limb = temp[i]
            result[offset] = (result[offset].toLong() or (limb and 255L)).toByte()
            result[offset + 1] = (result[offset + 1].toLong() or ((limb shr 8) and 255L)).toByte()
            result[offset + 2] = (result[offset + 2].toLong() or ((limb shr 16) and 255L)).toByte()
            result[offset + 3] = (result[offset + 3].toLong() or ((limb shr 24) and 255L)).toByte()
        }
        return result
    }

    /**
     * Signed comparison: bytes 0x80 to 0xBF are −128 to −65, so UTF-8 continuation bytes give
     * false, while ASCII and lead bytes give true.
     */
    fun isUtf8LeadByte(b: Byte): Boolean = b > -65

    /**
     * Scans two parallel arrays up to the shorter length; the first equal key wins, and a null key
     * matches a null entry. Null is returned both when no key matches and when the matched value
     * is null.
     */
    fun lookupValue(key: String?, keys: Array<out String?>, values: Array<out String?>): String? {
        val count = minOf(keys.size, values.size)
        for (i in 0 until count) {
            val candidate = keys[i]
            if (key == null && candidate == null || key != null && key == candidate) {
                return values[i]
            }
        }
        return null
    }

    /**
     * Throws when a type was given and is not the same instance as the found one; otherwise
     * returns the given type, or the found type when none was given.
     */
    @Throws(XmlPullParserException::class)
    fun checkArgumentType(
        value: TypedValue,
        type: NavType<*>?,
        foundType: NavType<*>?,
        argType: String?,
        foundTypeName: String?
    ): NavType<*>? {
        if (type != null && type !== foundType) {
            throw XmlPullParserException("Type is $argType but found $foundTypeName: ${value.data}")
        }
        if (type == null) {
            return foundType
        }
        return type
    }

    /**
     * Zero and negative values throw IllegalArgumentException.
     */
    fun checkParallelism(parallelism: Int) {
        require(parallelism >= 1) { "Expected positive parallelism level, but got $parallelism" }
    }

    /**
     * A null closeable is ignored. Without a pending cause, a failure from close propagates; with
     * one, the close failure is attached to cause as suppressed and nothing is thrown here.
     */
    fun closeFinally(closeable: Closeable?, cause: Throwable?) {
        if (closeable == null) {
            return
        }
        if (cause == null) {
            closeable.close()
            return
        }
        try {
            closeable.close()
        } catch (closeException: Throwable) {
            cause.addSuppressed(closeException)
        }
    }

    /**
     * Asks the source to buffer up to byteCount bytes, then skips only what is buffered, so near
     * the end of the stream fewer bytes are skipped and no exception is raised.
     */
    fun skipAtMost(source: BufferedSource, byteCount: Long) {
        source.request(byteCount)
        val count = minOf(byteCount, source.buffer().size)
        source.buffer().skip(count)
    }

    /**
     * Counts only bytes already buffered; nothing is read from the underlying stream.
     */
    fun bufferedSize(source: BufferedSource): Long = source.buffer().size

    /**
     * Padding is captured once at registration, so every callback gets the view's original padding
     * rather than any padding a callback has applied. The listener returns the insets unconsumed,
     * and a pass is requested now or on attach so the callback gets a first call.
     */
    fun doOnApplyWindowInsets(view: View, callback: (View, WindowInsetsCompat, PaddingSnapshot) -> Unit) {
        val paddingStart = view.paddingStart
        val paddingTop = view.paddingTop
        val paddingEnd = view.paddingEnd
        val paddingBottom = view.paddingBottom
        val padding = PaddingSnapshot()
        padding.start = paddingStart
        padding.top = paddingTop
        padding.end = paddingEnd
        padding.bottom = paddingBottom
        val listener = OnApplyWindowInsetsListener { v, insets -> callback(v, insets, padding); insets }
        ViewCompat.setOnApplyWindowInsetsListener(view, listener)
        if (view.isAttachedToWindow) {
            view.requestApplyInsets()
            return
        }
        view.doOnAttach { it.requestApplyInsets() }
    }

    /**
     * Gives the last value a progression from start by step reaches without passing end. Example:
     * 0 to 10 step 3 gives end mod 3 = 1, start mod 3 = 0 and diff 1, so 9. Empty progressions
     * return end unchanged.
     */
    fun progressionLastElement(start: Int, end: Int, step: Int): Int {
        if (step > 0) {
            if (start < end) {
                val endMod = end % step
                val endPositive = if (endMod < 0) endMod + step else endMod
                val startMod = start % step
                val diff = (endPositive - (if (startMod < 0) startMod + step else startMod)) % step
                return end - (if (diff < 0) diff + step else diff)
            }
        } else {
            // Reached only for step ≤ 0, so this throws only when step is zero.
            if (step >= 0) {
                throw IllegalArgumentException("Step is zero.")
            }
            // Mirror case: 10 down to 1 step −3 gives 10 mod 3 = 1 and 1 mod 3 = 1, so diff 0 and
            // the result 1, matching 10, 7, 4, 1.
            if (start > end) {
                val modulus = -step
                val startMod = start % modulus
                val startPositive = if (startMod < 0) startMod + modulus else startMod
                val endMod = end % modulus
                val diff = (startPositive - (if (endMod < 0) endMod + modulus else endMod)) % modulus
                return (if (diff < 0) diff + modulus else diff) + end
            }
        }
        return end
    }

    /**
     * A DispatchException is first unwrapped to its cause. The context's CoroutineExceptionHandler
     * gets the error when present; when there is none, or when it throws, the error goes to
     * handleUncaughtCoroutineException.
     */
    fun handleCoroutineException(exception: Throwable, context: CoroutineContext) {
        var error = exception
        if (error is DispatchException) {
            error = error.cause
        }
        try {
            val handler = context[CoroutineExceptionHandler]
            if (handler != null) {
                handler.handleException(context, error)
                return
            }
        } catch (handlerError: Throwable) {
            // A handler that rethrows the same error passes it on unchanged; any other failure is
            // wrapped, with the original attached as suppressed.
            if (error !== handlerError) {
                val wrapped = RuntimeException("Exception while trying to handle coroutine exception", handlerError)
                wrapped.addSuppressed(error)
                error = wrapped
            }
            handleUncaughtCoroutineException(context, error)
            return
        }
        handleUncaughtCoroutineException(context, error)
    }

    /**
     * Sums element hash codes, counting null as 0 and wrapping on int overflow, so the result does
     * not depend on iteration order.
     */
    fun setHashCode(set: Set<*>): Int {
        var hash = 0
        for (element in set) {
            // Double inversion keeps the sum within int arithmetic
            hash = (hash + (element?.hashCode() ?: 0)).inv().inv()
        }
        return hash
    }

    /** The name the fragments' Hilt bases call it by. */
    @JvmStatic
    fun checkFragmentFlag(context: Context?): Boolean = isFragmentGetContextFixDisabled(context!!)

    /**
     * More than one flag fails the check; an empty set gives true and a single flag gives its own
     * value. The set here is always empty, so the result is always true and context is not read.
     */
    fun isFragmentGetContextFixDisabled(context: Context?): Boolean {
        // The app's graph binds no @DisableFragmentGetContextFix flag: its set is empty.
        val flags = emptySet<Boolean>()
        Preconditions.checkState(flags.size <= 1, "Cannot bind the flag @DisableFragmentGetContextFix more than once.")
        if (flags.isEmpty()) {
            return true
        }
        return flags.first()
    }

    /**
     * Sizes the table so expectedSize elements fit under HashSet's default 0.75 load factor: 12
     * gives 12 / 0.75 + 1 = 17. Sizes 0 to 2 just add one, negatives throw, and 2^30 or more give
     * Int.MAX_VALUE.
     */
    fun <E> newHashSetWithExpectedSize(expectedSize: Int): HashSet<E> {
        val capacity: Int
        if (expectedSize < 3) {
            require(expectedSize >= 0) { "expectedSize cannot be negative but was: $expectedSize" }
            capacity = expectedSize + 1
        } else {
            capacity = if (expectedSize < 1073741824) (expectedSize / 0.75f + 1.0f).toInt() else Int.MAX_VALUE
        }
        return HashSet(capacity)
    }

    /**
     * Matches without regard to case, since the key and each constant are lowercased under
     * Locale.ROOT: "BIRTHDATE" and "birthDate" both give BirthDateField. Locale.ROOT keeps the
     * result independent of the device language. Unknown keys give OtherField.
     */
    fun profileFieldOf(key: String): IdBase {
        val locale = Locale.ROOT
        val normalized = key.lowercase(locale)
        return when (normalized) {
            "phone".lowercase(locale) -> PhoneField
            "name".lowercase(locale) -> NameKey.NAME
            "surname".lowercase(locale) -> SurnameField.INSTANCE
            "patronymic".lowercase(locale) -> PatronymicField
            "gender".lowercase(locale) -> GenderField
            "identityCard".lowercase(locale) -> IdentityCardField
            "birthDate".lowercase(locale) -> BirthDateField
            "email".lowercase(locale) -> EmailType.INSTANCE
            "emailSubscription".lowercase(locale) -> EmailSubscriptionField
            "portraitPhotoId".lowercase(locale) -> PortraitPhotoId.portraitPhotoId
            "identityCardPhotoId".lowercase(locale) -> IdentityCardPhotoId.IDENTITY_CARD_PHOTO
            else -> OtherField
        }
    }

    /**
     * Only these six codes map to a mode; any other value returns defaultMode, which may be null.
     */
    fun parseTintMode(value: Int, defaultMode: PorterDuff.Mode?): PorterDuff.Mode? = when (value) {
        3 -> PorterDuff.Mode.SRC_OVER
        5 -> PorterDuff.Mode.SRC_IN
        9 -> PorterDuff.Mode.SRC_ATOP
        14 -> PorterDuff.Mode.MULTIPLY
        15 -> PorterDuff.Mode.SCREEN
        16 -> PorterDuff.Mode.ADD
        else -> defaultMode
    }

    // A placeholder animator stretches the set to the longest child
    fun playTogether(set: AnimatorSet, animators: ArrayList<Animator>) {
        // Example: one animator of 300 ms after a 100 ms delay and one of 350 ms give a 400 ms
        // spacer. The spacer goes in at index 0 of the caller's list, so that list is changed.
        val size = animators.size
        var totalDuration = 0L
        for (i in 0 until size) {
            val animator = animators[i]
            val startDelay = animator.startDelay
            totalDuration = maxOf(totalDuration, animator.duration + startDelay)
        }
        val spacer: Animator = ValueAnimator.ofInt(0, 0)
        spacer.duration = totalDuration
        animators.add(0, spacer)
        set.playTogether(animators)
    }

    // Completes with whichever task finishes first
    fun <T> race(first: Task<T>, second: Task<T>): Task<T> {
        // Cancelling this source cancels the returned task, which is how the case of both inputs
        // being cancelled reaches the caller.
        val cancellation = CancellationTokenSource()
        val completion = TaskCompletionSource<T>(cancellation.token)
        val finished = AtomicBoolean(false)
        val continuation = com.google.android.gms.tasks.Continuation<T, Task<Void?>> { task ->
            val error = task.exception
            // trySet calls ignore every completion after the first, so the earlier result or
            // failure wins. A task that neither succeeded nor holds an exception was cancelled.
            if (task.isSuccessful) completion.trySetResult(task.result)
            else if (error != null) completion.trySetException(error)
            // The result is cancelled only once both tasks are.
            else if (finished.getAndSet(true)) cancellation.cancel()
            Tasks.forResult(null)
        }
        val executor = directExecutor
        // Both tasks share one continuation on directExecutor, so it runs on the thread that
        // completes each task.
        first.continueWithTask(executor, continuation)
        second.continueWithTask(executor, continuation)
        return completion.task
    }

    /**
     * Expects an int flag before the object: non-zero means the creator reads the object next,
     * zero means null with nothing more read.
     */
    fun <T> readNullable(parcel: Parcel, creator: Parcelable.Creator<T>): T? {
        if (parcel.readInt() != 0) {
            return creator.createFromParcel(parcel)
        }
        return null
    }

    /**
     * Creates extras when absent, then stores a SpannableStringBuilder copy, so later edits to the
     * caller's text do not change the stored value; null text stores null. The keys are the ones
     * EditorInfoCompat reads for surrounding text.
     */
    fun putSurroundingText(info: EditorInfo, text: CharSequence?, selectionHead: Int, selectionEnd: Int) {
        if (info.extras == null) {
            info.extras = Bundle()
        }
        val copy = if (text != null) SpannableStringBuilder(text) else null
        info.extras.putCharSequence("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT", copy)
        info.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", selectionHead)
        info.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", selectionEnd)
    }

    /**
     * Looks up the string resource google_app_id in packageName, or in the context's own package
     * when packageName is null or empty. An identifier of 0 means no such resource and gives null,
     * as does a NotFoundException on read.
     */
    fun googleAppId(context: Context, packageName: String?): String? {
        checkNotNull(context)
        val resources = context.resources
        val identifier = resources.getIdentifier(
            "google_app_id",
            "string",
            if (TextUtils.isEmpty(packageName)) context.packageName else packageName
        )
        if (identifier == 0) {
            return null
        }
        return try {
            resources.getString(identifier)
        } catch (e: Resources.NotFoundException) {
            null
        }
    }

    /**
     * START_LINE and END_LINE are drawn only with at least two points and removed otherwise.
     * ROUTE_LINE is removed when routePoints is empty, else drawn in Accent when selected and
     * SecondaryColor when not. All lines share the width from Dimensions.toPixels(1, context).
     */
    fun drawRouteLines(
        map: RouteMap,
        context: Context,
        startPoints: List<org.maplibre.android.geometry.LatLng>,
        endPoints: List<org.maplibre.android.geometry.LatLng>,
        routePoints: List<org.maplibre.android.geometry.LatLng>,
        isSelected: Boolean
    ) {
        val controller = map.controller
        val width = Dimensions.toPixels(1, context)
        val color = context.getColor(R.color.DarkStroke)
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
            // Route removal goes through MapLines.removeLine instead of a RemoveLineCommand, and
            // returns before any route line is built.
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

    /**
     * Only TextFieldContent carries text; any other content gives the empty string.
     */
    fun textOf(content: FieldContent): String {
        if (content is TextFieldContent) {
            return content.text
        }
        return ""
    }

    /**
     * A non-blank explicit error wins. Otherwise the message depends on which bounds are
     * non-blank: both gives the min–max text, min alone gives the min text, and every other case
     * gives the max text, even when max is blank too.
     */
    fun optionErrorText(option: OptionInput, strings: StringResources): String {
        val error = option.error
        val maxValue = option.maxValue
        val minValue = option.minValue
        if (error.isBlank()) {
            if (!minValue.isBlank() && !maxValue.isBlank()) {
                return strings.getFormattedString(R.string.options_min_max_value_error, minValue, maxValue)
            }
            if (!minValue.isBlank()) {
                return strings.getFormattedString(R.string.options_min_value_error, minValue)
            }
            return strings.getFormattedString(R.string.options_max_value_error, maxValue)
        }
        return error
    }
}
