/*
 * TaggedHolder's members that nothing in the tree constructs or calls. Library copies (checked against the jars):
 * the dispatchOnFragment* members (androidx.fragment's FragmentLifecycleCallbacksDispatcher), the
 * (RequestSpec, NetworkClient) constructor with execute/finishResponse and toString's tag 10 (ktor-client's
 * HttpStatement: execute, cleanup, "HttpStatement[url]"), the two tag-27 constructors with resolve/evaluate (lottie's
 * LottieValueCallback: getValue(LottieFrameInfo), getValueInternal's seven arguments), and fromJsonStrings (Moshi's
 * JsonReader.Options.of: the quoted, escaped option strings; Moshi is not in the build). The LayoutSource and
 * (ListRepository, SessionProvider) constructors with loadItems/getPhoneCode are back in TaggedHolder;
 * isContextSupported and needsCarDetails too; onAction 24/25/else, the code screen's button;
 * getLabelInfo too: the fragment holds library copies alone. The image target's 16 and onError's else are back over plain written types (onSuccess's else:).
 *
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import unnamed.Success as SuccessResult
import unnamed.AnalyticsTracker as Analytics
import androidx.viewbinding.ViewBindings
import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.textfield.TextInputEditText
import com.pyaterochka.client.R
import com.priravik.priravik.feature.main.MainActivityV2
import com.priravik.priravik.ui.fragments.FioPanel
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList
import org.maplibre.android.maps.MapView

/**
 * Each dispatchOnFragment* method below reads first as a FragmentManager and second as a
 * CopyOnWriteArrayList of CallbacksEntry. It forwards the same event once to the manager reached
 * through z, parentFragmentManager and p, with onlyRecursive set to true. Only after that does it
 * walk its own entries, so ancestors hear an event before the local list does.
 */
internal object TaggedHolderLeftOut {
    /**
     * When onlyRecursive is false, the call is for the manager's own fragment and the filter never
     * skips. The forwarded call passes true, so each ancestor level visits only entries whose
     * recursive flag is set. For a fragment two managers deep, the grandparent's recursive entries
     * see the event first, then the parent's, then every entry of its own manager.
     */
    fun dispatchOnFragmentPreCreated(fragment: Fragment, onlyRecursive: Boolean) {
        val parent = (first as FragmentManager).z
        // A null z ends the upward chain, so the topmost manager dispatches only to its own list.
        if (parent != null) {
            parent.parentFragmentManager.p.dispatchOnFragmentPreCreated(fragment, true)
        }
        // Iterating a CopyOnWriteArrayList walks a snapshot. Entries added or removed while
        // callbacks run do not change this pass and raise no ConcurrentModificationException.
        for (entry in second as CopyOnWriteArrayList<*>) {
            entry as CallbacksEntry
            // Skips non-recursive entries only on forwarded calls.
            if (onlyRecursive && !entry.recursive) {
                continue
            }
            val callbacks = entry.callbacks
        }
    }

    fun dispatchOnFragmentPreAttached(fragment: Fragment, onlyRecursive: Boolean) {
        val manager = first as FragmentManager
        val context: Context = manager.x.b
        val parent = manager.z
        if (parent != null) {
            parent.parentFragmentManager.p.dispatchOnFragmentPreAttached(fragment, true)
        }
        for (entry in second as CopyOnWriteArrayList<*>) {
            entry as CallbacksEntry
            if (onlyRecursive && !entry.recursive) {
                continue
            }
            val callbacks = entry.callbacks
        }
    }

    fun dispatchOnFragmentActivityCreated(fragment: Fragment, onlyRecursive: Boolean) {
        val parent = (first as FragmentManager).z
        if (parent != null) {
            parent.parentFragmentManager.p.dispatchOnFragmentActivityCreated(fragment, true)
        }
        for (entry in second as CopyOnWriteArrayList<*>) {
            entry as CallbacksEntry
            if (onlyRecursive && !entry.recursive) {
                continue
            }
            val callbacks = entry.callbacks
        }
    }

