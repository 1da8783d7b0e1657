package unnamed

import android.util.Log
import java.util.logging.Handler
import java.util.logging.Level
import java.util.logging.LogRecord
import timber.log.Timber

/**
 * The root logger's handler while debug logging is on (StartupTaskLambda 16, which names it AppLog): each
 * java.util.logging record goes to the app's log (Timber) under its logger's name, at the matching priority.
 */
class AppLogHandler : Handler() {
    override fun publish(record: LogRecord) {
        val priority = when {
            record.level.intValue() >= Level.SEVERE.intValue() -> Log.ERROR
            record.level.intValue() >= Level.WARNING.intValue() -> Log.WARN
            record.level.intValue() >= Level.INFO.intValue() -> Log.INFO
            else -> Log.DEBUG
        }
        Timber.tag(record.loggerName ?: "App").log(priority, record.thrown, record.message)
    }

    override fun flush() {}

    override fun close() {}
}

/** The app's debug switches as StartupTaskLambda reads them: LOGGING turns on the debug log (unset: off). */
enum class DebugFlag { LOGGING, DEV_MODE }
