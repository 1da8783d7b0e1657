/*
 * Collects unrelated static helpers in one companion object: theme color lookup and sRGB/linear
 * color math, Latin–Cyrillic transliteration, bit and hash arithmetic, coroutine Job helpers and
 * suspending RecyclerView animations, biometric crypto-object creation and conversion, bitmap
 * labelling, Parcel and temp-file I/O, and byte escaping. None of the shown helpers read the
 * companion's mutable fields. Several helpers build on others: interpolateColor converts through
 * srgbToLinear and linearToSrgb, transliterateCyrillicToLatin maps each character through
 * cyrillicCharToLatin, animateSlideIn runs smoothScrollToPosition and awaitAnimationEnd in strict
 * sequence, and copyToTempFile releases streams through closeQuietly. The enclosing abstract class
 * also declares accessors for the waiter, listener and value slots of a FutureState, which a
 * subclass must implement.
 */
package unnamed

import unnamed.AppLog as DebugLog
import unnamed.Plate
import unnamed.PaintingPiece
import unnamed.AppUtils
import dagger.hilt.internal.GeneratedComponent
import kotlinx.coroutines.Job
import unnamed.WaiterNode as Waiter
import unnamed.ListenerNode as Listeners
import com.google.common.base.Throwables
import com.google.android.gms.common.internal.Preconditions as GmsPreconditions
import com.google.protobuf.ByteString
import com.google.protobuf.ExtensionRegistryLite
import androidx.biometric.BiometricPrompt.CryptoObject as CryptoHolder
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import com.google.android.material.resources.MaterialAttributes
import androidx.appcompat.content.res.AppCompatResources
import java.util.concurrent.atomic.AtomicInteger
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.hardware.biometrics.BiometricPrompt
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.ParcelFileDescriptor
import android.os.Parcelable
import android.security.identity.IdentityCredential
import android.util.Log
import android.util.TypedValue
import android.view.ViewPropertyAnimator
import android.view.animation.OvershootInterpolator
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.FloatRange
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pyaterochka.client.R
import com.priravik.feature.webview.ui.WebViewActivity
import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.Signature
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import java.util.Arrays
import java.util.ServiceConfigurationError
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.logging.Level
import java.util.logging.Logger
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.Mac
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.math.max
import kotlin.math.pow
import kotlinx.coroutines.CompletionHandler
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.suspendCancellableCoroutine
import org.maplibre.android.geometry.LatLng

abstract class CommonUtils {

