/*
 * Defines an abstract base with an evaluate hook that returns null unless overridden and two
 * abstract compatibility checks, plus a companion object of standalone helpers. The largest helper
 * group is X25519 key agreement: generatePrivateKey and computePublicKey feed x25519, which masks
 * the scalar, rejects listed public keys, runs a Montgomery ladder through FieldMath limb arrays,
 * inverts the projective Z and verifies the result before returning bytes or null. Other helpers
 * do script-style reduce and filter over sparse ArrayValue indices, run argument and index checks
 * that either throw or only log, and round integers. Others wrap file errors, wait for a lifecycle
 * state and map order or status data into route point lists or notification sound URIs. Few
 * helpers depend on each other: isSimpleOrder builds on buildOrderItems, computePublicKey on
 * x25519, and the position checks on badPositionMessage.
 */
package unnamed

import android.content.Context
import android.net.Uri
import com.pyaterochka.client.R
import java.io.File
import java.io.IOException
import java.math.RoundingMode
import java.nio.charset.CharsetEncoder
import java.security.InvalidKeyException
import java.security.MessageDigest
import kotlinx.coroutines.suspendCancellableCoroutine
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import android.database.Cursor
import unnamed.OptionScreen
import androidx.navigation.Navigator
import java.io.OutputStream
import unnamed.FunctionValue
import unnamed.FunctionValue as PredicateValue

/**
 * Subclasses must supply both compatibility checks, and evaluate returns null unless overridden.
 * None of the companion's helpers use an instance of this class.
 */
abstract class CommonUtils2 {
    open fun evaluate(value: Any?, pattern: Any?): Any? = null

    abstract fun isCompatible(value: Any?, pattern: Any?): Boolean
    abstract fun isCompatibleReverse(value: Any?, pattern: Any?): Boolean

