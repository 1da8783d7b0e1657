package unnamed

import java.math.BigInteger

/**
 * Arithmetic modulo p = 2^255 - 19 for CommonUtils2.x25519: an element is 10 signed limbs of
 * alternately 26 and 25 bits (limb i weighs 2^ceil(25.5 i)); products take 19 limbs before
 * reduction, and a carry pass reads one limb past the 10th.
 */
object FieldMath {
    private val WEIGHTS = IntArray(10) { (51 * it + 1) / 2 }
    private val P: BigInteger = BigInteger.ONE.shiftLeft(255).subtract(BigInteger.valueOf(19))

    /** The byte where limb i starts in the 32-byte little-endian encoding, and its bit in that byte. */
    val BIT_OFFSETS = IntArray(10) { WEIGHTS[it] / 8 }
    val BIT_SHIFTS = IntArray(10) { WEIGHTS[it] % 8 }
    val LIMB_MASK = longArrayOf(0x3ffffffL, 0x1ffffffL)

    fun add(output: LongArray, a: LongArray, b: LongArray) {
        for (i in 0 until 10) output[i] = a[i] + b[i]
    }

    fun subtract(output: LongArray, a: LongArray, b: LongArray) {
        for (i in 0 until 10) output[i] = a[i] - b[i]
    }

    /** 19-limb product of a and b; two odd limbs meet one bit above their sum's weight, hence twice. */
    fun multiplyWide(output: LongArray, a: LongArray, b: LongArray) {
        val t = LongArray(19)
        for (i in 0 until 10) {
            for (j in 0 until 10) {
                t[i + j] += a[i] * b[j] * (if (i and j and 1 == 1) 2 else 1)
            }
        }
        System.arraycopy(t, 0, output, 0, 19)
    }

    /** Folds limbs 10..18 into 0..8: limb i + 10 weighs 2^255 times limb i, and 2^255 = 19 (mod p). */
    fun reduceWide(limbs: LongArray) {
        for (i in 8 downTo 0) {
            limbs[i] += limbs[i + 10] * 19
        }
    }

    /** Carries every limb into its 26/25-bit range; the carry out of limb 9 comes back times 19. */
    fun carryReduce(limbs: LongArray) {
        limbs[10] = 0
        for (i in 0 until 10) {
            val bits = if (i and 1 == 0) 26 else 25
            val over = limbs[i] / (1L shl bits)
            limbs[i] -= over shl bits
            limbs[i + 1] += over
        }
        limbs[0] += limbs[10] * 19
        limbs[10] = 0
        val over = limbs[0] / (1L shl 26)
        limbs[0] -= over shl 26
        limbs[1] += over
    }

    fun multiplyAndReduce(output: LongArray, a: LongArray, b: LongArray) {
        val t = LongArray(19)
        multiplyWide(t, a, b)
        reduceWide(t)
        carryReduce(t)
        System.arraycopy(t, 0, output, 0, 10)
    }

    fun square(output: LongArray, a: LongArray) = multiplyAndReduce(output, a, a)

    /** The element's canonical value in [0, p), 32 bytes little-endian. */
    fun toBytes(limbs: LongArray): ByteArray {
        var value = BigInteger.ZERO
        for (i in 0 until 10) {
            value = value.add(BigInteger.valueOf(limbs[i]).shiftLeft(WEIGHTS[i]))
        }
        val bigEndian = value.mod(P).toByteArray()
        val out = ByteArray(32)
        for (i in bigEndian.indices.reversed()) {
            val k = bigEndian.size - 1 - i
            if (k < 32) out[k] = bigEndian[i]
        }
        return out
    }
}
