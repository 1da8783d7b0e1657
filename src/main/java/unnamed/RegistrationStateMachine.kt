package unnamed

import timber.log.Timber

/**
 * The VoIP account's state (VoIpServiceStub.getState reads it): 0 unregistered, 1 failed, 2 registering,
 * 3 registered, 4 hung up, 5 in a call, 6 caller rejected.
 */
class RegistrationStateMachine(@JvmField val target: VoIpAccount) {
    fun onCallStateChanged(state: Int) {
        val previous = target.registrationState.getAndSet(state)
        if (previous != state) Timber.tag("VoIP").d("STATE %d -> %d", previous, state)
    }
}