    companion object {
        const val UNUSED_ZERO_C = 0
        const val UNUSED_ZERO_D = 0
        const val UNUSED_ZERO_E = 0
        const val UNUSED_ZERO_F = 0
        const val UNUSED_ZERO_G = 0
        const val UNUSED_ZERO_H = 0
        val EMPTY_BYTES = ByteArray(0)

        /**
         * Compares the byte as signed: UTF-8 continuation bytes 0x80 to 0xBF map to -128..-65 and
         * give false, while ASCII and lead bytes give true. Example: 0xBF is -65 and gives false,
         * and 0xC0 is -64 and gives true.
         */
        fun isNonContinuationByte(byte: Byte) = byte > -65

        /**
         * Because mode is fixed to UNNECESSARY, only the first branch runs. Example: x = 8 has 28
         * leading zeros, so the result is 31 - 28 = 3. x = 12 throws ArithmeticException, and zero
         * or a negative x fails earlier in checkPositive with IllegalArgumentException.
         */
        fun log2(x: Int): Int {
            val mode = RoundingMode.UNNECESSARY
            checkPositive("x", x)
            return when (mode) {
                RoundingMode.UNNECESSARY -> {
                    // Only exact powers of two are accepted without rounding.
                    if (!((x > 0) and ((x and (x - 1)) == 0))) {
                        throw ArithmeticException("mode was UNNECESSARY, but rounding was necessary")
                    }
                    (Int.SIZE_BITS - 1) - Integer.numberOfLeadingZeros(x)
                }

                RoundingMode.DOWN,
                RoundingMode.FLOOR ->
                    (Int.SIZE_BITS - 1) - Integer.numberOfLeadingZeros(x)

                RoundingMode.UP,
                RoundingMode.CEILING ->
                    Int.SIZE_BITS - Integer.numberOfLeadingZeros(x - 1)

                RoundingMode.HALF_DOWN,
                RoundingMode.HALF_UP,
                RoundingMode.HALF_EVEN -> {
                    val leadingZeros = Integer.numberOfLeadingZeros(x)
                    val cmp = MAX_POWER_OF_SQRT2_UNSIGNED ushr leadingZeros
                    (Int.SIZE_BITS - 1) - leadingZeros + ((cmp - x) ushr (Int.SIZE_BITS - 1))
                }
            }
        }

        /**
         * Returns x unchanged so the call can sit inline in an expression; role only names the
         * value in the message.
         */
        private fun checkPositive(role: String, x: Int): Int {
            return if (x > 0) x else throw IllegalArgumentException("$role ($x) must be > 0")
        }

        // 0xB504F333 as a signed int.
        private const val MAX_POWER_OF_SQRT2_UNSIGNED = -1257966797

        fun AppLanguageUi.toAppLocale(): AppLocale = AppLocale(
            baseName,
            this.serverCode,
            this.languageCode,
            this.countryCode
        )

        /**
         * x25519 masks its own copy of these bytes before using them as the scalar, so the bits
         * set here are not the final scalar bits the ladder reads.
         */
        fun generatePrivateKey(): ByteArray {
            // Generate random bytes.
            val privateKey: ByteArray = randomBytes(32)
            // Set the three lowest bits.
            privateKey[0] = (privateKey[0].toInt() or 0x07).toByte()
            // Clear bit 6 and set the top bit.
            privateKey[31] = ((privateKey[31].toInt() and 0x3F) or 0x80).toByte()
            return privateKey
        }

        fun computePublicKey(privateKey: ByteArray): ByteArray? {
            // Computes the public key by multiplying the base point 9 with the private key.
            if (privateKey.size != 32) {
                throw InvalidKeyException("Private key must have 32 bytes.")
            }
            // The base point is little-endian, so a 9 in byte 0 with zeros elsewhere encodes the
            // value 9. The result is null whenever x25519's final check fails.
            val basePoint =
                ByteArray(32)
            basePoint[0] = 9
            return x25519(privateKey, basePoint)
        }

        fun x25519(privateKey: ByteArray, peersPublicValue: ByteArray): ByteArray? {
            // Computes an X25519 secret from a private and a peer's public key.
            if (privateKey.size != 32) {
                throw InvalidKeyException("Private key must have 32 bytes.")
            }
            val result = LongArray(11)
            // The scalar is masked on a copy, so the caller's privateKey array is not changed: the
            // three low bits are cleared, the top bit is cleared and bit 6 of the last byte is
            // set.
            val mine = privateKey.copyOf(32)
            mine[0] = (mine[0].toInt() and 0xF8).toByte()
            mine[31] = ((mine[31].toInt() and 0x7F) or 0x40).toByte()

            if (peersPublicValue.size != 32) {
                throw InvalidKeyException("Public key length is not 32-byte")
            }
            // The peer's value is copied before its top bit is cleared, so both the banned-key
            // check and the decoding see a 255-bit value while the caller's array stays intact.
            val tempPublicKey = peersPublicValue.copyOf(peersPublicValue.size)
            tempPublicKey[31] = (tempPublicKey[31].toInt() and 0x7F).toByte()

            // Only the first seven entries of CoroutineHelper.BANNED_PUBLIC_KEYS are compared,
            // each against the masked copy. A match throws InvalidKeyException that names the key
            // in hex.
            for (i in 0 until 7) {
                val bannedPublicKey = CoroutineHelper.BANNED_PUBLIC_KEYS[i]
                if (MessageDigest.isEqual(bannedPublicKey, tempPublicKey)) {
                    throw InvalidKeyException(
                        "Banned public key: " + bannedPublicKey.toHex()
                    )
                }
            }

            // Preparing the input x
            val x1 =
                LongArray(10)

            // Each of the ten limbs reads four little-endian bytes starting at BIT_OFFSETS[i],
            // shifts them right by BIT_SHIFTS[i] and masks them with LIMB_MASK. The mask entry
            // alternates between even and odd limbs.
            for (i in 0 until 10) {
                // Piecing 4 bytes into a long, then shifting and masking out this limb.
                val j = FieldMath.BIT_OFFSETS[i]
                val low = (tempPublicKey[j].toLong() and 0xFFL) or
                    ((tempPublicKey[j + 1].toLong() and 0xFFL) shl 8) or
                    ((tempPublicKey[j + 2].toLong() and 0xFFL) shl 16)
                x1[i] = ((((tempPublicKey[j + 3].toLong() and 0xFFL) shl 24) or low) shr
                    FieldMath.BIT_SHIFTS[i]) and FieldMath.LIMB_MASK[i and 1]
            }

            // (x2, z2) starts as the projective point X = 1, Z = 0, and (x3, z3) starts as the
            // peer's point with Z = 1. The 19-slot arrays leave room for wide products before
            // reduction, and only the low ten limbs carry a field element between steps.
            var x3 = LongArray(19)
            var z3 = LongArray(19)
            z3[0] = 1L
            var x2 = LongArray(19)
            x2[0] = 1L
            var z2 = LongArray(19)
            var x3Next = LongArray(19)
            var z3Next = LongArray(19)
            z3Next[0] = 1L
            var x2Next = LongArray(19)
            var z2Next = LongArray(19)
            z2Next[0] = 1L

            System.arraycopy(x1, 0, x3, 0, 10)

            // Montgomery ladder over the bits of the clamped scalar, most significant first.
            for (i in 0 until 32) {
                val byteValue = mine[31 - i].toInt() and 0xFF
                for (j in 0 until 8) {
                    val bit = (byteValue shr (7 - j)) and 1
                    // Swapping on the scalar bit before the step and again after it lets one code
                    // path serve both bit values: doubling always acts on (x2, z2) and the
                    // differential addition on the pair.
                    CoroutineHelper.conditionalSwap(x2, x3, bit)
                    CoroutineHelper.conditionalSwap(z2, z3, bit)

                    val origX = x2.copyOf(10)
                    val zzz = LongArray(19)
                    val xx = LongArray(19)
                    val zz = LongArray(19)
                    val xxPrime = LongArray(19)
                    val zzPrime = LongArray(19)
                    val zzzPrime = LongArray(19)
                    val xxxPrime = LongArray(19)

                    // x2 and z2 become X2 + Z2 and X2 - Z2, and x3 and z3 become X3 + Z3 and X3 -
                    // Z3. origX and origXPrime keep the old X values because add overwrites the
                    // arrays first.
                    FieldMath.add(x2, x2, z2)
                    FieldMath.subtract(z2, origX, z2)
                    val origXPrime = x3.copyOf(10)
                    FieldMath.add(x3, x3, z3)
                    FieldMath.subtract(z3, origXPrime, z3)

                    // The cross products (X3 + Z3)(X2 - Z2) and (X2 + Z2)(X3 - Z3) are formed
                    // wide, then reduced. Their sum squared becomes the new X3, and their
                    // difference squared times the peer's x1 becomes the new Z3.
                    FieldMath.multiplyWide(xxPrime, x3, z2)
                    FieldMath.multiplyWide(zzPrime, x2, z3)
                    FieldMath.reduceWide(xxPrime)
                    FieldMath.carryReduce(xxPrime)
                    FieldMath.reduceWide(zzPrime)
                    FieldMath.carryReduce(zzPrime)

                    System.arraycopy(xxPrime, 0, origXPrime, 0, 10)
                    FieldMath.add(xxPrime, xxPrime, zzPrime)
                    FieldMath.subtract(zzPrime, origXPrime, zzPrime)
                    FieldMath.square(xxxPrime, xxPrime)
                    FieldMath.square(zzzPrime, zzPrime)
                    FieldMath.multiplyWide(zzPrime, zzzPrime, x1)
                    FieldMath.reduceWide(zzPrime)
                    FieldMath.carryReduce(zzPrime)
                    System.arraycopy(xxxPrime, 0, x3Next, 0, 10)
                    System.arraycopy(zzPrime, 0, z3Next, 0, 10)

                    // Doubling.
                    FieldMath.square(xx, x2)
                    FieldMath.square(zz, z2)
                    // The new X2 is (X2 + Z2)^2 times (X2 - Z2)^2, taken from the squares already
                    // held in xx and zz.
                    FieldMath.multiplyWide(x2Next, xx, zz)
                    FieldMath.reduceWide(x2Next)
                    FieldMath.carryReduce(x2Next)
                    // zz becomes xx - zz, which equals 4 X2 Z2. Scaling it by 121665, which is
                    // (486662 - 2) / 4 from the curve constant used below, and adding xx gives the
                    // second factor of the new Z2.
                    FieldMath.subtract(zz, xx, zz)
                    zzz.fill(0L, 10, 18)
                    for (k in 0 until 10) {
                        zzz[k] = zz[k] * 121665L
                    }
                    FieldMath.carryReduce(zzz)
                    FieldMath.add(zzz, zzz, xx)
                    FieldMath.multiplyWide(z2Next, zz, zzz)
                    FieldMath.reduceWide(z2Next)
                    FieldMath.carryReduce(z2Next)

                    CoroutineHelper.conditionalSwap(x2Next, x3Next, bit)
                    CoroutineHelper.conditionalSwap(z2Next, z3Next, bit)

                    // Outputs and inputs trade array references instead of copying. The next
                    // iteration reads the new values from x2, z2, x3 and z3 and reuses the old
                    // arrays as output buffers.
                    val tmpX2 = x2
                    x2 = x2Next
                    x2Next = tmpX2
                    val tmpZ2 = z2
                    z2 = z2Next
                    z2Next = tmpZ2
                    val tmpZ3 = z3Next
                    z3Next = z3
                    z3 = tmpZ3
                    val tmpX3 = x3
                    x3 = x3Next
                    x3Next = tmpX3
                }
            }

            // Inversion of z2 by raising it to the power p - 2.
            val zInverse = LongArray(10)
            val zSquared = LongArray(10)
            val z9 = LongArray(10)
            val z11 = LongArray(10)
            val z2_5_0 = LongArray(10)
            val z2_10_0 = LongArray(10)
            val z2_20_0 = LongArray(10)
            val z2_50_0 = LongArray(10)
            val z2_100_0 = LongArray(10)
            val t0 = LongArray(10)
            val t1 = LongArray(10)

            // The chain does 254 squarings and 11 multiplications before the final product. Each
            // loop adds two squarings per turn: for example, k = 2, 4, 6, 8 adds eight squarings
            // after the two written before it, ten in all.
            FieldMath.square(zSquared, z2)
            FieldMath.square(t1, zSquared)
            FieldMath.square(t0, t1)
            FieldMath.multiplyAndReduce(z9, t0, z2)
            FieldMath.multiplyAndReduce(z11, z9, zSquared)
            FieldMath.square(t0, z11)
            FieldMath.multiplyAndReduce(z2_5_0, t0, z9)
            FieldMath.square(t0, z2_5_0)
            FieldMath.square(t1, t0)
            FieldMath.square(t0, t1)
            FieldMath.square(t1, t0)
            FieldMath.square(t0, t1)
            FieldMath.multiplyAndReduce(z2_10_0, t0, z2_5_0)
            FieldMath.square(t0, z2_10_0)
            FieldMath.square(t1, t0)
            for (k in 2 until 10 step 2) {
                FieldMath.square(t0, t1)
                FieldMath.square(t1, t0)
            }
            FieldMath.multiplyAndReduce(z2_20_0, t1, z2_10_0)
            FieldMath.square(t0, z2_20_0)
            FieldMath.square(t1, t0)
            for (k in 2 until 20 step 2) {
                FieldMath.square(t0, t1)
                FieldMath.square(t1, t0)
            }
            FieldMath.multiplyAndReduce(t0, t1, z2_20_0)
            FieldMath.square(t1, t0)
            FieldMath.square(t0, t1)
            for (k in 2 until 10 step 2) {
                FieldMath.square(t1, t0)
                FieldMath.square(t0, t1)
            }
            FieldMath.multiplyAndReduce(z2_50_0, t0, z2_10_0)
            FieldMath.square(t0, z2_50_0)
            FieldMath.square(t1, t0)
            for (k in 2 until 50 step 2) {
                FieldMath.square(t0, t1)
                FieldMath.square(t1, t0)
            }
            FieldMath.multiplyAndReduce(z2_100_0, t1, z2_50_0)
            FieldMath.square(t1, z2_100_0)
            FieldMath.square(t0, t1)
            for (k in 2 until 100 step 2) {
                FieldMath.square(t1, t0)
                FieldMath.square(t0, t1)
            }
            FieldMath.multiplyAndReduce(t1, t0, z2_100_0)
            FieldMath.square(t0, t1)
            FieldMath.square(t1, t0)
            for (k in 2 until 50 step 2) {
                FieldMath.square(t0, t1)
                FieldMath.square(t1, t0)
            }
            FieldMath.multiplyAndReduce(t0, t1, z2_50_0)
            FieldMath.square(t1, t0)
            FieldMath.square(t0, t1)
            FieldMath.square(t1, t0)
            FieldMath.square(t0, t1)
            FieldMath.square(t1, t0)
            FieldMath.multiplyAndReduce(zInverse, t1, z11)
            // result is X2 / Z2 in affine form. If Z2 is zero, its power p - 2 is zero as well, so
            // result becomes zero.
            FieldMath.multiplyAndReduce(result, x2, zInverse)

            // Check that the result lies on the curve.
            val xTimesResult = LongArray(10)
            val xPlusResult = LongArray(10)
            val lhs = LongArray(11)
            val rhs = LongArray(11)
            val scratch = LongArray(11)
            // The relation combines x1, result, the other ladder point (x3, z3) and the constant
            // 486662, and both sides are compared as byte encodings.
            FieldMath.multiplyAndReduce(xTimesResult, x1, result)
            FieldMath.add(xPlusResult, x1, result)
            val curveA = LongArray(10)
            curveA[0] = 486662L
            FieldMath.add(rhs, xPlusResult, curveA)
            FieldMath.multiplyAndReduce(rhs, rhs, z3)
            FieldMath.add(rhs, rhs, x3)
            FieldMath.multiplyAndReduce(rhs, rhs, xTimesResult)
            FieldMath.multiplyAndReduce(rhs, rhs, x3)
            for (k in 0 until 10) {
                lhs[k] = rhs[k] * 4L
            }
            FieldMath.carryReduce(lhs)
            FieldMath.multiplyAndReduce(rhs, xTimesResult, z3)
            FieldMath.subtract(rhs, rhs, z3)
            FieldMath.multiplyAndReduce(scratch, xPlusResult, x3)
            FieldMath.add(rhs, rhs, scratch)
            FieldMath.square(rhs, rhs)
            // On a mismatch the method logs the peer's value in hex and returns null instead of
            // throwing, so callers must handle a null result.
            if (MessageDigest.isEqual(FieldMath.toBytes(lhs), FieldMath.toBytes(rhs))) {
                return FieldMath.toBytes(result)
            }
            ErrorHelper.logError("Arithmetic error in curve multiplication with the public key: " + peersPublicValue.toHex())
            return null
        }

        /**
         * Handles reduce when ascending is true and the right-to-left variant otherwise. args[0]
         * must resolve to a FunctionValue, and an optional args[1] supplies the initial
         * accumulator.
         */
        fun reduceArray(
            array: ArrayValue,
            context: ExecutionContext,
            args: ArrayList<Value>,
            ascending: Boolean
        ): Value? {
            StdlibBridge.checkArgumentCount("reduce", args, 1)
            StdlibBridge.checkMaxArgumentCount(2, "reduce", args)

            val callbackNode = args[0]
            // The callback goes through the context's resolver cast to ValueResolver. A value that
            // is not a function logs a warning and returns null.
            val callback = (context.resolver as ValueResolver).resolve(context, callbackNode)
            if (callback !is FunctionValue) {
                ErrorHelper.logWarning("Callback should be a method")
                return null
            }
            var accumulator: Value?
            if (args.size == 2) {
                val initialNode = args[1]
                val initialValue = context.resolver.resolve(context, initialNode)
                if (initialValue is ErrorValue) {
                    ErrorHelper.logWarning("Failed to parse initial value")
                    return null
                }
                accumulator = initialValue
            } else {
                // Without an initial value an empty array is an error, since nothing could seed
                // the accumulator.
                if (array.size() == 0) {
                    ErrorHelper.logError("Empty array with no initial value error")
                    return null
                }
                accumulator = null
            }
            val size = array.size()
            // The walk goes from 0 up to size - 1 when ascending, and from size - 1 down to 0
            // otherwise.
            var index = if (ascending) 0 else size - 1
            val direction = if (ascending) 1 else -1
            val endIndex = if (ascending) size - 1 else 0
            // A null accumulator is seeded from the element at the first index in walk order, and
            // that index is then skipped. This happens with no initial value, or with an initial
            // value that resolved to null.
            if (accumulator == null) {
                accumulator = array.get(index)
                index += direction
            }
            // (endIndex - index) * direction stays non-negative while index lies inside the range.
            // Example, size 3 descending: after seeding from index 2, index 1 gives 1, index 0
            // gives 0, and index -1 gives -1, which stops the loop.
            while ((endIndex - index) * direction >= 0) {
                // Missing indices are skipped without calling the callback. Each call receives the
                // accumulator, the element, the index as a NumberValue and the array, and an
                // ErrorValue aborts the whole reduce with null.
                if (array.has(index)) {
                    val element = array.get(index)
                    accumulator = callback.call(
                        context,
                        listOf(accumulator, element, NumberValue(index.toDouble()), array)
                    )
                    if (accumulator is ErrorValue) {
                        ErrorHelper.logError("Reduce operation failed")
                        return null
                    }
                }
                index += direction
            }
            return accumulator
        }

        /**
         * Calls predicate with element, index and array for each present key, in keys() order, and
         * builds a new ArrayValue. A result equal to stopValue ends the scan without keeping that
         * element. With a non-null validValue only matching results are kept; with a null
         * validValue every element before the stop is kept.
         */
        fun filterArray(
            array: ArrayValue,
            context: ExecutionContext,
            predicate: PredicateValue,
            stopValue: Boolean?,
            validValue: Boolean?
        ): ArrayValue {
            val result = ArrayValue()
            val iterator = array.keys()
            while (iterator.hasNext()) {
                // Keys are cast to Int, so a key of any other type throws ClassCastException.
                val i = iterator.next() as Int
                if (!array.has(i))
                    continue
                val el = array.get(i)
                val call = predicate.call(
                    context,
                    listOf(el, NumberValue(i.toDouble()), array)
                )
                if (call.boolValue() == stopValue)
                    break
                if (validValue != null && call.boolValue() != validValue)
                    continue
                // The element is stored under its original index, so the output keeps gaps where
                // entries were dropped.
                result.put(i, el)
            }
            return result
        }

        fun isNullOrEmpty(str: String?) = str.isNullOrEmpty()

        /**
         * The returned IOException wraps the parameter e as its cause, because the catch variable
         * shadows e only inside the catch block. If canonicalPath throws, the free space is
         * skipped and a note about missing metadata is appended instead.
         */
        fun inoperableFileError(f: File, e: IOException): IOException {
            val message = StringBuilder("Inoperable file:")
            try {
                message.append(
                    " canonical[${f.canonicalPath}]"
                )
                message.append(
                    " freeSpace[${f.freeSpace}]"
                )
            } catch (e: IOException) {
                message.append(" failed to attach additional metadata")
            }
            return IOException(message.toString(), e)
        }

        /**
         * Every branch returns inoperableFileError(f, e), so the result is the same whatever the
         * parent's existence, type or permissions. A null parentFile also takes that path.
         */
        fun fileAccessError(f: File, e: IOException): IOException {
            val parent = f.parentFile ?: return inoperableFileError(f, e)
            when {
                !parent.exists() -> return inoperableFileError(f, e)
                parent.isFile -> when {
                    !parent.canRead() ->
                        return if (parent.canWrite()) inoperableFileError(f, e)
                        else inoperableFileError(f, e)

                    !parent.canWrite() ->
                        return inoperableFileError(f, e)

                    else -> return inoperableFileError(f, e)
                }

                !parent.canRead() ->
                    return if (parent.canWrite()) inoperableFileError(f, e)
                    else inoperableFileError(f, e)

                !parent.canWrite() ->
                    return inoperableFileError(f, e)

                else -> return inoperableFileError(f, e)
            }
        }

        /**
         * Returns at once if the lifecycle is already STARTED or later. Otherwise it suspends
         * after registering a StartedObserver that holds the continuation, and resuming that
         * continuation is left to the observer.
         */
        suspend fun awaitAtLeastStarted(registry: Lifecycle) {
            if (registry.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)) return

            var observer: LifecycleObserver? = null

            try {
                suspendCancellableCoroutine<Unit> { continuation ->
                    val newObserver = StartedObserver(continuation, 0)
                    observer = newObserver
                    registry.addObserver(newObserver)
                }
            } finally {
                // The finally block removes the observer both after normal resumption and after
                // cancellation, so no observer stays registered on the lifecycle.
                observer?.let {
                    registry.removeObserver(it)
                }
            }
        }

