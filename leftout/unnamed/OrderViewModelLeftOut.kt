/*
 * The member of OrderViewModel that nothing in the tree calls, moved here verbatim: openHelpPage
 * (the help page of the profile's support phone, over AppSettingsImpl and openUrl, declared
 * nowhere). Left out of the build (see the README's list of pending files).
 */
package unnamed

import unnamed.OrderFlowController as OrderFormInteractor
import unnamed.OrderFlowViewModel as OrderFormInteractorImpl
import android.content.Context
import android.os.Looper
import com.priravik.priravik.struct.MakeOrderResponse as OrderResponse
import androidx.lifecycle.SavedStateHandle as SessionStorage
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.Address as AddressPoint
import unnamed.TaxiTariff as Tariff


internal class OrderViewModelLeftOut(val context: Context, val profileRepository: ProfileRepository) : BaseViewModel() {
    public suspend fun openHelpPage(context: Context) {
        var url: String? = null
        val profile = profileRepository.profileFlow().firstOrNull()
        if (profile != null) {
            val profileData = toProfile(profile)
            if (profileData != null) {
                url = profileData.helpUrl
            }
        }
        // An empty URL is passed when there is no profile or help URL.
        openUrl(context, url ?: "", (appSettings as AppSettingsImpl).getLanguage())
    }
}
