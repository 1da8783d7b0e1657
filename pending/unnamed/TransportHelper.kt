package unnamed

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.components.DependencyException
import androidx.core.view.WindowInsetsCompat
import com.google.android.datatransport.runtime.TransportContext
import com.priravik.feature.support.SupportActivity

/**
 * kind selects what apply does. The ProviderConfig constructor always uses 26, which apply treats
 * as the cursor row check.
 */
internal class TransportHelper(val kind: Int) :
    TransportHandler,
    ResultCallback5,
    RunnableCallback,
    Continuation<Any?, Any?>,
    ResultObserver,
    TaskHolder,
    EventSource {

    constructor(p: ProviderConfig) : this(26)

    override fun persistEvent(
        m: EventWriter,
        q: EventData,
        z: Boolean
    ) {
        m.write(q)
    }

    override fun apply(input: Any?): Any? {
        return when (kind) {
            21 -> {
                val db = input as SQLiteDatabase
                // Lists only contexts that still have events. distinct drops the duplicates the
                // join makes.
                val query = "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id"
                val cursor = db.rawQuery(query, emptyArray<String>())
                val result = mutableListOf<Any?>()
                try {
                    while (cursor.moveToNext()) {
                        val builder = TransportContext.builder()
                        builder.setBackendName(cursor.getString(1))
                        builder.priority = PriorityMapping.valueToPriority(cursor.getInt(2))
                        val extrasString = cursor.getString(3)
                        // extras are stored as Base64. A null column stays null rather than
                        // becoming an empty array.
                        builder.extras = if (extrasString == null) null else Base64.decode(extrasString, 0)
                        result.add(builder.build())
                    }
                } finally {
                    // Closed in finally so a failed decode or build does not leave the cursor
                    // open.
                    cursor.close()
                }
                result
            }
            else -> {
                val cursor = input as Cursor
                // True when the cursor has at least one row. This branch does not close the
                // cursor.
                cursor.count > 0
            }
        }
    }

    override fun onCancel(pe: CancelEvent) = Unit

    override fun onResult(o: Any?) = Unit

    override fun onApplyWindowInsets(
        view: View,
        ty: WindowInsetsCompat
    ): WindowInsetsCompat? {
        val tv = SupportActivity.DEFAULT_VALUE

        val rawInsets = ty.a
        val navigationBarsBottom = rawInsets.getInsets(2).bottom

        val imeBottom = rawInsets.getInsets(8).bottom

        val layoutParams = view.layoutParams
        if (layoutParams != null) {
            val params = layoutParams as ViewGroup.MarginLayoutParams
            // The larger inset wins. With ime 800 and navigation 48 the margin is 800; with the
            // keyboard closed (ime 0) it is 48.
            params.bottomMargin = maxOf(imeBottom, navigationBarsBottom)
            view.layoutParams = params
            // The insets are returned as received, not consumed.
            return ty
        } else {
            // A view with no layout params throws, with the same message as the failed cast.
            throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.MarginLayoutParams")
        }
    }

    /**
     * On success the report file is deleted. A failed delete is only logged and still returns
     * true.
     */
    override fun then(task: Task<Any?>): Any? {
        if (task.isSuccessful) {
            val crashlyticsReport = task.result as CrashReport
            val logger = CircleFeatureMapper.logger
            val msg = "Crashlytics report successfully enqueued to DataTransport: ${crashlyticsReport.reportId}"
            logger.logDebug(msg)
            val reportFile = crashlyticsReport.reportFile
            if (reportFile.delete()) {
                logger.logDebug("Deleted report file: ${reportFile.path}")
            } else {
                logger.logError("Crashlytics could not delete report file: ${reportFile.path}", null)
            }
            return true
        } else {
            Log.w(
                "FirebaseCrashlytics",
                "Crashlytics report could not be enqueued to DataTransport",
                task.exception
            )
            // The report file is kept when enqueueing fails.
            return false
        }
    }

    /**
     * Every helper always throws. Messages join the string arguments in parameter order, e.g. s +
     * i.
     */
    companion object {
        @JvmStatic
        fun throwClassCastException(): Unit {
            throw ClassCastException()
        }

        @JvmStatic
        fun throwIllegalStateWithCode(i: Int, s: String): Unit {
            val msg = s + i
            throw IllegalStateException(msg)
        }

        @JvmStatic
        fun throwIllegalStateWithCause(o: Any?, o1: Any?, o2: Any?, e: Throwable): Unit {
            // Starting from an empty string makes null arguments print as "null".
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
            // The parts are joined in order and closed with ")."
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