        /**
         * index < 0 is tested first, so a negative index with a negative size still gets a message
         * rather than the exception. The last branch assumes index > size. Example: index 5, size
         * 3 gives "index (5) must not be greater than size (3)".
         */
        fun badPositionMessage(index: Int, size: Int, descriptor: String): String {
            return when {
                index < 0 ->
                    "$descriptor ($index) must not be negative"

                size < 0 ->
                    throw IllegalArgumentException("negative size: $size")

                else ->
                    "$descriptor ($index) must not be greater than size ($size)"
            }
        }

        /**
         * The bracket and parenthesis show a half-open range, with start included and end
         * excluded.
         */
        fun emptyRangeMessage(start: Number, end: Number) =
            "Random range is empty: [$start, $end)."

        fun requireTrue(condition: Boolean) {
            if (condition) return
            TransportHelper.throwIllegalArgumentEmpty()
        }

        /**
         * Unlike the throwing checks, this only logs a warning and returns normally. The template
         * is formatted only when the check fails.
         */
        fun checkArgumentFormatted(expression: Boolean, errorMessageTemplate: String, errorMessageArg: Any?) {
            if (!expression) {
                ErrorHelper.logWarning(errorMessageTemplate.lenientFormat(errorMessageArg))
            }
        }

        /**
         * Valid indices run from 0 to size - 1. Example: index 3 with size 3 passes index >= 0, so
         * a non-negative size selects the "must be less than size" text. Index -1 selects the
         * "must not be negative" text whatever size is.
         */
        fun checkElementIndex(index: Int, size: Int) {
            if (index >= 0 && index < size) return
            val message = if (index >= 0) {
                if (size < 0) {
                    throw IllegalArgumentException("negative size: $size")
                }
                "%s (%s) must be less than size (%s)".lenientFormat("index", index, size)
            } else {
                "%s (%s) must not be negative".lenientFormat("index", index)
            }
            throw IndexOutOfBoundsException(message)
        }