    companion object {
        @JvmField
        var enabled: Boolean = false

        @JvmField
        var count: Int = 0

        @JvmField
        @Volatile
        var primaryText: String? = null

        @JvmField
        @Volatile
        var secondaryText: String? = null

        @JvmField
        @Volatile
        var auxiliaryText: String? = null

        const val NONE: Int = 0

        const val NO_FLAGS = 0

        @JvmField
        var executor: Executor? = null

        @JvmField
        @Volatile
        var config: Config? = null

        /**
         * The fields are passed by position, so their order here must match the EntryEntity
         * constructor's parameter order.
         */
        @JvmStatic
        fun toEntity(model: EntryModel): EntryEntity {
            return EntryEntity(model.id, model.name, model.description, model.value, model.type, model.extra)
        }

        @JvmField
        val IMAGE_DESTINATION = RenderProp("image-destination")

        @JvmField
        val IMAGE_REPLACEMENT_TEXT_IS_LINK = RenderProp("image-replacement-text-is-link")

        @JvmField
        val IMAGE_SIZE = RenderProp("image-size")

        @JvmField
        val lock: Any = Any()

        /**
         * Follows holders recursively until a GeneratedComponent is reached, then casts it to type;
         * Class.cast throws ClassCastException if it is not one. Anything else throws
         * IllegalStateException.
         */
        @JvmStatic
        fun unwrapComponent(maybeComponent: Any, type: Class<*>): Any? {
            when (maybeComponent) {
                is GeneratedComponent -> return type.cast(maybeComponent)
                is ComponentHolder -> return unwrapComponent(maybeComponent.getComponent(), type)
            }
            throw IllegalStateException("Given component holder " + maybeComponent.javaClass + " does not " +
                    "implement " + GeneratedComponent::class.java + " or " + ComponentHolder::class.java)
        }

        /**
         * Returns null when the theme does not define the attribute. Otherwise resolveColor turns
         * the TypedValue into a color int, preferring a referenced color resource over literal
         * data.
         */
        @JvmStatic
        fun resolveThemeInteger(
            attrId: Int, context: Context): Int? {
            val value: TypedValue? = MaterialAttributes.resolve(context.theme, attrId)
            return value?.let { resolveColor(context, it) }
        }

        @JvmStatic
        fun resolveThemeColorStateList(@AttrRes attrId: Int, context: Context): ColorStateList? {
            val value: TypedValue? = MaterialAttributes.resolve(context.theme, attrId)
            // A resource reference wins over literal data. A literal value of 0 (fully transparent
            // black) is treated the same as no value, so an attribute set to #00000000 returns
            // null here rather than a transparent list.
            return if (value == null) {
                null
            } else if (value.resourceId != Resources.ID_NULL) {
                AppCompatResources.getColorStateList(context, value.resourceId)
            } else if (value.data != 0) {
                ColorStateList.valueOf(value.data)
            } else {
                null
            }
        }

        /**
         * The resolver is wired to both the PendingResult and the returned holder before
         * task.compute runs, so the task can complete the future through the resolver either
         * synchronously or later.
         */
        @JvmStatic
        fun executeAndWrap(task: AsyncComputation): ListenableFutureHolder {
            val resolver = Resolver()
            val completer = PendingResult()
            resolver.completer = completer
            val future = ListenableFutureHolder(resolver)
            resolver.holder = future
            // The tag defaults to the task's class and is replaced only when compute returns a
            // non-null value.
            resolver.tag = task::class.java
            try {
                val debugTag = task.compute(resolver)
                if (debugTag != null) {
                    resolver.tag = debugTag
                }
            } catch (e: Exception) {
                future.delegate.setException(e)
            }
            return future
        }

        @JvmStatic
        fun createWebViewIntent(context: Context, nw: WebViewRequest): Intent {
            val intent = Intent(context, WebViewActivity::class.java)
            val bundle = Bundle()
            // The request's contents are written into the bundle by TypefaceCompatBase.toBundle,
            // and that bundle becomes the explicit intent's extras for WebViewActivity.
            TypefaceCompatBase.toBundle(nw, bundle)
            intent.putExtras(bundle)
            return intent
        }

        @JvmStatic
        fun getJob(context: CoroutineContext): Job? {
            // Looks up the Job element by its key. A context without a Job is logged through
            // DebugLog and yields null rather than an exception.
            val primaryJob: Job? = context[Job]
            if (primaryJob != null) {
                return primaryJob
            }
            DebugLog.log(
                context,
                "Current context doesn't contain Job in it: "
            )
            return null
        }

        /**
         * Dividing a distance in meters by meters-per-pixel gives roughly how many screen pixels
         * apart the two points lie at the projection's current zoom.
         */
        @JvmStatic
        fun isDistanceExceeded(
            projection: org.maplibre.android.maps.Projection,
            from: LatLng,
            to: LatLng,
        ): Boolean {
            // The denominator is the projection's meters per pixel at the mid latitude; the
            // ratio must exceed 50000.0 strictly.
            val diff = from.latitude + to.latitude
            val mercatorAveLatitudeScale = projection.getMetersPerPixelAtLatitude((diff / 2))
            // Example: if distanceTo returns 1,000,000 m and the projection reports 10 m per pixel
            // at the mid latitude, the ratio is 100,000, which exceeds 50,000, so the method
            // returns true. At 25 m per pixel the ratio is 40,000 and the method returns false.
            return (from.distanceTo(to) / mercatorAveLatitudeScale) > 50000.0
        }

        @JvmStatic
        @OptIn(InternalCoroutinesApi::class)
        fun attachCompletionHandler(
            job: Job,
            onCancelling: Boolean,
            handler: CompletionHandler,
        ): DisposableHandle {
            // Passing invokeImmediately = true makes the handler run at once if the job has
            // already completed. When onCancelling is true, the handler fires as soon as the job
            // starts cancelling rather than when it finishes. Disposing the returned handle
            // unregisters the handler.
            return job.invokeOnCompletion(onCancelling, true, handler)
        }

        @JvmStatic
        fun isBitSet(byte: Byte, position: Int): Boolean {
            // The byte is sign-extended to Long, so a negative byte also reports bits 8 through 63
            // as set. For example, byte -128 with position 10 returns true. Kotlin's shl uses only
            // the low six bits of position, so position 64 behaves like 0.
            return ((1L shl position) and byte.toLong()) != 0L
        }

        @JvmStatic
        fun hasSignificantAlpha(color: Int): Boolean {
            // Fully transparent is rejected explicitly. Any other color passes only when
            // ColorHelper.alphaFraction reports strictly more than one half.
            return color != Color.TRANSPARENT
                    && ColorHelper.alphaFraction(color) > 0.5
        }

        /**
         * Reads Latin digraphs and trigraphs left to right and emits one Cyrillic letter per
         * group. For example, "Zhuk" becomes "жук": Z followed by h gives ж, and u and k map
         * singly. Any IllegalArgumentException thrown inside is caught by runCatching, so any
         * unreadable sequence makes the whole result the empty string instead of a partial one.
         */
        @JvmStatic
        fun transliterateLatinToCyrillic(latin: String): String = runCatching {
            buildString(latin.length) {
                var i = 0
                while (i < latin.length) {
                    val char = latin[i]
                    // The variable named uppercase is true when the input character is lowercase,
                    // and each branch then appends the lowercase Cyrillic form. Input case is
                    // therefore preserved letter by letter.
                    val uppercase = char.isLowerCase()
                    val upper = char.uppercaseChar()
                    if (upper == 'J') {
                        val next = i + 1
                        // A J as the last character is dropped silently: i moves past the end and
                        // the loop exits.
                        if (next >= latin.length) {
                            i = next
                            continue
                        }
                        when (val following = latin[next].uppercaseChar()) {
                            'A' -> {
                                append(if (uppercase) 'я' else 'Я')
                                // Setting i to next here and adding one at the loop's end consumes
                                // two input characters for JA, JO and JU.
                                i = next
                            }
                            'H' -> {
                                // JHH becomes ъ and JH becomes ь. For "JHH", i jumps to 2, the
                                // third H matches, and the final increment brings i to 3,
                                // consuming all three characters. Without a third H, i is reset to
                                // next, so only J and H are consumed.
                                i += 2
                                if (i < latin.length && latin[i].uppercaseChar() == 'H') {
                                    append(if (uppercase) 'ъ' else 'Ъ')
                                } else {
                                    append(if (uppercase) 'ь' else 'Ь')
                                    i = next
                                }
                            }
                            'O' -> {
                                append(if (uppercase) 'ё' else 'Ё')
                                i = next
                            }
                            'U' -> {
                                append(if (uppercase) 'ю' else 'Ю')
                                i = next
                            }
                            else -> {
                                // Any J followed by a letter other than A, H, O or U throws.
                                // Through runCatching, "Jx" therefore yields "".
                                throw IllegalArgumentException("Illegal transliterated symbol '$following' at position $next")
                            }
                        }
                    } else {
                        val next = i + 1
                        // A following H marks a digraph. Only C, E, I, K, S and Z may precede it,
                        // so an input such as "Th" throws and the whole result becomes "".
                        if (next < latin.length && latin[next].uppercaseChar() == 'H') {
                            when (upper) {
                                'C' -> append(if (uppercase) 'ч' else 'Ч')
                                'E' -> append(if (uppercase) 'э' else 'Э')
                                'I' -> append(if (uppercase) 'ы' else 'Ы')
                                'K' -> append(if (uppercase) 'х' else 'Х')
                                'S' -> if (i + 2 < latin.length && latin[i + 2].uppercaseChar() == 'H') {
                                    append(if (uppercase) 'щ' else 'Щ')
                                    i = next
                                } else {
                                    append(if (uppercase) 'ш' else 'Ш')
                                }
                                'Z' -> append(if (uppercase) 'ж' else 'Ж')
                                else -> {
                                    throw IllegalArgumentException("Illegal transliterated symbol '$upper' at position $i")
                                }
                            }
                            // Skips the H of the digraph. Together with the loop's increment, two
                            // characters are consumed.
                            i++
                        } else {
                            when (upper) {
                                'A' -> append(if (uppercase) 'а' else 'А')
                                'B' -> append(if (uppercase) 'б' else 'Б')
                                'C' -> append(if (uppercase) 'ц' else 'Ц')
                                'D' -> append(if (uppercase) 'д' else 'Д')
                                'E' -> append(if (uppercase) 'е' else 'Е')
                                'F' -> append(if (uppercase) 'ф' else 'Ф')
                                'G' -> append(if (uppercase) 'г' else 'Г')
                                'I' -> append(if (uppercase) 'и' else 'И')
                                'K' -> append(if (uppercase) 'к' else 'К')
                                'L' -> append(if (uppercase) 'л' else 'Л')
                                'M' -> append(if (uppercase) 'м' else 'М')
                                'N' -> append(if (uppercase) 'н' else 'Н')
                                'O' -> append(if (uppercase) 'о' else 'О')
                                'P' -> append(if (uppercase) 'п' else 'П')
                                'R' -> append(if (uppercase) 'р' else 'Р')
                                'S' -> append(if (uppercase) 'с' else 'С')
                                'T' -> append(if (uppercase) 'т' else 'Т')
                                'U' -> append(if (uppercase) 'у' else 'У')
                                'V' -> append(if (uppercase) 'в' else 'В')
                                'Y' -> append(if (uppercase) 'й' else 'Й')
                                'Z' -> append(if (uppercase) 'з' else 'З')
                                else -> append(applyCase(upper, uppercase))
                            }
                        }
                    }
                    i++
                }
            }
        }.getOrDefault("")

        @JvmStatic
        fun blendWithAlpha(fraction: Float, baseColor: Int, overlayColor: Int): Int {
            // Only the overlay's alpha is scaled before compositing. For example, overlay alpha
            // 200 with fraction 0.5 rounds to 100, and that half-strength overlay is then
            // composited over baseColor.
            return ColorHelper.compositeColors(
                ColorHelper.setAlphaComponent(overlayColor, Math.round(Color.alpha(overlayColor) * fraction)),
                baseColor
            )
        }

        @JvmStatic
        fun resolveColor(context: Context, value: TypedValue): Int {
            val resourceId: Int = value.resourceId
            // A referenced color resource wins and is resolved through the context. Otherwise the
            // TypedValue's data field already holds the literal color.
            return if (resourceId != Resources.ID_NULL) {
                context.getColor(resourceId)
            } else {
                value.data
            }
        }

        /**
         * Plays a two-phase nudge. First the list is shifted 16 dp toward the start edge while it
         * smooth-scrolls to scrollPosition, then it springs back with an overshoot. Next it is
         * shifted to the other side while scrolling back to position 0 at a faster rate (80 rather
         * than 160 ms per inch), and springs back again. Each await must finish before the next
         * step begins.
         */
        @JvmStatic
        suspend fun animateSlideIn(list: RecyclerView, scrollPosition: Int) {
            val distance = UiUtils.dpToPx(16f, list.context)
            // isLayoutRtl flips the sign so the offset points at the start side in both
            // directions. For example, with a distance of 40 px, an LTR list starts at -40 and an
            // RTL list at +40.
            list.translationX = if (list.isLayoutRtl) {
                distance
            } else {
                -distance
            }
            smoothScrollToPosition(list, scrollPosition, 160f)
            list.animate()
                .translationX(0f)
                .setDuration(500L)
                .setInterpolator(OvershootInterpolator(2f))
                .awaitAnimationEnd()
            // The second phase starts from the opposite side of the first.
            list.translationX = if (list.isLayoutRtl) {
                -distance
            } else {
                distance
            }
            smoothScrollToPosition(list, 0, 80f)
            list.animate()
                .translationX(0f)
                .setDuration(500L)
                .setInterpolator(OvershootInterpolator(2f))
                .awaitAnimationEnd()
        }

        @JvmStatic
        fun setBit(byte: Byte, position: Int): Byte {
            // Bits are set in Int and then truncated to the low eight bits. A position of 8 or
            // above therefore has no effect; for example, setBit(0, 8) returns 0.
            return (byte.toInt() or (1 shl position)).toByte()
        }

        // Moves the angle by a full turn when the target lies more than half a turn away.
        @JvmStatic
        fun adjustAngle(angle: Float, target: Float): Float {
            // Example: angle 10 with target 350 gives delta 340, which exceeds 180, so the method
            // returns 370, which is 20 degrees from the target instead of 340. A delta of exactly
            // ±180 leaves the angle unchanged.
            val delta = (target - angle).toDouble()
            if (delta > 180.0) {
                return angle + 360.0f
            }
            return if (delta < -180.0) angle - 360.0f else angle
        }

        @JvmStatic
        fun clearBit(byte: Byte, position: Int): Byte {
            // The mask is inverted in Int. For a position of 8 or above, the low byte of the mask
            // is all ones, so the byte comes back unchanged.
            return (byte.toInt() and (1 shl position).inv()).toByte()
        }

        /**
         * Converts the androidx crypto wrapper to the platform one. The first non-null primitive
         * wins, in the order cipher, signature, mac, identity credential. If none is present, or
         * only a credential exists on an API level below 30, the method returns null.
         */
        @JvmStatic
        fun wrapForBiometricPrompt(cryptoObject: CryptoHolder?): BiometricPrompt.CryptoObject? {
            if (cryptoObject == null) {
                return null
            }
            val cipher = cryptoObject.cipher
            if (cipher != null) {
                return BiometricPrompt.CryptoObject(cipher)
            }
            val signature = cryptoObject.signature
            if (signature != null) {
                return BiometricPrompt.CryptoObject(signature)
            }
            val mac = cryptoObject.mac
            if (mac != null) {
                return BiometricPrompt.CryptoObject(mac)
            }
            // The platform CryptoObject constructor that takes an IdentityCredential exists only
            // from API 30, so the credential is looked at only on those versions.
            if (Build.VERSION.SDK_INT >= 30) {
                val credential = cryptoObject.identityCredential
                if (credential != null) {
                    return BiometricPrompt.CryptoObject(credential)
                }
            }
            return null
        }

        // Draws the overlay labels onto a copy of the bitmap, padded above and below.
        @JvmStatic
        fun renderLabeledBitmap(context: Context, bitmap: Bitmap?, overlay: Plate, scale: Float): Bitmap? {
            if (bitmap != null) {
                val config = Bitmap.Config.ARGB_8888
                // Copying into a mutable ARGB_8888 bitmap leaves the caller's bitmap untouched,
                // whatever its original config.
                var source = bitmap.copy(config, true)
                if (scale != 1.0f) {
                    source = Bitmap.createScaledBitmap(
                        source, (source.width * scale).toInt(),
                        (source.height * scale).toInt(), true
                    )
                }
                // The padding is 12 dp converted to pixels and then multiplied by scale. For
                // example, at density 2 and scale 1.5 it is 24 × 1.5 = 36 px.
                val padding = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 12.0f, context.resources.displayMetrics
                ) * scale
                // The result keeps the source width, and its height gains twice the truncated
                // padding. The image is drawn at y = padding, leaving equal empty bands above and
                // below.
                val result = Bitmap.createBitmap(source.width, padding.toInt() * 2 + source.height, config)
                val canvas = Canvas(result)
                canvas.drawBitmap(source, 0.0f, padding, Paint(Paint.FILTER_BITMAP_FLAG))
                val labels = overlay.paintingPieces
                // A null label list draws nothing, but the padded copy is still returned.
                for (label in labels ?: emptyList<PaintingPiece>()) {
                    // Arabic text is drawn smaller and shifted
                    var hasArabic = false
                    // The scan runs only under an RTL locale. It walks whole code points, so
                    // surrogate pairs are skipped as units, and it stops at the first code point
                    // from 1536 to 1760 inclusive.
                    if (LocaleUtils.isRtl()) {
                        val text = label.getText() ?: ""
                        var index = 0
                        while (index < text.length) {
                            val codePoint = text.codePointAt(index)
                            if (1536 <= codePoint && codePoint < 1761) {
                                hasArabic = true
                                break
                            }
                            index += Character.charCount(codePoint)
                        }
                    }
                    val paint = Paint()
                    paint.style = Paint.Style.FILL
                    val color = label.getColor()
                    if (color != null) {
                        // Color.parseColor throws IllegalArgumentException for an unparseable
                        // string. A label with no color keeps Paint's default black.
                        paint.color = Color.parseColor(color)
                    }
                    val size = label.getSize()
                    // A missing size counts as 0. For example, size 20 at scale 1 in the matched
                    // range becomes 16, and that value is then multiplied by AppUtils.getFactor()
                    // for the final text size.
                    val textSize = ((size ?: 0) * scale * (if (hasArabic) 0.8f else 1.0f)).toDouble()
                    paint.textSize = (AppUtils.getFactor() * textSize).toFloat()
                    paint.isAntiAlias = true
                    paint.isDither = true
                    paint.typeface = Typeface.create(context.resources.getFont(R.font.regular), Typeface.BOLD)
                    val clip = Rect()
                    canvas.getClipBounds(clip)
                    val bounds = RectF(clip)
                    val measuredText = label.getText() ?: ""
                    bounds.right = paint.measureText(measuredText, 0, measuredText.length)
                    bounds.bottom = paint.descent() - paint.ascent()
                    // The label's x and y are scaled by scale and by AppUtils.getFactor(), plus
                    // 1.05 in the matched case. Only bounds.left and bounds.top are used for
                    // drawing below.
                    val left = (label.getX() ?: 0) * scale
                    bounds.left = (left * (if (hasArabic) 1.05f else 1.0f) * AppUtils.getFactor()).toFloat()
                    val top = (label.getY() ?: 0) * scale
                    bounds.top = (top * (if (hasArabic) 1.05f else 1.0f) * AppUtils.getFactor()).toFloat()
                    // drawText takes a baseline, so subtracting the negative ascent turns the
                    // label's y into the top of its glyphs. Adding the padding shifts the text
                    // into the image area below the top band.
                    canvas.drawText(label.getText() ?: "", bounds.left, bounds.top - paint.ascent() + padding, paint)
                }
                return result
            }
            return null
        }

