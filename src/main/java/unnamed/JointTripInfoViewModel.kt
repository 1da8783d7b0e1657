package unnamed

import com.priravik.priravik.struct.JointTrip
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * The joint trip screen's state as JointTripInfoAction reads it (JointTripInfoActivity.getViewModel()), over
 * the screen's presenter: its trip, the rider's seat count, and its launches with an error handler that logs.
 */
class JointTripInfoViewModel(val presenter: JointTripPresenter) {
    @JvmField
    val trip: JointTrip? = presenter.trip?.let { JointTrip(it) }

    val myCount: Int get() = presenter.getSeatCount()

    val exceptionHandler = CoroutineExceptionHandler { _, error -> AppLog.logError(presenter, error) }

    @Suppress("UNCHECKED_CAST")
    fun launchWithHandler(handler: CoroutineExceptionHandler, block: Function2<Any?, Any?, Any?>): Job =
        presenter.launch(handler, block = block as suspend CoroutineScope.() -> Unit)
}