        /**
         * The message is formatted only when value is null, and is then handed to
         * TransportHelper.throwNullPointer.
         */
        fun checkNotNullFormatted(value: Any?, errorMessageTemplate: String, errorMessageArg: Any?) {
            if (value != null) return
            TransportHelper.throwNullPointer(errorMessageTemplate.lenientFormat(errorMessageArg))
        }

        fun checkNotNullWithMessage(value: Any?, message: String) {
            if (value === null) TransportHelper.throwNullPointer(message)
        }

        /**
         * A position may equal size, unlike an element index: for size 3 the values 0 through 3
         * pass. Failures go to ErrorHelper.fail with the text from badPositionMessage.
         */
        fun checkPositionIndex(index: Int, size: Int) {
            if (index in 0..size) return
            ErrorHelper.fail(badPositionMessage(index, size, "index"))
        }

        /**
         * Checks that `[start, end]` is a valid range for an array of the given `size`. This typically
         * implies `0 <= start <= end <= size`.
         *
         * @throws IndexOutOfBoundsException if `start < 0`, `end < start`, or `end > size`
         * @throws IllegalArgumentException if `size < 0`
         */
        fun checkRangeIndices(start: Int, end: Int, size: Int) {
            // The message names the first bad bound. A start outside 0..size is reported first,
            // then an end outside it, and end < start only when both lie inside. Example: start 2,
            // end 1, size 5 gives the "end index (1) must not be less than start index (2)" text.
            if (start < 0 || end < start || end > size) {
                throw IndexOutOfBoundsException(
                    if (start in 0..size) {
                        if (end in 0..size) {
                            "end index (%s) must not be less than start index (%s)".lenientFormat(end, start)
                        } else {
                            badPositionMessage(end, size, "end index")
                        }
                    } else {
                        badPositionMessage(start, size, "start index")
                    }
                )
            }
        }

