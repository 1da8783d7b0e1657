/*
 * Runs the same AndroidUtils.fetchCurrentPlace check on settings and reports each outcome as an
 * event for observers.
 */
package unnamed

class TryStatusViewModel(
    val settings: CoroutineDispatchers,
    val sessionStore: HelloSender,
    val router: LogoutInteractor,
) : BaseCoroutine() {
    private val _checkFailed = EventSubject<Unit>(0)
    val checkFailed = _checkFailed

    private val _checkFlag = FlowLiveData<Boolean>()
    val checkFlag = _checkFlag

    private val _checkPassed = EventSubject<Unit>(0)
    val checkPassed = _checkPassed

    private val _success = EventSubject<Unit>(0)
    val success = _success

    private val _failure = EventSubject<Boolean?>(0)
    val failure = _failure

    /**
     * Reports through the checkPassed and checkFailed pair, both carrying Unit.
     */
    suspend fun checkFlagAndUpdate() {
        if (AndroidUtils.fetchCurrentPlace(settings)) {
            _checkPassed.send(Unit)
        } else {
            _checkFailed.send(Unit)
        }
    }

    /**
     * Same check, other pair: success gets Unit, while failure always carries false, though its
     * type also allows true and null.
     */
    suspend fun checkAndNotify() {
        if (AndroidUtils.fetchCurrentPlace(settings)) {
            _success.send(Unit)
        } else {
            _failure.send(false)
        }
    }
}
