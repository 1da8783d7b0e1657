package unnamed

import androidx.work.Logger

/** Constants of WorkManager's unfinished-work listener, whose retry step is unfinishedWorkCheck. */
object UnfinishedWork {
    @JvmField
    val TAG: String = Logger.tagWithPrefix("UnfinishedWorkListener")

    const val MAX_DELAY_MILLIS = 3_600_000L
}
