/*
 * The members of TransportHelper that copy library code: Firebase datatransport's SQLiteEventStore (apply's kind 21,
 * lambda$loadActiveContexts$10: the transport contexts that still have events; kind 26, the ProviderConfig
 * constructor's, lambda$recordLogEventDropped$17: the cursor row check; checked against transport-runtime 5.0.0),
 * Crashlytics' report-enqueue continuation then(Task) (Crashlytics is not in the build). onCancel went back,
 * persistEvent too (over EventWriterTypes.kt): library copies alone now.
 */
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
 * One object fills several callback roles, and kind picks what apply does: kind 21 reads transport
 * contexts from a database, and every other kind treats the input as a Cursor and tests it for
 * rows.
 */
internal class TransportHelperLeftOut(val kind: Int) :
    TransportHandler,
    ResultCallback5,
    RunnableCallback,
    Continuation<Any?, Any?>,
    ResultObserver,
    TaskHolder {
    /**
     * The ProviderConfig argument is not kept; only kind 26 is stored, which sends apply to the
     * Cursor branch.
     */
    constructor(p: ProviderConfig) : this(26)

    override fun apply(input: Any?): Any? {
        return when (kind) {
            21 -> {
                val db = input as SQLiteDatabase
                // The join with events keeps only contexts that have at least one event, and
                // DISTINCT stops a context from repeating once for each of its events. Column 0,
                // the id, is selected but not read below.
                val query = "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id"
                val cursor = db.rawQuery(query, emptyArray<String>())
                val result = mutableListOf<Any?>()
                try {
                    while (cursor.moveToNext()) {
                        val builder = TransportContext.builder()
                        builder.setBackendName(cursor.getString(1))
                        builder.priority = PriorityMapping.valueToPriority(cursor.getInt(2))
                        val extrasString = cursor.getString(3)
                        // A null extras column stays null, and other text is Base64-decoded with
                        // flag 0, which is Base64.DEFAULT.
                        builder.extras = if (extrasString == null) null else Base64.decode(extrasString, 0)
                        result.add(builder.build())
                    }
                } finally {
                    // The finally block closes the cursor even when building a row throws, so the
                    // list is returned only after every row is read.
                    cursor.close()
                }
                result
            }
            else -> {
                val cursor = input as Cursor
                // An empty result gives false, and one or more rows give true.
                cursor.count > 0
            }
        }
    }

    override fun then(task: Task<Any?>): Any? {
        // A successful task logs the report id and then deletes its file, and a failed delete is
        // only logged, so the result is still true.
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
            // A failed task logs its exception and returns false, and no file is touched.
            Log.w(
                "FirebaseCrashlytics",
                "Crashlytics report could not be enqueued to DataTransport",
                task.exception
            )
            return false
        }
    }
}