        @JvmStatic
        fun scrambleHash(hashCode: Int): Int {
            // The Long literal is converted to Int because the constant exceeds Int.MAX_VALUE.
            // Both multiplications wrap silently on overflow, and the rotation moves the high 15
            // bits to the bottom.
            var scrambledHash = hashCode * 0xcc9e2d51L.toInt()
            scrambledHash = scrambledHash.rotateLeft(15)
            scrambledHash *= 0x1b873593
            return scrambledHash
        }

        @JvmStatic
        @Throws(IOException::class)
        fun copyToTempFile(descriptor: ParcelFileDescriptor, directory: File): File {
            // AutoCloseInputStream closes the descriptor when the stream is closed, so the caller
            // must not reuse the descriptor after this call.
            val input: InputStream = ParcelFileDescriptor.AutoCloseInputStream(descriptor)
            try {
                directory.mkdirs()
                // The directory is created if missing, and createTempFile picks a unique
                // "asset…tmp" name. An IOException from either of these steps escapes as
                // IOException, because it happens outside the inner try.
                val file = File.createTempFile("asset", ".tmp", directory)
                var output: FileOutputStream? = null
                try {
                    output = FileOutputStream(file)
                    // Copies in 10,240-byte chunks until read returns a negative count at end of
                    // stream.
                    val buffer = ByteArray(10240)
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) {
                            break
                        }
                        output.write(buffer, 0, read)
                    }
                } catch (e: IOException) {
                    closeQuietly(input)
                    closeQuietly(output)
                    file.delete()
                    throw RuntimeException(e)
                } catch (e: Throwable) {
                    closeQuietly(input)
                    closeQuietly(output)
                    file.delete()
                    throw e
                }
                closeQuietly(input)
                closeQuietly(output)
                return file
            } finally {
                // Closing the input again here is harmless because Closeable.close has no effect
                // on an already-closed stream, and closeQuietly swallows any IOException.
                closeQuietly(input)
            }
        }

        @JvmStatic
        fun buildString(code: Int, hash: Int, id: Byte, key: String, value: String): String {
            // The capacity counts the decimal digits of hash and code plus id, clamped at 0. It is
            // only a sizing hint: key and value are not counted, and the builder grows as needed.
            val totalLength = max(0, hash.toString().length + id + code.toString().length)

            // Example: code 7, hash 42, key "a" and value "b" produce "a42b7". The id parameter
            // affects only the initial capacity, not the text.
            return StringBuilder(totalLength)
                .append(key)
                .append(hash)
                .append(value)
                .append(code)
                .toString()
        }

        @JvmStatic
        fun loadExtensionRegistry(): ExtensionRegistryLite? {
            val classLoader = CommonUtils::class.java.classLoader
            if (ExtensionRegistryLite::class.java == ExtensionRegistryLite::class.java) {
                val loaderClass: Class<*>? = try {
                    // Loading with initialize = true runs the class's static initializers. A
                    // missing class is not an error and simply skips this branch.
                    Class.forName("com.google.protobuf.BlazeGeneratedExtensionRegistryLiteLoader", true, classLoader)
                } catch (e: ClassNotFoundException) {
                    null
                }
                if (loaderClass != null) {
                    try {
                        // The generated loader can never be used as a registry loader here
                        if (loaderClass.getConstructor().newInstance() != null) {
                            throw ClassCastException()
                        }
                    } catch (e: ReflectiveOperationException) {
                        throw IllegalStateException(e)
                    }
                    throw NullPointerException()
                }
            }
            val iterator: Iterator<CommonUtils?> = try {
                Arrays.asList(*arrayOf<CommonUtils?>()).iterator()
            } catch (e: Throwable) {
                // A failure while building the iterator is rethrown as ServiceConfigurationError.
                throw ServiceConfigurationError(e.message, e)
            }
            val registries = ArrayList<ExtensionRegistryLite>()
            while (iterator.hasNext()) {
                try {
                    if (iterator.next() != null) {
                        throw ClassCastException()
                    }
                } catch (e: ServiceConfigurationError) {
                    // A ServiceConfigurationError raised for one entry is logged at SEVERE under
                    // the protobuf loader's logger name, and iteration moves on to the next entry.
                    Logger.getLogger("com.google.protobuf.GeneratedExtensionRegistryLoader")
                        .logp(
                            Level.SEVERE, "com.google.protobuf.GeneratedExtensionRegistryLoader", "load",
                            "Unable to load " + ExtensionRegistryLite::class.java.simpleName, e
                        )
                    continue
                }
                throw NullPointerException()
            }
            // A single registry is returned as is, none yields null, and several are merged by
            // reflectively calling ExtensionRegistryLite.combine with the list.
            if (registries.size == 1) {
                return registries[0]
            }
            if (registries.size == 0) {
                return null
            }
            try {
                return ExtensionRegistryLite::class.java.getMethod("combine", Collection::class.java)
                    .invoke(null, registries) as ExtensionRegistryLite?
            } catch (e: ReflectiveOperationException) {
                throw IllegalStateException(e)
            }
        }

        /**
         * Applies the standard sRGB decoding curve to a channel in 0..1. Below the threshold the
         * curve is linear. For example, 0.5 gives ((0.555 / 1.055)^2.4) ≈ 0.214.
         */
        @JvmStatic
        fun srgbToLinear(srgb: Float): Float {
            return if (srgb <= 0.04045f) {
                srgb / 12.92f
            } else {
                ((srgb + 0.055f) / 1.055f).toDouble().pow(2.4f.toDouble()).toFloat()
            }
        }

        /**
         * A null argument is ignored and only IOException is suppressed; a RuntimeException from
         * close still propagates.
         */
        @JvmStatic
        fun closeQuietly(closeable: Closeable?) {
            try {
                closeable?.close()
            } catch (e: IOException) {
                // Suppress the exception
            }
        }

        /**
         * Creates a new active Job with no parent, so cancelling it affects nothing else.
         */
        @JvmStatic
        fun createDefault(): Job = Job(null)

        /**
         * The inverse of srgbToLinear. The threshold 0.0031308 is 0.04045 / 12.92, so the two
         * linear segments meet, and 0.214 maps back to about 0.5.
         */
        @JvmStatic
        fun linearToSrgb(linear: Float): Float {
            return if (linear <= 0.0031308f) {
                linear * 12.92f
            } else {
                (linear.toDouble().pow((1 / 2.4f).toDouble()) * 1.055f - 0.055f).toFloat()
            }
        }

        @JvmStatic
        fun appendChar(appendable: Appendable, char: Char) {
            try {
                appendable.append(char)
            } catch (e: IOException) {
                // Guava's propagate rethrows the IOException wrapped in a RuntimeException, so
                // callers see an unchecked exception instead of a checked one.
                Throwables.propagate(e)
            }
        }

        @JvmStatic
        suspend fun ViewPropertyAnimator.awaitAnimationEnd() = suspendCancellableCoroutine<Unit> { cont ->
            withEndAction { cont.resume(Unit) }
            cont.invokeOnCancellation {
                // Cancelling the coroutine cancels the animator, so the view stops animating
                // instead of running on after the caller has gone.
                cancel()
            }
            start()
        }

        @JvmStatic
        suspend fun smoothScrollToPosition(
            list: RecyclerView,
            scrollPosition: Int,
            millisecondsPerInch: Float,
        ) = suspendCancellableCoroutine<Unit> { cont ->
            val finished = AtomicInteger(0)
            val listener = ScrollCompletionListener(finished, cont)
            list.addOnScrollListener(listener)
            (list.layoutManager as? LinearLayoutManager)?.let { layoutManager ->
                val scroller = PositionSmoothScroller(millisecondsPerInch, list.context)
                scroller.targetPosition = scrollPosition
                layoutManager.startSmoothScroll(scroller)
            }
            cont.invokeOnCancellation {
                // On cancellation the listener is detached so it cannot touch the list or the
                // continuation later.
                list.removeOnScrollListener(listener)
            }
        }

        @JvmStatic
        fun CoroutineContext.cancelJob() {
            val job = get(Job)
            // Cancels the context's Job with no cause. A context without a Job is left alone.
            job?.cancel(null)
        }

        @JvmStatic
        fun CoroutineContext.cancelChildJobs() {
            val job = get(Job) ?: return
            // Only the children are cancelled; the job itself stays active and can start new
            // children.
            job.children?.forEach { child ->
                child.cancel(null)
            }
        }

        @JvmStatic
        fun applyCase(char: Char, uppercase: Boolean): Char {
            // Expects an uppercase input. When the flag is true, meaning the original character
            // was lowercase, the lowercase form is returned; otherwise the character comes back as
            // given. For example, ('X', true) returns 'x' and ('5', true) returns '5'.
            return if (uppercase) char.lowercaseChar() else char
        }

        @JvmStatic
        fun checkCondition(message: String, condition: Boolean) {
            if (!condition) {
                // When the condition is false, the message is handed to Preconditions.fail.
                Preconditions.fail(message)
            }
        }

        @JvmStatic
        fun checkNonNegative(value: Int) {
            // Zero passes; only a negative value reaches TransportHelper.
            if (value < 0) {
                TransportHelper.throwIllegalArgumentEmpty()
            }
        }

        @JvmStatic
        fun checkNotNull(obj: Any?, methodName: String) {
            // The method name is passed along so the helper can identify where the null came from.
            if (obj == null) {
                TransportHelper.throwNullPointer(methodName)
            }
        }

        @JvmStatic
        fun scaleAlpha(color: Int, alpha: Int): Int {
            // Multiplies the two alphas as fractions of 255 using integer division. For example,
            // color alpha 200 with alpha 128 gives 25600 / 255 = 100. An alpha of 255 keeps the
            // color's alpha as it is.
            return ColorHelper.setAlphaComponent(color, Color.alpha(color) * alpha / 255)
        }

        @JvmStatic
        fun createThreadPool(daemon: Boolean): ExecutorService {
            // The pool size is availableProcessors - 1, clamped to the range 2..4. For example, 1
            // core gives 2, 4 cores give 3, and 8 cores give 4.
            val concurrency = max(2, minOf(Runtime.getRuntime().availableProcessors() - 1, 4))
            val factory = ThreadFactoryImpl(daemon)
            val pool = Executors.newFixedThreadPool(concurrency, factory)
            return pool
        }

        @JvmStatic
        fun createFakeCryptoObject(): CryptoHolder? {
            try {
                val keyStore = KeyStore.getInstance("AndroidKeyStore")
                keyStore.load(null)
                // Purpose 3 combines KeyProperties.PURPOSE_ENCRYPT (1) and PURPOSE_DECRYPT (2).
                // The key is an AES key in CBC mode with PKCS7 padding, stored in AndroidKeyStore
                // under the alias "androidxBiometric".
                val builder = KeyGenParameterSpec.Builder("androidxBiometric", 3)
                builder.setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                builder.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                val keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore")
                keyGenerator.init(builder.build())
                keyGenerator.generateKey()
                // The key just generated is read back from the keystore by the same alias. The
                // cipher is then initialised for encryption, so the returned CryptoHolder is ready
                // for a biometric prompt.
                val key = keyStore.getKey("androidxBiometric", null) as SecretKey?
                val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
                cipher.init(Cipher.ENCRYPT_MODE, key)
                return CryptoHolder(cipher)
            } catch (e: Exception) {
                // Only these keystore, crypto and I/O exceptions are logged and turned into null.
                // Any other exception, including a ClassCastException from the key lookup, is
                // rethrown.
                if (e is NoSuchPaddingException || e is NoSuchAlgorithmException || e is CertificateException ||
                    e is KeyStoreException || e is InvalidKeyException || e is InvalidAlgorithmParameterException ||
                    e is UnrecoverableKeyException || e is IOException || e is NoSuchProviderException
                ) {
                    Log.w("CryptoObjectUtils", "Failed to create fake crypto object.", e)
                    return null
                }
                throw e
            }
        }

        @JvmStatic
        fun cyrillicCharToLatin(char: Char): String = runCatching {
            // Expects an uppercase letter. Each output is the Latin group that
            // transliterateLatinToCyrillic reads back, for example Щ → "SHH" and Ъ → "JHH". A
            // lowercase or non-Cyrillic character is returned as its own one-character string.
            when (char) {
                'А' -> "A"
                'Б' -> "B"
                'В' -> "V"
                'Г' -> "G"
                'Д' -> "D"
                'Е' -> "E"
                'Ё' -> "JO"
                'Ж' -> "ZH"
                'З' -> "Z"
                'И' -> "I"
                'Й' -> "Y"
                'К' -> "K"
                'Л' -> "L"
                'М' -> "M"
                'Н' -> "N"
                'О' -> "O"
                'П' -> "P"
                'Р' -> "R"
                'С' -> "S"
                'Т' -> "T"
                'У' -> "U"
                'Ф' -> "F"
                'Х' -> "KH"
                'Ц' -> "C"
                'Ч' -> "CH"
                'Ш' -> "SH"
                'Щ' -> "SHH"
                'Ъ' -> "JHH"
                'Ы' -> "IH"
                'Ь' -> "JH"
                'Э' -> "EH"
                'Ю' -> "JU"
                'Я' -> "JA"
                else -> "$char"
            }
        }.getOrDefault("")

        @JvmStatic
        fun transliterateCyrillicToLatin(cyrillic: String): String = runCatching {
            // The capacity doubles the input length to leave room for multi-letter outputs. Up to
            // three letters per character are possible, but the builder grows as needed.
            buildString(cyrillic.length * 2) {
                cyrillic.forEach {
                    // Each character is uppercased for lookup, and the result is lowercased only
                    // if the original was lowercase. For example, "Щи" becomes "SHHi", and a
                    // mixed-case input keeps its case letter by letter.
                    val uppercase = it.uppercaseChar()
                    var latin = cyrillicCharToLatin(uppercase)
                    if (it != uppercase) {
                        latin = latin.lowercase()
                    }
                    append(latin)
                }
            }
        }.getOrDefault("")

        @JvmStatic
        fun unmarshallFromBytes(
            byteArray: ByteArray,
            creator: Parcelable.Creator<*>
        ): Parcelable? {
            GmsPreconditions.checkNotNull(creator)
            val parcel = Parcel.obtain()
            // unmarshall leaves the read position at the end of the data. Rewinding to 0 lets the
            // creator read from the first byte.
            parcel.unmarshall(byteArray, 0, byteArray.size)
            parcel.setDataPosition(0)
            val item = creator.createFromParcel(parcel) as Parcelable?
            parcel.recycle()
            return item
        }

        @OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
        @JvmStatic
        fun CoroutineContext.ensureActive() {
            val job = get(Job)
            // Any Job that is no longer active, whether cancelled or completed, throws its
            // cancellation exception. A context without a Job never throws.
            if (job != null && !job.isActive) {
                throw job.getCancellationException()
            }
        }

        @JvmStatic
        fun escapeBytes(input: ByteString): String {
            // Produces a C-style escaped string. The capacity is the byte count, and escapes make
            // the builder grow past it.
            val builder = StringBuilder(input.size())
            for (i in 0 until input.size()) {
                val b: Byte = input.byteAt(i)
                when (b.toInt()) {
                    34 -> builder.append("\\\"")
                    39 -> builder.append("\\'")
                    92 -> builder.append("\\\\")
                    7 -> builder.append("\\a")
                    8 -> builder.append("\\b")
                    9 -> builder.append("\\t")
                    10 -> builder.append("\\n")
                    11 -> builder.append("\\v")
                    12 -> builder.append("\\f")
                    13 -> builder.append("\\r")
                    else -> {
                        // Bytes are signed, so values from 128 to 255 arrive negative, fail the
                        // printable check and are written in octal.
                        if (b >= 32 && b <= 126) {
                            builder.append(b.toInt().toChar())
                        } else {
                            // octal escape
                            builder.append('\\')
                            // Three octal digits come from bits 7–6, 5–3 and 2–0; adding 48 turns
                            // each into '0'..'7'. For example, byte -1 (0xFF) becomes "\377" and
                            // byte 0 becomes "\000".
                            builder.append(((b.toInt() ushr 6 and 3) + 48).toChar())
                            builder.append(((b.toInt() ushr 3 and 7) + 48).toChar())
                            builder.append(((b.toInt() and 7) + 48).toChar())
                        }
                    }
                }
            }
            return builder.toString()
        }

        @JvmStatic
        fun interpolateColor(
            @FloatRange(from = 0.0, to = 1.0) fraction: Float,
            @ColorInt startColor: Int,
            @ColorInt endColor: Int,
        ): Int {
            // Equal colors, or a fraction at or outside 0..1, return an endpoint directly, so the
            // color conversion below runs only for fractions strictly between 0 and 1.
            if (startColor == endColor) {
                return startColor
            }

            if (fraction <= 0.0f) {
                return startColor
            }

            if (fraction >= 1.0f) {
                return endColor
            }
            // Each channel is unpacked to 0..1. Red, green and blue are then decoded to linear
            // light, so the blend happens in linear space, while alpha stays as a plain fraction.
            // For example, a red byte of 128 becomes 0.502 and then about 0.216 after decoding.
            var aStart = (startColor shr 24 and 0xff) / 255.0f
            var rStart = srgbToLinear(
                (startColor shr 16 and 0xff) / 255.0f
            )
            var gStart = srgbToLinear(
                (startColor shr 8 and 0xff) / 255.0f
            )
            var bStart = srgbToLinear(
                (startColor and 0xff) / 255.0f
            )
            val aEnd = (endColor shr 24 and 0xff) / 255.0f
            val rEnd = srgbToLinear(
                (endColor shr 16 and 0xff) / 255.0f
            )
            val gEnd = srgbToLinear(
                (endColor shr 8 and 0xff) / 255.0f
            )
            val bEnd = srgbToLinear(
                (endColor and 0xff) / 255.0f
            )
            // interpolate
            aStart = LayoutInflaterUtils.interpolate(aEnd, aStart, fraction, aStart)
            rStart = LayoutInflaterUtils.interpolate(rEnd, rStart, fraction, rStart)
            gStart = LayoutInflaterUtils.interpolate(gEnd, gStart, fraction, gStart)
            bStart = LayoutInflaterUtils.interpolate(bEnd, bStart, fraction, bStart)
            // convert back to sRGB
            val red: Float = linearToSrgb(rStart) * 255.0f
            val green: Float = linearToSrgb(gStart) * 255.0f
            val blue: Float = linearToSrgb(bStart) * 255.0f
            // The blended channels are re-encoded to sRGB, scaled to 0..255, rounded, and packed
            // back as ARGB with alpha in the top byte.
            return Math.round(aStart * 255.0f) shl 24 or
                    (Math.round(red) shl 16) or
                    (Math.round(green) shl 8) or
                    Math.round(blue)
        }
    }

    /**
     * These accessors, which a subclass must implement, read and replace the waiter links, waiter
     * threads, listener list and value of a FutureState. The compareAndSet members return a
     * Boolean to their callers.
     */
    abstract fun setNextWaiter(waiter: Waiter?, newNext: Waiter?)

    abstract fun setWaiterThread(waiter: Waiter, newThread: Thread?)

    abstract fun compareAndSetListeners(self: FutureState, cmp: Listeners, `val`: Listeners): Boolean

    abstract fun compareAndSetValue(state: FutureState?, cmp: Any?, `val`: Any?): Boolean

    abstract fun compareAndSetWaiters(state: FutureState?, cmp: Waiter?, `val`: Waiter?): Boolean

    abstract fun getListeners(self: FutureState): Listeners?

    abstract fun getWaiters(state: FutureState?): Waiter?
}
