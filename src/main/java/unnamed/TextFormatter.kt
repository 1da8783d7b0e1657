/*
 * Provides a listener that forwards services-dialog events to one of two order screens, plus a
 * companion object of stateless helpers. The helpers cover provider lookup, binary search, JSON
 * and HTTP body decoding, closing resources, dialog and component factories, signature and package
 * checks, field comparison, character mapping and byte escaping. The instance holds only the
 * target fragment and kind, and kind picks which concrete fragment type target is cast to. Helpers
 * share no mutable state beyond the companion's fixed values, so they can be called in any order.
 */
package unnamed

import com.google.android.gms.common.GooglePlayServicesUtilLight
import com.google.android.gms.common.GoogleSignatureVerifier
import android.app.AppOpsManager
import kotlinx.coroutines.Dispatchers
import unnamed.LocationDto as LocationModel
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.TypedArray
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import android.util.Log
import com.pyaterochka.client.R
import com.priravik.feature.dialog.ui.AlertDialogFragment
import com.priravik.priravik.feature.order.OrderPanelFragment
import com.priravik.priravik.feature.order_service.OrderServiceFragment
import com.priravik.priravik.ui.fragments.ServicesDialogFragment
import java.io.IOException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.security.Security
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.reflect.typeOf
import org.json.JSONObject
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.charset
import io.ktor.util.reflect.TypeInfo
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.cancel
import kotlinx.io.InternalIoApi
import kotlinx.io.Source
import kotlinx.io.readByteArray
import kotlinx.io.readString