        /**
         * Only logs through ErrorHelper.logError, and execution continues when condition is false.
         */
        fun requireCondition(message: String, condition: Boolean) {
            if (!condition) ErrorHelper.logError(message)
        }

        /**
         * Integer division rounded toward positive infinity, because mode is fixed to CEILING. A
         * zero divisor throws before dividing, and an exact division returns early. Example: 7 by
         * 2 gives div 3, rem 1, signum 1, so 4. -7 by 2 gives div -3, rem -1, signum -1, so it
         * stays -3.
         */
        fun Int.divideRoundingUp(divisor: Int): Int {
            val mode = RoundingMode.CEILING
            if (divisor == 0) {
                throw ArithmeticException("/ by zero")
            }
            val div = this / divisor
            val rem = this - divisor * div
            if (rem == 0) return div

            // signum is 1 if the exact quotient is positive, -1 if it is negative
            val signum = 1 or (this xor divisor shr Int.SIZE_BITS - 1)
            val increment = when (mode) {
                RoundingMode.UNNECESSARY -> {
                    if (rem != 0) {
                        throw ArithmeticException("mode was UNNECESSARY, but rounding was necessary")
                    }
                    false
                }

                RoundingMode.DOWN -> false
                RoundingMode.FLOOR -> signum < 0
                RoundingMode.UP -> true
                RoundingMode.CEILING -> signum > 0
                RoundingMode.HALF_DOWN,
                RoundingMode.HALF_UP,
                RoundingMode.HALF_EVEN -> {
                    val absRem = Math.abs(rem)
                    absRem - (Math.abs(divisor) - absRem) > 0
                }
            }
            return if (increment) div + signum else div
        }

