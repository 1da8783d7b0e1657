/*
 * The members of ActivityHelpers that nothing in the tree calls, or only library copies use,
 * moved here verbatim (17:45 decision on mixed switchboards), with the supertypes only they
 * implement: the HTML tag replacement (no callers; the route point button binder is back in ActivityHelpers),
 * and the
 * instance roles that library copies take it for (cipher factory, datatransport clock via
 * ProviderFactory5's TransportContextBuilder, a retrying file
 * lock, a scalar reader, protobuf-lite message info). Left out of the build (see the README's
 * list of pending files). The parcel codec of a visibility config is back in ActivityHelpers.
 */
package unnamed

import unnamed.ViewUtils as ViewClickUtils
import androidx.activity.result.ActivityResultLauncher
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.pyaterochka.client.R
import com.priravik.feature.widget.RoutePointView
import com.priravik.priravik.feature.cities.CitiesActivity
import com.priravik.priravik.feature.options.additional.AdditionalOptionsActivity
import com.priravik.priravik.feature.route.NonRoutePointsLayoutManager
import com.priravik.priravik.ui.fragments.TimePicker
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileLock
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.util.Date
import javax.crypto.Cipher
import javax.crypto.NoSuchPaddingException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class ActivityHelpersLeftOut : Lifecycled, Describable, Parcelable2, Resettable, Releasable, Timed, ValueScalable, MessageInfoProvider {
    companion object {
        @JvmStatic
        fun getHtmlTagReplacement(replacement: HtmlElement): String? {
            // Tag names are compared case-sensitively. A null result means the tag has no
            // replacement text.
            val tagName = replacement.name as String?
            if (tagName == "br") {
                return "\n"
            }
            val result = if (tagName == "img") {
                // An image with a missing or empty alt becomes U+FFFC, the object replacement
                // character.
                val alt = replacement.attributes().get("alt") as String?
                if (alt != null && alt.length != 0) alt else "\uFFFC"
            } else if (tagName == "iframe") {
                "\u00A0"
            } else {
                null
            }
            return result
        }
    }

    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun getCipher(transformation: String, provider: Provider?): Any {
        // A null provider falls back to the default provider lookup for the transformation.
        return provider?.let { Cipher.getInstance(transformation, it) } ?: Cipher.getInstance(transformation)
    }

    override fun reset() {}

    override fun describe(): String? = null

    override fun currentElapsedTime() = SystemClock.elapsedRealtime()

    override fun release() {}

    override fun resolveString(ref: String?, fullRef: String?): String? {
        return null
    }

    override fun onEvent(type: Int, id: Any?) {}

    override fun onTick(
        elapsedRealtime: Long,
        block: String?
    ) {
    }

    /**
     * Locks the whole file; while the lock fails with a deadlock error it waits and retries,
     * doubling the wait up to the limit, then makes a last attempt.
     */
    @Throws(IOException::class)
    suspend fun lockChannelWithRetry(stream: FileOutputStream): FileLock {
        // Waits run 10, 20, 40 … 40960 ms. That gives 13 attempts inside the loop and about 82 s
        // of waiting, then one final attempt whose failure propagates.
        var currentDelay = 10L
        val maxDelay = 60000L
        while (currentDelay <= maxDelay) {
            try {
                // Exclusive lock over the whole file range. delay() suspends between tries instead
                // of blocking the thread.
                return stream.getChannel().lock(0L, Long.MAX_VALUE, false)
            } catch (e: IOException) {
                val message = e.message
                // The match is case-sensitive. Any other IOException, including one with no
                // message, is rethrown immediately without retrying.
                if (message == null || !message.contains("Resource deadlock would occur", ignoreCase = false)) {
                    throw e
                }
                delay(currentDelay)
                currentDelay *= 2
            }
        }
        return stream.getChannel().lock(0L, Long.MAX_VALUE, false)
    }

    @Throws(ValueReadException::class)
    override fun scaleValue(
        value: ScalableValue,
        scale: Float
    ): Any {
        return ScalarUtils.readValue(value) * scale
    }

    override fun isSupported(messageType: Class<*>): Boolean {
        return MessageBase::class.java.isAssignableFrom(messageType)
    }

    override fun getMessageInfo(messageType: Class<*>): MessageSchemaInfo? {
        if (MessageBase::class.java.isAssignableFrom(messageType)) {
            // Failures while fetching the info are passed to TransportHelper.runtimeError, and
            // null is returned if that call returns.
            return try {
                val asSubclass = messageType.asSubclass(MessageBase::class.java)
                val method = MessageBase.defaultInstanceFor(asSubclass).invokeMethod(3)
                method as MessageSchemaInfo
            } catch (e: Exception) {
                TransportHelper.runtimeError(("Unable to get message info for " + messageType.getName()), e)
                null
            }
        } else {
            Failures.illegalArgument(("Unsupported message type: " + messageType.getName()))
            return null
        }
    }
}
