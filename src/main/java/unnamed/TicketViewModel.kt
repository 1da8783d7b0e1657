/*
 * Drives the ticket screen. loadTicket(Context, arg) first checks the current place, briefly shows
 * progress for the trip id, then emits either a TripExtras or an error message. When the check
 * fails, it emits a retry action that reruns the same call instead. The parameterless loadTicket
 * runs router.load on the IO dispatcher under VmExceptionHandler.
 */
package unnamed

import android.content.Context
import com.pyaterochka.client.R
import com.priravik.priravik.struct.TripExtras
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.VmExceptionHandler as ErrorHandlerBase

// The search runs off the main thread (the IO dispatcher).
private val AsyncDispatcher get() = Dispatchers.IO

class TicketViewModel(
    val appInfoProvider: AppInfoProvider,
    val router: TicketRouter,
    val repository: CoroutineDispatchers,
    val resourceProvider: LocalizedStringResolver
) : BaseCoroutine() {

    /**
     * Each public Live field is the same instance as its backing field, not a read-only view.
     */
    val navigateEvent = FlowLiveData<Any?>()
    val navigateEventLive: FlowLiveData<Any?> = navigateEvent

    val loadingState = FlowLiveData<Boolean?>()
    val loadingStateLive: FlowLiveData<Boolean?> = loadingState

    val errorEvent = FlowLiveData<Throwable?>()
    val errorEventLive: FlowLiveData<Throwable?> = errorEvent

    // События для UI
    private val mutableTicket = EventSubject<TripExtras>()
    val ticket = mutableTicket

    private val mutableTicketError = EventSubject<Throwable>()
    val ticketError = mutableTicketError

    private val mutableRetryAction = EventSubject<() -> Unit>()
    val retryAction = mutableRetryAction

    private val mutableProgress = FlowLiveData<Long?>()
    val progress: FlowLiveData<Long?> = mutableProgress

    private val mutableVisible = FlowLiveData<Boolean?>(false)
    val visible: FlowLiveData<Boolean?> = mutableVisible

    private val mutableMessage = EventSubject<String>()
    val message = mutableMessage

    private val mutableDialog = FlowLiveData<Any?>()

    suspend fun loadTicket(appCtx: Context, arg: SearchResultJointTrip?) {
        // A false result stops the load and sends a retry lambda that relaunches this call with
        // the same arguments.
        val needsLocation = repository.fetchCurrentPlace()

        if (!needsLocation) {
            retryAction.send { launch { loadTicket(appCtx, arg) } }
            return
        }

        // Progress holds the trip id for 500 ms, then is cleared; a null arg leaves it null
        // throughout.
        mutableProgress.value = arg?.id

        delay(500)

        mutableProgress.value = null

        // For example, id 42 emits TripExtras(42), while id -1, a null id or a null arg all send
        // the generic error message.
        arg?.id?.let { id ->
            if (id != -1L) {
                mutableTicket.send(TripExtras(id))
            } else {
                mutableMessage.send(resourceProvider.getStringById(R.string.ProgramErrorMsg))
            }
        } ?: run {
            mutableMessage.send(resourceProvider.getStringById(R.string.ProgramErrorMsg))
        }
    }

    fun loadTicket() {
        // Exceptions from router.load are passed to a VmExceptionHandler built with this view
        // model.
        launch(AsyncDispatcher + ErrorHandlerBase(this)) { router.load() }
    }
}