        /**
         * Encodes text in pieces through CharsetEncoding.encodeRange, writes each piece to sink
         * and moves start forward by that piece's length until it reaches toIndex. An empty or
         * inverted range writes nothing.
         */
        fun writeEncoded(
            encoder: CharsetEncoder,
            sink: OutputStream,
            text: CharSequence,
            fromIndex: Int,
            toIndex: Int
        ) {
            var start = fromIndex
            if (start < toIndex) {
                do {
                    val bytes = CharsetEncoding.encodeRange(encoder, text, start, toIndex)
                    sink.write(bytes, 0, bytes.size)
                    val length = bytes.size
                    if (length < 0) {
                        ErrorHelper.logError("Check failed.")
                        return
                    }
                    start += length
                } while (start < toIndex)
            }
        }

        /**
         * Each element goes to action and is then removed through the iterator, so the list is
         * empty on normal return. If action throws, the current element and the rest stay. action
         * must not change the list directly, because ArrayList iterators are fail-fast.
         */
        inline fun ArrayList_consumeAll(delete: ArrayList<Any?>, action: (Any?) -> Unit) {
            val iterator = delete.iterator()
            while (iterator.hasNext()) {
                val element = iterator.next()
                action(element)
                iterator.remove()
            }
        }

        /**
         * A negative index from IntentExtras.findColumnIndex means the column is missing. The
         * exception then lists every column name of the cursor, joined with ", ".
         */
        fun Cursor.findColumnIndexOrThrow(column: String): Int {
            val index = IntentExtras.findColumnIndex(this, column)
            if (index >= 0) return index
            val availableColumns = List(columnCount) { i -> getColumnName(i) }
            val availableColumnsStr = availableColumns.joinToString()
            throw IllegalArgumentException(
                "Column '$column' does not exist. Available columns: [$availableColumnsStr]"
            )
        }

