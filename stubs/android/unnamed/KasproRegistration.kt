/*
 * Stand-in for the Kaspro wallet SDK's account registration (the wallet sign-up's personal-info
 * step, ViewModelCoroutine 13), which no registry serves. Like KasproFeatureConfigurator it answers
 * as if the wallet were unavailable: every registration is refused.
 */
package unnamed

import com.priravik.priravik.struct.SuccessMessageResponse

class KasproRegistration {
    /** The holder's name sent for a new wallet: refused, as the wallet is not offered. */
    suspend fun register(name: String, surname: String): SuccessMessageResponse =
        SuccessMessageResponse(message = "Wallet registration is not available", success = false)
}
