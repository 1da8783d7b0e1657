/*
 * TaggedHolder's dispatchOnFragment* members, which nothing in the tree calls, moved here verbatim
 * so that the rest compiles: androidx.fragment's lifecycle-callbacks dispatcher over
 * FragmentManager internals (R8-renamed fields). Left out of the build (see the README's list of
 * pending files).
 * Also: a JSON reader's option table (fromJsonStrings).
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

internal object TaggedHolderLeftOut {
    /**
     * The outer dispatch runs first and always passes true, so there only entries with recursive
     * set see this fragment. onlyRecursive = true skips local entries without recursive.
     */
    fun dispatchOnFragmentPreCreated(fragment: Fragment, onlyRecursive: Boolean) {
        val parent = (first as FragmentManager).z
        if (parent != null) {
            parent.parentFragmentManager.p.dispatchOnFragmentPreCreated(fragment, true)
        }
        for (entry in second as CopyOnWriteArrayList<*>) {
            entry as CallbacksEntry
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
            // Non-recursive entries get the call only when onlyRecursive is false.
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
            // The callbacks receive this holder's manager along with the fragment.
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
            try {
                val tokens = arrayOfNulls<Utf8Bytes>(rawTokens.size)
                val buf = ScratchBuffer()
                for (index in rawTokens.indices) {
                    val str = rawTokens[index]
                    val replacements = JsonEscapes.replacements
                    // Byte 34 is the ASCII double quote that opens the JSON string.
                    buf.writeByte(34)
                    val length = str.length
                    var last = 0
                    // Unescaped runs are written in bulk. Only ASCII characters that have a
                    // replacement entry, and U+2028 and U+2029, are rewritten. Those two are legal
                    // in JSON but end a JavaScript string literal.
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
                    if (last < length) {
                        buf.writeUtf8(last, length, str)
                    }
                    buf.writeByte(34)
                    // Dropping the opening quote leaves the escaped text plus its closing quote.
                    // For example, ab becomes the bytes ab". Reading buf.size bytes then empties
                    // the buffer for the next token.
                    buf.readByte()
                    tokens[index] = buf.readByteString(buf.size)
                }
                // Cloning keeps later writes to the caller's vararg array out of this holder.
                return TaggedHolder(
                    17,
                    rawTokens.clone(),
                    OptionSet.of(*tokens)
                )
            } catch (e: IOException) {
                // On an IOException the error is reported and null is returned.
                Errors.fatal(e)
                return null
            }
        }
}