    fun dispatchOnFragmentStarted(fragment: Fragment, onlyRecursive: Boolean) {
        val parent = (first as FragmentManager).z
        if (parent != null) {
            parent.parentFragmentManager.p.dispatchOnFragmentStarted(fragment, true)
        }
        for (entry in second as CopyOnWriteArrayList<*>) {
            entry as CallbacksEntry
            if (onlyRecursive && !entry.recursive) {
                continue
            }
            val callbacks = entry.callbacks
        }
    }

    fun dispatchOnFragmentResumed(fragment: Fragment, onlyRecursive: Boolean) {
        val parent = (first as FragmentManager).z
        if (parent != null) {
            parent.parentFragmentManager.p.dispatchOnFragmentResumed(fragment, true)
        }
        for (entry in second as CopyOnWriteArrayList<*>) {
            entry as CallbacksEntry
            if (onlyRecursive && !entry.recursive) {
                continue
            }
            val callbacks = entry.callbacks
        }
    }

    fun dispatchOnFragmentPaused(fragment: Fragment, onlyRecursive: Boolean) {
        val parent = (first as FragmentManager).z
        if (parent != null) {
            parent.parentFragmentManager.p.dispatchOnFragmentPaused(fragment, true)
        }
        for (entry in second as CopyOnWriteArrayList<*>) {
            entry as CallbacksEntry
            if (onlyRecursive && !entry.recursive) {
                continue
            }
            // Each entry that passes the filter receives onFragmentPaused with the fragment alone,
            // in list order.
            entry.callbacks.onFragmentPaused(fragment)
        }
    }

    fun dispatchOnFragmentAttached(fragment: Fragment, onlyRecursive: Boolean) {
        val manager = first as FragmentManager
        val context: Context = manager.x.b
        val parent = manager.z
        if (parent != null) {
            parent.parentFragmentManager.p.dispatchOnFragmentAttached(fragment, true)
        }
        for (entry in second as CopyOnWriteArrayList<*>) {
            entry as CallbacksEntry
            if (onlyRecursive && !entry.recursive) {
                continue
            }
            val callbacks = entry.callbacks
        }
    }

    fun dispatchOnFragmentStopped(fragment: Fragment, onlyRecursive: Boolean) {
        val parent = (first as FragmentManager).z
        if (parent != null) {
            parent.parentFragmentManager.p.dispatchOnFragmentStopped(fragment, true)
        }
        for (entry in second as CopyOnWriteArrayList<*>) {
            entry as CallbacksEntry
            if (onlyRecursive && !entry.recursive) {
                continue
            }
            val callbacks = entry.callbacks
        }
    }

    fun dispatchOnFragmentSaveInstanceState(fragment: Fragment, onlyRecursive: Boolean) {
        val parent = (first as FragmentManager).z
        if (parent != null) {
            parent.parentFragmentManager.p.dispatchOnFragmentSaveInstanceState(fragment, true)
        }
        for (entry in second as CopyOnWriteArrayList<*>) {
            entry as CallbacksEntry
            if (onlyRecursive && !entry.recursive) {
                continue
            }
            entry.callbacks.onFragmentSaveInstanceState(fragment)
        }
    }

    /**
     * The bundle travels unchanged to every ancestor level together with the fragment.
     */
    fun dispatchOnFragmentCreated(fragment: Fragment, bundle: Bundle?, onlyRecursive: Boolean) {
        val parent = (first as FragmentManager).z
        if (parent != null) {
            parent.parentFragmentManager.p.dispatchOnFragmentCreated(fragment, bundle, true)
        }
        for (entry in second as CopyOnWriteArrayList<*>) {
            entry as CallbacksEntry
            if (onlyRecursive && !entry.recursive) {
                continue
            }
            val callbacks = entry.callbacks
        }
    }