        fun getNavigatorName(clazz: Class<*>): String? {
            val navNames = NavigatorNameCache.navNames
            var name = navNames[clazz]
            if (name == null) {
                val navigatorName = clazz.getAnnotation(Navigator.Name::class.java)
                name = navigatorName?.value
                if (name == null || name.isEmpty()) {
                    ErrorHelper.logInfo("No @Navigator.Name annotation found for ${clazz.simpleName}")
                    return null
                }
                navNames[clazz] = name
            }
            return name
        }

        /**
         * Picks a raw sound resource for each notification kind from one of two tables. The table
         * is chosen by whether appId contains a fixed lowercase substring, matched
         * case-sensitively. Any other kind calls logUnknownEvent and returns null. The URI is
         * built from the package name and the numeric resource id.
         */
        fun getNotificationSoundUri(
            channelId: NotificationKind,
            context: Context,
            mg: AppInfoProvider
        ): Uri? {
            val isMaxim = mg.appId.contains("maxim",
                ignoreCase = false)
            val drawable = if (isMaxim) {
                when (channelId) {
                    DriverMessageNotification ->
                        R.raw.driver_message_new
                    DriverWaitNotification ->
                        R.raw.driver_wait
                    MessageNotification ->
                        R.raw.message_new
                    StatusChange.INSTANCE ->
                        R.raw.status_change_new
                    OrderNotification ->
                        R.raw.order_notification_new
                    UnknownNotification ->
                        R.raw.driver_message_clone
                    else -> {
                        ErrorHelper.logUnknownEvent()
                        return null
                    }
                }
            } else {
                // In this table kinds share sounds: both driver kinds use one resource, and
                // MessageNotification and OrderNotification share another.
                when (channelId) {
                    DriverMessageNotification,
                    DriverWaitNotification ->
                        R.raw.driver_wait_clone
                    MessageNotification ->
                        R.raw.message_clone
                    StatusChange.INSTANCE ->
                        R.raw.status_change
                    OrderNotification ->
                        R.raw.message_clone
                    UnknownNotification ->
                        R.raw.driver_message_clone
                    else -> {
                        ErrorHelper.logUnknownEvent()
                        return null
                    }
                }
            }
            return Uri.parse("android.resource://${context.packageName}/$drawable")
        }

        /**
         * Null strings become empty, so DefaultedStrings never receives null.
         */
        fun StringTripleDto.withEmptyDefaults(): DefaultedStrings = DefaultedStrings(
            first.orEmpty(),
            second.orEmpty(),
            third.orEmpty()
        )

        /**
         * A null count becomes 0, and a missing message becomes ChatMessage.EMPTY.
         */
        fun ChatDisplayInfoDto.toDisplayInfo(): ChatDisplayInfo = ChatDisplayInfo(
            count ?: 0,
            primary?.toChatMessage() ?: ChatMessage.EMPTY,
            secondary?.toChatMessage() ?: ChatMessage.EMPTY
        )

