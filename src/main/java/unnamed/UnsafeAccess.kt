package unnamed

import sun.misc.Unsafe

/** The JVM's Unsafe instance, for the volatile slot reads and CAS of the coroutine code. */
object UnsafeAccess {
    @JvmField
    val UNSAFE: Unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").let {
        it.isAccessible = true
        it.get(null) as Unsafe
    }
}