    fun dispatchOnFragmentViewDestroyed(fragment: Fragment, onlyRecursive: Boolean) {
        val manager = first as FragmentManager
        val parent = manager.z
        if (parent != null) {
            parent.parentFragmentManager.p.dispatchOnFragmentViewDestroyed(fragment, true)
        }
        for (entry in second as CopyOnWriteArrayList<*>) {
            entry as CallbacksEntry
            if (onlyRecursive && !entry.recursive) {
                continue
            }
            // Each local entry receives this level's manager rather than an ancestor's, together
            // with the fragment, so a callback can tell which manager raised the event.
            entry.callbacks.onFragmentViewDestroyed(manager, fragment)
        }
    }

    fun dispatchOnFragmentDestroyed(fragment: Fragment, onlyRecursive: Boolean) {
        val parent = (first as FragmentManager).z
        if (parent != null) {
            parent.parentFragmentManager.p.dispatchOnFragmentDestroyed(fragment, true)
        }
        for (entry in second as CopyOnWriteArrayList<*>) {
            entry as CallbacksEntry
            if (onlyRecursive && !entry.recursive) {
                continue
            }
            val callbacks = entry.callbacks
        }
    }

    /**
     * The view is forwarded unchanged to each ancestor level.
     */
    fun dispatchOnFragmentViewCreated(fragment: Fragment, view: View, onlyRecursive: Boolean) {
        val parent = (first as FragmentManager).z
        if (parent != null) {
            parent.parentFragmentManager.p.dispatchOnFragmentViewCreated(fragment, view, true)
        }
        for (entry in second as CopyOnWriteArrayList<*>) {
            entry as CallbacksEntry
            if (onlyRecursive && !entry.recursive) {
                continue
            }
            val callbacks = entry.callbacks
        }
    }

    fun dispatchOnFragmentDetached(fragment: Fragment, onlyRecursive: Boolean) {
        val parent = (first as FragmentManager).z
        if (parent != null) {
            parent.parentFragmentManager.p.dispatchOnFragmentDetached(fragment, true)
        }
        for (entry in second as CopyOnWriteArrayList<*>) {
            entry as CallbacksEntry
            if (onlyRecursive && !entry.recursive) {
                continue
            }
            val callbacks = entry.callbacks
        }
    }