        /**
         * For a TripUi status, maps each route entry to a RoutePoint paired with the tariff route
         * item at the same index; any other status type gives an empty list. A null tariff, or no
         * route item at that index, yields a point with no meta.
         */
        fun OrderStatus.buildItemsForList(
            scope: String,
            tariff: TaxiTariff?
        ): List<RoutePoint> {
            return when (val status = this) {
                is TripUi -> {
                    val rideStatus = status
                    rideStatus.routeEx.mapIndexedTo(arrayListOf()) { index, it ->
                        val tariffRouteItem = tariff?.getRouteItem(index)
                        if (tariffRouteItem != null) {
                            // A delivery item is changed in place. Its summary takes the delivery
                            // info text, and its extra text joins the delivery-screen options that
                            // have non-blank text, separated by \r\n and passed through
                            // ServiceTextTransform. Its point carries no address, while other item
                            // types keep the converted address.
                            when (tariffRouteItem.type) {
                                "delivery" -> {
                                    val firstOrNull = rideStatus.advancedDeliveryInfo
                                    tariffRouteItem.summary = firstOrNull?.text
                                    val options = rideStatus.getVisibleOptions(false)
                                    val deliveryOptions =
                                        options?.filterByScreen(OptionScreen.DELIVERY_SCREEN)
                                    val extraNotesOpt = deliveryOptions
                                        ?.filter { option ->
                                            val text = option.displayText
                                            text != null && !text.isBlank()
                                        }
                                        ?.joinToString(
                                            separator = "\r\n",
                                            transform = ServiceTextTransform(scope, 11)
                                        )
                                    tariffRouteItem.setExtraText(extraNotesOpt)
                                    RoutePoint(tariffRouteItem, null)
                                }

                                else -> {
                                    val address = it?.toAddress()
                                    RoutePoint(
                                        meta = tariffRouteItem,
                                        pointData = address
                                    )
                                }
                            }
                        } else {
                            val address = it?.toAddress()
                            RoutePoint(meta = null, pointData = address)
                        }
                    }
                }

                else -> emptyList()
            }
        }


        suspend fun dispatchSuspending(
            dispatcher: ActionDispatcher,
            action: String
        ) {
            dispatcher.dispatch(action, BadgeTextProvider(16))
        }

        // no reader
        val SHARED_HOLDER = SharedHolder(1)

        /**
         * Follows the same mapping as buildItemsForList for an order: the first tariff supplies
         * route items by index, and delivery items take text from deliveryInfo and services.
         * ServiceTextTransform gets 12 instead of 11. routePoints is copied into a new list first,
         * but the tariff route items are still changed in place.
         */
        fun OrderData.buildOrderItems(scope: String): ArrayList<RoutePoint> {
            val points = this.routePoints.toMutableList()
            val tariff = this.tariffs?.firstOrNull()

            return points.mapIndexedTo(arrayListOf()) { index, it ->
                val tariffRouteItem = tariff?.getRouteItem(index)
                if (tariffRouteItem != null) {
                    when (tariffRouteItem.type) {
                        "delivery" -> {
                            val firstOrNull = this.deliveryInfo
                            tariffRouteItem.summary = firstOrNull?.text

                            val optionsScopes =
                                this.services?.filterByScreen(OptionScreen.DELIVERY_SCREEN)

                            val extraNotesOpt = optionsScopes
                                ?.filter { option ->
                                    val text = option.displayText
                                    text != null && !text.isBlank()
                                }
                                ?.joinToString(
                                    separator = "\r\n",
                                    transform = ServiceTextTransform(scope, 12)
                                )

                            tariffRouteItem.setExtraText(extraNotesOpt)
                            RoutePoint(tariffRouteItem, null)
                        }

                        else -> {
                            val address = it?.toAddress()
                            RoutePoint(
                                meta = tariffRouteItem,
                                pointData = address
                            )
                        }
                    }
                } else {
                    val address = it?.toAddress()
                    RoutePoint(meta = null, pointData = address)
                }
            }
        }

        /**
         * True only when the first point has address data, the first tariff has no routeMeta, no
         * later point has address data and every extras value is null. An order with no points, or
         * a delivery first point, is never simple. Example: one addressed point with no meta and
         * null extras gives true; a second addressed point makes it false. Reading the property
         * also updates the delivery items.
         */
        val OrderData.isSimpleOrder: Boolean
            get() {
                val rideStatus = this
                val hasMeta = rideStatus.tariffs?.firstOrNull()?.routeMeta != null
                val actualPoints = this.buildOrderItems("")
                val mainPoint = actualPoints.firstOrNull()
                // The points after the first one, and any extras, make the order non-simple.
                val otherPoints = actualPoints.drop(1).toMutableList()
                val hasInfo =
                    otherPoints.any { it.pointData != null } || this.extras.values.any { it != null }
                return mainPoint?.pointData != null && !hasMeta && !hasInfo
            }
    }
}
