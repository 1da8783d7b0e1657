package unnamed

import unnamed.ListEvent

/**
 * Action that loads the owned payment methods.
 *
 * @param loginData login data, may be null
 * @param menuState menu state, may be null
 * @param isAuthorized authorization status of the current user
 */
data class LoadOwnedPayment(
    val loginData: Descriptor?,
    val menuState: ValueKey?,
    val isAuthorized: Boolean
) : ListEvent
