/*
 * One class that serves as several unrelated callbacks. The activity-result callback and the
 * cancel observer ignore their input, the event source writes each event straight to the writer it
 * is given, and the insets listener lifts a view above the keyboard or the navigation bar. The
 * kind field is stored, but none of the overridden methods reads it, so every instance behaves the
 * same way. The companion holds helpers that build a message by plain string concatenation and
 * always throw, so their Unit return is never reached.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import com.google.firebase.components.DependencyException
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * Kind 17 is a permission result callback that ignores the result, kind 27 an insets listener.
 * The copies of library internals it held stand in TransportHelperLeftOut.kt.
 */
internal class TransportHelper(val kind: Int) :
    ActivityResultCallback<Any?>,
    OnApplyWindowInsetsListener,
    CancelObserver,
    EventWriterSource {
    /**
     * Writes q to m whatever z is; the flag does not change the outcome.
     */
    override fun persistEvent(
        m: EventWriter,
        q: EventData,
        z: Boolean
    ) {
        m.write(q)
    }

    override fun onCancel(pe: CancelEvent) = Unit

    override fun onActivityResult(o: Any?) = Unit

    override fun onApplyWindowInsets(
        view: View,
        ty: WindowInsetsCompat
    ): WindowInsetsCompat {
        val rawInsets = ty
        // Only the bottom edges are read; the left, right and top insets are not used.
        val navigationBarsBottom = rawInsets.getInsets(2).bottom

        val imeBottom = rawInsets.getInsets(8).bottom

        val layoutParams = view.layoutParams
        if (layoutParams != null) {
            val params = layoutParams as ViewGroup.MarginLayoutParams
            // The larger of the two wins: with the keyboard open at 300 and a navigation bar of 48
            // the margin is 300, and once the keyboard closes and reports 0 it falls back to 48.
            params.bottomMargin = maxOf(imeBottom, navigationBarsBottom)
            view.layoutParams = params
            // The insets are returned unchanged, so they are not consumed.
            return ty
        } else {
            // A view without layout params makes this throw instead of ignoring the insets.
            throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.MarginLayoutParams")
        }
    }

    companion object {
        @JvmStatic
        fun throwClassCastException(): Unit {
            throw ClassCastException()
        }

        @JvmStatic
        fun throwIllegalStateWithCode(i: Int, s: String): Unit {
            // Each helper appends its values after the prefix in argument order, and a null value
            // becomes the text null.
            val msg = s + i
            throw IllegalStateException(msg)
        }

        @JvmStatic
        fun throwIllegalStateWithCause(o: Any?, o1: Any?, o2: Any?, e: Throwable): Unit {
            // Starting from an empty literal turns the concatenation of three arbitrary objects
            // into text, and the cause is kept on the exception.
            val msg = "" + o + o1 + o2
            throw IllegalStateException(msg, e)
        }

        @JvmStatic
        fun throwIllegalStateWithValue(o: Any?, s: String): Unit {
            val msg = s + o
            throw IllegalStateException(msg)
        }

        @JvmStatic
        fun throwRuntimeWithCause(o: Any?, s: String, e: Throwable): Unit {
            throw RuntimeException(s + o, e)
        }

        @JvmStatic
        fun appendAndThrowIllegalState(o: Any?, builder: StringBuilder): Unit {
            builder.append(o)
            val msg = builder.toString()
            throw IllegalStateException(msg)
        }

        @JvmStatic
        fun throwNullPointer(s: String): Unit {
            throw NullPointerException(s)
        }

        /** throwNullPointer under the view bindings' name. */
        @JvmStatic
        fun fail(s: String): Unit = throwNullPointer(s)

        @JvmStatic
        fun throwIndexOutOfBounds(s: String, i: Int, o: Any?, i1: Int): Unit {
            // The parts are joined with no separator and then a closing ")." is added: "Index ",
            // 5, " size (" and 3 give "Index 5 size (3)."
            val msg = s + i + o + i1 + ")."
            throw IndexOutOfBoundsException(msg)
        }

        @JvmStatic
        fun throwIllegalStateTwoValues(s: String, o: Any?, o1: Any?): Unit {
            throw IllegalStateException(s + o + o1)
        }

        @JvmStatic
        fun throwIllegalStateThreeValues(s: String, o: Any?, o1: Any?, o2: Any?): Unit {
            val msg = s + o + o1 + o2
            throw IllegalStateException(msg)
        }

        @JvmStatic
        fun throwIllegalArgumentFourValues(s: String, o: Any?, o1: Any?, o2: Any?, o3: Any?): Unit {
            val msg = s + o + o1 + o2 + o3
            throw IllegalArgumentException(msg)
        }

        @JvmStatic
        fun throwRuntimeWithMessage(s: String, e: Throwable): Unit {
            throw RuntimeException(s, e)
        }

        @JvmStatic
        fun throwAssertionError(): Unit {
            throw AssertionError()
        }

        @JvmStatic
        fun throwIllegalStateIndexed(i: Int, s: String): Unit {
            val msg = s + i
            throw IllegalStateException(msg)
        }

        @JvmStatic
        fun throwIllegalArgumentWithValue(o: Any?, s: String): Unit {
            val msg = s + o
            throw IllegalArgumentException(msg)
        }

        @JvmStatic
        fun throwDependencyException(s: String, o: Any?, o1: Any?): Unit {
            // DependencyException comes from the Firebase components library; the two values are
            // appended to the prefix in the same way as in the other helpers.
            throw DependencyException(s + o + o1)
        }

        @JvmStatic
        fun throwIllegalArgumentThreeValues(s: String, o: Any?, o1: Any?, o2: Any?): Unit {
            val msg = s + o + o1 + o2
            throw IllegalArgumentException(msg)
        }

        @JvmStatic
        fun throwUnsupportedOperation(): Unit {
            throw UnsupportedOperationException()
        }

        @JvmStatic
        fun throwIllegalStateWithIndex(i: Int, s: String): Unit {
            val msg = s + i
            throw IllegalStateException(msg)
        }

        @JvmStatic
        fun throwIllegalArgumentEmpty(): Unit {
            throw IllegalArgumentException()
        }
    }
}

/** A cancel hook (TransportHelper.onCancel, which ignores it); nothing in the tree cancels through one. */
interface CancelObserver {
    fun onCancel(pe: CancelEvent)
}

class CancelEvent
