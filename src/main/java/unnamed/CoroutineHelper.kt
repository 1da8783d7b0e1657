package unnamed

import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import coil.size.ViewSizeResolver

/** The coroutine scope of a screen's lifecycle, and the lifecycle and size of a view for image loads. */
object CoroutineHelper {
    @JvmStatic fun lifecycleScope(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope
    @JvmStatic fun scopeOf(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope
    @JvmStatic fun lifecycleOwner(view: View): LifecycleOwner? = view.findViewTreeLifecycleOwner()
    @JvmStatic fun <T : View> viewSize(view: T): ViewSizeResolver<T> = ViewSizeResolver(view)
    @JvmStatic fun <T : View> viewSizeResolver(view: T): ViewSizeResolver<T> = ViewSizeResolver(view)

    /**
     * Peer keys CommonUtils2.x25519 refuses, little-endian: 0, 1, the two points of order 8, and
     * p - 1, p, p + 1 for p = 2^255 - 19 (each gives a shared secret an attacker can predict).
     */
    @JvmField val BANNED_PUBLIC_KEYS: Array<ByteArray> = arrayOf(
        "0", "1",
        "325606250916557431795983626356110631294008115727848805560023387167927233504",
        "39382357235489614581723060781553021112529911719440698176882885853963445705823",
    ).map { java.math.BigInteger(it) }.let { small ->
        val p = java.math.BigInteger.ONE.shiftLeft(255).subtract(java.math.BigInteger.valueOf(19))
        small + listOf(p.subtract(java.math.BigInteger.ONE), p, p.add(java.math.BigInteger.ONE))
    }.map { n -> ByteArray(32) { n.shiftRight(8 * it).toInt().toByte() } }.toTypedArray()

    /** Swaps the first 10 limbs of [a] and [b] when [bit] is 1, leaves them when 0, without a branch. */
    @JvmStatic fun conditionalSwap(a: LongArray, b: LongArray, bit: Int) {
        val mask = -bit.toLong()
        for (i in 0 until 10) {
            val x = mask and (a[i] xor b[i])
            a[i] = a[i] xor x
            b[i] = b[i] xor x
        }
    }

    /** The biometric enrollment's outcome when the rider skips it (PinCodeViewModel.enrollResult). */
    const val ENROLL_SKIPPED = "ENROLL_SKIPPED"

    // the support fragments' view-model factory; their view models take no
    // arguments, so the fragment's default factory builds them.
    @JvmStatic fun fragmentViewModelFactory(fragment: androidx.fragment.app.Fragment, delegate: androidx.lifecycle.ViewModelProvider.Factory): androidx.lifecycle.ViewModelProvider.Factory = delegate
}