        /**
         * Encodes each string as a quoted JSON string and keeps its bytes
         * without the leading quote.
         */
        @JvmStatic
        fun fromJsonStrings(vararg rawTokens: String): TaggedHolder? {
            // An IOException from the buffer anywhere in the loop abandons all tokens, not just
            // the current one.
            try {
                val tokens = arrayOfNulls<Utf8Bytes>(rawTokens.size)
                // One buffer serves every token; each pass must leave it drained, or the next
                // token's bytes would start with leftovers.
                val buf = ScratchBuffer()
                for (index in rawTokens.indices) {
                    val str = rawTokens[index]
                    val replacements = JsonEscapes.replacements
                    // Byte 34 is the opening double quote of the JSON string form.
                    buf.writeByte(34)
                    val length = str.length
                    var last = 0
                    // The variable last marks the start of the run not yet copied. Plain
                    // characters are never written one by one; a run is copied in bulk only when
                    // an escape interrupts it, or after the loop ends.
                    for (pos in 0 until length) {
                        val ch = str[pos]
                        val replacement: String?
                        if (ch < '\u0080') {
                            replacement = replacements[ch.code]
                            if (replacement == null) {
                                continue
                            }
                        } else if (ch == '\u2028') {
                            replacement = "\\u2028"
                        } else {
                            if (ch != '\u2029') {
                                continue
                            }
                            replacement = "\\u2029"
                        }
                        if (last < pos) {
                            buf.writeUtf8(last, pos, str)
                        }
                        buf.writeUtf8(replacement)
                        last = pos + 1
                    }
                    // Copies the tail after the last escape, or the whole string when nothing
                    // needed escaping.
                    if (last < length) {
                        buf.writeUtf8(last, length, str)
                    }
                    buf.writeByte(34)
                    // Dropping the opening quote and then reading buf.size bytes takes the text
                    // plus its closing quote. For "ab", the buffer holds four bytes and the token
                    // becomes the three bytes ab".
                    buf.readByte()
                    tokens[index] = buf.readByteString(buf.size)
                }
                // Token order matches rawTokens, so an index into the OptionSet is also an index
                // into the cloned names. The clone keeps the caller's later edits to its array out
                // of the holder.
                return TaggedHolder(
                    17,
                    rawTokens.clone(),
                    OptionSet.of(*tokens)
                )
            } catch (e: IOException) {
                // After Errors.fatal receives the exception, the method returns null, so callers
                // must handle a missing holder.
                Errors.fatal(e)
                return null
            }
        }
}

    /**
     * Tag 10 makes execute cast first to RequestSpec and second to NetworkClient, and the toString
     * branch for tag 10 reads first's url.
     */
    constructor(spec: RequestSpec?, client: NetworkClient) {
        this.tag = 10
        this.first = spec
        this.second = client
    }

    /**
     * Tag 27 holders keep one DrawParams in first, and every evaluate call overwrites it.
     */
    constructor() {
        this.tag = 27
        this.first = DrawParams(0)
        this.second = null
    }

    /**
     * Whatever result is given here is what resolve returns, whatever params it receives.
     */
    constructor(result: DrawResult?) {
        this.tag = 27
        this.first = DrawParams(0)
        this.second = result
    }

    /**
     * Completes the response job and, unless the response is marked to keep
     * its content, cancels the content before waiting for the job.
     */
    suspend fun finishResponse(response: ServerResponse) {
        // The job found through the response's context is completed first. Unless the call's
        // attributes hold ResponseKeys.keepContent, the content is cancelled, and any Throwable
        // from that is swallowed so that join is still reached. join then suspends until the job
        // finishes.
        val task = JobLookup.jobOf(response.context()) as CompletableTask
        task.complete(Unit)
        val attributes = response.call().attributes
        if (!attributes.asMap().containsKey(ResponseKeys.keepContent)) {
            try {
                CommonUtils.cancel(response.content())
            } catch (e: Throwable) {
            }
        }
        task.join()
    }


    suspend fun execute(): ServerResponse {
        try {
            // The request is rebuilt into a fresh RequestSpec, copying the execution context and
            // then the rest of source, so the client works on a copy and first is left untouched.
            val builder = RequestSpec()
            val source = first as RequestSpec
            builder.executionContext = source.executionContext
            builder.copyFrom(source)
            val call = (second as NetworkClient).execute(builder)
            // The returned response comes from CallUtils.save(call), taken before finishResponse
            // runs on the call's own response, which may cancel that response's content.
            val response = CallUtils.save(call).response()
            finishResponse(call.response())
            return response
        } catch (e: CancellationException) {
            // Cancellation is not returned as a result; the exception goes through
            // Cancellations.unwrap and is rethrown.
            throw Cancellations.unwrap(e)
        }
    }

            /**
             * The text is built from the url of the RequestSpec held in first.
             */
            10 -> "HttpStatement[${(first as RequestSpec).url}]"
    /**
     * params is ignored, so the result is null for holders built by the no-argument constructor.
     */
    fun resolve(params: DrawParams): Any? {
        return second as DrawResult?
    }

    /**
     * The seven arguments are stored in the shared DrawParams before resolve runs. A DrawParams
     * reference kept from an earlier call therefore shows the values of the latest call.
     */
    fun evaluate(
        start: Float,
        end: Float,
        fromValue: Any?,
        toValue: Any?,
        offset: Float,
        extent: Float,
        weight: Float
    ): Any? {
        val params = first as DrawParams
        params.start = start
        params.end = end
        params.fromValue = fromValue
        params.toValue = toValue
        params.offset = offset
        params.extent = extent
        params.weight = weight
        return resolve(params)
    }

