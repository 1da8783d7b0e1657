package unnamed

/**
 * The call state the bound VoIP service reports (IVoIpService.getState, the account's state
 * machine: 5 an incoming call, 6 a connected one). No bound service reads as 0.
 */
object VoIpStates {
    @JvmStatic
    fun stateOf(service: IVoIpService?): Int = service?.state ?: 0
}

/** VoIpCallUiUpdater's name for it. */
typealias CallStates = VoIpStates