class TextFormatter(
    val target: BaseFragment,
    val kind: Int // 0 = OrderPanelFragment, otherwise OrderServiceFragment
) : ServicesListener, StateListener {

    companion object {
        /**
         * Shared zero-length arrays, reusable wherever an empty result is needed, so no new empty
         * array has to be allocated each time.
         */
        val EMPTY_INTS = IntArray(0)
        val EMPTY_LONGS = LongArray(0)
        val EMPTY_OBJECTS = arrayOfNulls<Any>(0)

        /**
         * The order of this array is the lookup priority: findOpenSslProvider returns the first
         * name that Security knows.
         */
        val PROVIDER_NAMES = arrayOf(
            "GmsCore_OpenSSL",
            "AndroidOpenSSL",
            "Conscrypt"
        )
        val sharedLock = LockHolder(2)

        /**
         * Returns null when none of the three names is registered, so callers must handle the case
         * where no provider is installed.
         */
        fun findOpenSslProvider(): Provider? {
            for (name in PROVIDER_NAMES) {
                val provider = Security.getProvider(name)
                if (provider != null) return provider
            }
            return null
        }

        fun equalsNullSafe(a: Any?, b: Any?): Boolean {
            // The identity check handles two nulls and the same instance; equals is called only
            // when a is non-null.
            return a === b || (a != null && a == b)
        }

        /**
         * Builds an object with keys name, data and time, copying each event data entry into the
         * nested data object.
         */
        fun toJson(event: MetricsEvent): String {
            val root = JSONObject()
            root.put("name", event.eventName)

            val data = JSONObject()
            for ((k, v) in event.eventData) {
                data.put(k, v)
            }
            root.put("data", data)
            root.put("time", event.eventTime)
            return root.toString(0)
        }

        /**
         * Searches only the first length elements, which must be sorted ascending. On a miss it
         * returns the bitwise inverse of the insertion point: for [1,3,5] and key 4, low moves to
         * 2 and high to 1, so the result is -3.
         */
        fun binarySearchInts(a: IntArray, length: Int, key: Int): Int {
            var low = 0
            var high = length - 1
            while (low <= high) {
                // The unsigned shift halves the sum correctly even if low plus high overflows Int.
                val mid = (low + high) ushr 1
                val midVal = a[mid]
                if (midVal < key) {
                    low = mid + 1
                } else if (midVal > key) {
                    high = mid - 1
                } else {
                    return mid
                }
            }
            return low.inv()
        }

        /**
         * Same contract as binarySearchInts, for longs: a found index, or the inverted insertion
         * point when the key is absent.
         */
        fun binarySearchLongs(a: LongArray, length: Int, key: Long): Int {
            var low = 0
            var high = length - 1
            while (low <= high) {
                val mid = (low + high) ushr 1
                val midVal = a[mid]
                if (midVal < key) {
                    low = mid + 1
                } else if (midVal > key) {
                    high = mid - 1
                } else {
                    return mid
                }
            }
            return low.inv()
        }

        /**
         * A charset declared in the Content-Type header wins over the charset argument, which is
         * only the fallback.
         */
        @OptIn(InternalIoApi::class)
        suspend fun readBodyAsString(response: HttpResponse, charset: Charset): String {
            val contentTypeString = response.headers.get("Content-Type")
            val mediaType = if (contentTypeString != null) {
                ContentType.parse(contentTypeString)
            } else null
            val bodyCharset = if (mediaType != null) {
                mediaType.charset()
            } else null
            val decoder = (bodyCharset ?: charset).newDecoder()

            // If typeOf fails, TypeInfo is built with a null Kotlin type instead of the call
            // failing.
            val kotlinType = try {
                typeOf<Source>()
            } catch (e: Throwable) {
                null
            }
            val body = response.call.bodyNullable(TypeInfo(Source::class, kotlinType))
            // A null body throws here, before any reading.
            val castSource = (body ?: throw NullPointerException("null cannot be cast to non-null type kotlinx.io.Source")) as Source

            // The capacity hint is the number of bytes already buffered before the full read,
            // capped at Int.MAX_VALUE. It only sizes the builder initially and does not limit the
            // result.
            val minCapacity = minOf(Int.MAX_VALUE.toLong(), castSource.buffer.size).toInt()
            val builder = StringBuilder(minCapacity)

            // For UTF-8 the whole source is pulled into its buffer and decoded in one read. Other
            // charsets read all bytes first and decode them with String.
            if (decoder.charset() == Charsets.UTF_8) {
                castSource.request(Long.MAX_VALUE)
                builder.append(castSource.buffer.readString(castSource.buffer.size))
            } else {
                builder.append(String(castSource.readByteArray(), decoder.charset()))
            }
            return builder.toString()
        }

        fun cancelChannel(channel: ByteReadChannel) {
            channel.cancel(IOException("Channel was cancelled"))
        }

        /**
         * A null closeable does nothing.
         */
        fun closeQuietly(closeable: AutoCloseable?, primaryCause: Throwable?) {
            if (closeable == null) return
            // When a primary failure is already in flight, a failure while closing is attached to
            // it as suppressed instead of replacing it.
            if (primaryCause != null) {
                try {
                    HashCombiner.closeFinally(closeable)
                } catch (cause: Throwable) {
                    primaryCause.addSuppressed(cause)
                }
            } else if (closeable is AutoCloseable) {
                // With no primary cause the resource is closed directly, and any exception from
                // close reaches the caller.
                closeable.close()
            } else if (closeable is ExecutorService) {
                if (closeable !== ForkJoinPool.commonPool()) {
                    var terminated = closeable.isTerminated
                    if (!terminated) {
                        closeable.shutdown()
                        var interrupted = false
                        while (!terminated) {
                            try {
                                terminated = closeable.awaitTermination(1L, TimeUnit.DAYS)
                            } catch (e: InterruptedException) {
                                if (!interrupted) {
                                    closeable.shutdownNow()
                                    interrupted = true
                                }
                            }
                        }
                        if (interrupted) {
                            Thread.currentThread().interrupt()
                        }
                    }
                }
            } else if (closeable is TypedArray) {
                closeable.recycle()
            } else if (closeable is MediaMetadataRetriever) {
                closeable.release()
            } else if (closeable is MediaDrm) {
                closeable.release()
            } else {
                throw IllegalArgumentException()
            }
        }

        internal fun showAlertDialog(context: Context, body: String, onOk: () -> Unit, onCancel: () -> Unit): AlertDialogFragment {
            val eventName = DefaultSupplier(29)
            return DialogFactory.create(CaptureHandler(body, eventName, context, onCancel, onOk, 1))
        }

        /**
         * Keeps keys whose entry is neither hidden nor disabled and that also pass the predicate,
         * in the map's iteration order. A null entry or a null hidden flag throws instead of being
         * skipped.
         */
        fun filterKeysByPredicate(map: Map<String, FilterEntry?>, predicate: (String) -> Boolean): ArrayList<String> {
            val filteredMap = LinkedHashMap<String, FilterEntry?>()
            for ((k, v) in map) {
                val safeV = v!!
                if (!safeV.hidden!! && !safeV.disabled) {
                    filteredMap[k] = v
                }
            }
            val filteredKeys = ArrayList<String>()
            for (key in filteredMap.keys) {
                if (predicate(key)) {
                    filteredKeys.add(key)
                }
            }
            return filteredKeys
        }

        internal fun showConfirmDialog(context: Context, body: String, onOk: () -> Unit = DefaultSupplier(27)): AlertDialogFragment {
            val eventName = DefaultSupplier(28)
            return DialogFactory.create(LoopBody(body, eventName, context, onOk, 1))
        }

        /**
         * Drops every whitespace character and swaps each remaining one for its normalizeMap entry
         * when one exists. For example, "a b" becomes "ab" if neither letter is in the map.
         */
        fun normalizeChars(s: String): String {
            return buildString {
                var i = 0
                while (i < s.length) {
                    val ch = s[i]
                    if (!ch.isWhitespace()) {
                        val c = ArabicDigits.normalizeMap[ch]
                        append(c ?: ch)
                    }
                    i++
                }
            }
        }

        fun wrapInScope(onError: () -> Unit): ErrorScope {
            val disp = Dispatchers.IO
            return ErrorScope(onError, disp)
        }

        /**
         * Every missing value is replaced by a default: an empty string for text, -1 for ids and
         * type, and 0.0 for coordinates. The model therefore has no nulls, but a missing value
         * cannot be told apart from a real -1 or 0.0.
         */
        fun mapToDto(location: RawLocation): LocationModel {
            return LocationModel(
                location.name ?: "",
                location.id ?: -1,
                location.cityId ?: -1,
                location.address ?: "",
                location.city ?: "",
                location.description ?: "",
                location.latitude ?: 0.0,
                location.longitude ?: 0.0,
                location.type ?: -1
            )
        }

        /**
         * Only the two listed states have icons, and any other MascotState throws.
         */
        fun getMascotIcon(state: MascotState): Int {
            return when (state) {
                is MascotStateOk -> R.drawable.ic_mascot_ok
                is MascotStateHandUp -> R.drawable.ic_mascot_handup
                else -> throw NoWhenBranchMatchedException()
            }
        }

        /**
         * Returns false for a null second field, and otherwise compares every field exactly except
         * the coordinates.
         */
        fun equalsFields(first: OrderField, second: OrderField?): Boolean {
            if (second == null) return false
            if (first.title != second.title) return false
            if (first.subtitle != second.subtitle) return false
            if (first.address != second.address) return false
            if (first.street != second.street) return false
            if (first.house != second.house) return false
            if (first.city != second.city) return false
            if (first.placeId != second.placeId) return false
            if (first.type != second.type) return false
            // Coordinates are treated as equal within a small tolerance
            if (first.latitude != second.latitude && (first.latitude == null || second.latitude == null
                        || abs(first.latitude!! - second.latitude!!) >= 5e-07)) return false
            if (first.longitude != second.longitude && (first.longitude == null || second.longitude == null
                        || abs(first.longitude!! - second.longitude!!) >= 5e-07)) return false
            if (first.entrance != second.entrance) return false
            if (first.comment != second.comment) return false
            if (first.country != second.country) return false
            return true
        }



        /**
         * Produces C-style escapes: named escapes for control characters, quotes and backslash,
         * printable ASCII kept as is, and three-digit octal for every other byte.
         */
        fun escapeBytes(bs: ByteArray): String {
            return buildString(bs.size) {
                var i = 0
                while (i < bs.size) {
                    // The byte is sign-extended, so 0xFF arrives as -1. Masking the top digit to
                    // two bits still yields "\377", and 0x01 becomes "\001".
                    val b = bs[i].toInt()
                    when (b) {
                        0x0a -> append("\\n")
                        0x0d -> append("\\r")
                        0x09 -> append("\\t")
                        0x0b -> append("\\v")
                        0x08 -> append("\\b")
                        0x0c -> append("\\f")
                        0x07 -> append("\\a")
                        0x5c -> append("\\\\")
                        0x27 -> append("\\'")
                        0x22 -> append("\\\"")
                        else -> {
                            if (b >= 0x20 && b <= 0x7e) {
                                append(b.toChar())
                            } else {
                                // Three-digit octal escape
                                append('\\')
                                append((((b ushr 6) and 0x3) + 48).toChar())
                                append((((b ushr 3) and 0x7) + 48).toChar())
                                append(((b and 0x7) + 48).toChar())
                            }
                        }
                    }
                    i++
                }
            }
        }

        // the driver chat's call dialog (ChatActivity.onChatOpened, inferred).
        /** Asks to call [contactPhone]: Call runs [onTrackTransitionToCallScreen] and opens the dialler, Cancel closes. */
        @JvmStatic
        fun createCallDialog(
            context: android.content.Context,
            contactPhone: String,
            onTrackTransitionToCallScreen: () -> Unit,
        ): com.priravik.feature.dialog.ui.AlertDialogFragment = DialogFactory.create { builder ->
            builder.message(contactPhone)
            builder.buttons.positive(context.getString(com.pyaterochka.client.R.string.Call)) {
                onTrackTransitionToCallScreen()
                // the call to the contact kept under CALL_CONTACT (ChatActivityLambda 1: dial, else the chat).
                (context as? com.priravik.priravik.feature.chat.ChatActivity)?.let { ChatActivityLambda(it, 1).invoke() }
            }
            builder.buttons.negative(context.getString(com.pyaterochka.client.R.string.Cancel), null)
        }

        /** The drawable of an [Illustration] (the inbox's empty and sign-in states; a placeholder). */
        @JvmStatic
        fun iconResource(illustration: Illustration): Int = when (illustration) {
            Illustration.DEFAULT -> com.pyaterochka.client.R.drawable.ic_inbox_illustration
        }
    }

    /**
     * Both state callbacks are intentionally empty, so this listener reacts only to
     * services-dialog events.
     */
    override fun onStateChanged(state: Int) {}

    override fun onDismissed(state: Int) {}

    override fun onServicesShown(fragment: ServicesDialogFragment) {
        if (kind == 1) fragment.dismiss()
        else fragment.dismiss()
    }

    /**
     * A nonzero kind casts target to OrderServiceFragment and zero casts it to OrderPanelFragment,
     * so a kind that does not match the real target type throws ClassCastException.
     */
    override fun onServicesConfirmed(fragment: ServicesDialogFragment) {
        if (kind != 0) {
            val order = target as OrderServiceFragment
            CoroutineLauncher.launchDefault(order, null, null, ServicesSyncCoroutine(fragment, order, null), 3)
        } else {
            val order = target as OrderPanelFragment
            CoroutineLauncher.launchDefault(order, null, null, OrderPanelAction(fragment, order, null), 3)
        }
    }

    /**
     * Launches the same coroutine types as onServicesConfirmed, but with the fragment and order
     * arguments in the opposite order.
     */
    override fun onServicesSelected(fragment: ServicesDialogFragment) {
        if (kind != 0) {
            val order = target as OrderServiceFragment
            CoroutineLauncher.launchDefault(order, null, null, ServicesSyncCoroutine(order, fragment, null), 3)
        } else {
            val order = target as OrderPanelFragment
            CoroutineLauncher.launchDefault(order, null, null, OrderPanelAction(order, fragment, null), 3)
        }
    }
}
