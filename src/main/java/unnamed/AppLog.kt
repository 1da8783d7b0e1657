package unnamed

import android.content.Context
import timber.log.Timber

/**
 * Logging helpers: each takes the object that logs (its class names the tag unless a tag is given).
 */
object AppLog {
    private fun tagOf(source: Any?): String = when (source) {
        null -> "App"
        is String -> source
        is Class<*> -> source.simpleName
        else -> source.javaClass.simpleName.ifEmpty { source.javaClass.name.substringAfterLast('.') }
    }

    @JvmStatic fun tag(tag: String) { Timber.tag(tag) }

    /** A pending request's call, its result handed to [delegate] with [flag] (ResultDelegateContinuation's frame). */
    @JvmStatic suspend fun handle(request: PendingRequest?, delegate: ResultDelegate?, flag: Boolean): Any? =
        delegate?.deliver(request?.call?.execute(), flag)

    /** An option as the options panel's arguments carry it (IntentExtras.createRecreateOptionsDialog). */
    @JvmStatic fun toParcelable(option: VisibilityHolder) = ParcelableOption(option)

    @JvmStatic fun d(message: String) = Timber.d(message)

    @JvmStatic fun debug(source: Any?, message: String) = Timber.tag(tagOf(source)).d(message)

    @JvmStatic fun debug(source: Any?, tag: String, message: String) = Timber.tag(tag).d(message)

    @JvmStatic fun logDebug(source: Any?, message: String) = debug(source, message)

    @JvmStatic fun log(source: Any?, message: String) = Timber.tag(tagOf(source)).d(message)

    @JvmStatic fun log(source: Any?, tag: String, message: String) = Timber.tag(tag).d(message)

    @JvmStatic fun log(source: Any?, error: Throwable?) = error(source, error)

    @JvmStatic fun logTagged(source: Any?, tag: String, message: String) = log(source, tag, message)

    @JvmStatic fun logMessage(source: Any?, tag: String, message: String) = log(source, tag, message)

    @JvmStatic fun logMessage(source: Any?, message: String) = log(source, message)

    @JvmStatic fun write(source: Any?, tag: String, message: String) = log(source, tag, message)

    @JvmStatic fun logVerbose(source: Any?, message: String) = Timber.tag(tagOf(source)).v(message)

    @JvmStatic fun info(source: Any?, tag: String, message: String) = Timber.tag(tag).i(message)

    @JvmStatic fun w(source: Any?, tag: String, message: String) = Timber.tag(tag).w(message)

    @JvmStatic fun error(source: Any?, error: Throwable?) = Timber.tag(tagOf(source)).e(error)

    @JvmStatic fun error(source: Any?, tag: String, error: Throwable?) = Timber.tag(tag).e(error)

    @JvmStatic fun error(source: Any?, tag: String, message: String) = Timber.tag(tag).e(message)

    @JvmStatic fun e(source: Any?, error: Throwable?) = error(source, error)

    @JvmStatic fun logError(source: Any?, error: Throwable?) = error(source, error)

    @JvmStatic fun logError(source: Any?, tag: String, message: String) = Timber.tag(tag).e(message)

    @JvmStatic fun logException(source: Any?, error: Throwable?) = error(source, error)

    /** Logs an error met while acting for [context]'s screen. */
    @JvmStatic fun reportError(context: Context?, error: Throwable?) = error(context, error)

    @JvmStatic fun fail(message: String): Nothing = throw IllegalStateException(message)

    @JvmStatic fun noWhenBranchMatched(): Nothing = throw NoWhenBranchMatchedException()
}

/** The extension form: logs [error] under the receiver's tag. */
fun Any?.logError(error: Throwable?) = AppLog.logError(this, error)

/** The same call in its static form, logError(owner, error), as the decompiled callers write it. */
@JvmName("logErrorOf")
fun logError(owner: Any?, error: Throwable?) = AppLog.logError(owner, error)
