@file:Suppress("ClassName")

package unnamed

/*
 * The obfuscated names TypefaceCompatBase's validate, getRemainingTime and sharedInstance read: no served jar was found
 * holding them, so they are written plain from the lines (rule 3); nothing calls those members.
 */

/** What validate takes. */
interface yj7

/** The value validate reads. */
object kk7 {
    @JvmField
    val a: Any? = null
}

/** A resend timer's state (getRemainingTime): its length in seconds (z) and when it started (U, elapsed time). */
interface oj4 {
    val z: Int
    val U: Long
}

/** sharedInstance's class, built with a number. */
class hu3(@JvmField val value: Int)
