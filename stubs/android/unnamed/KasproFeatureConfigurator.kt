/*
 * Stand-in for the app's wrapper around the Kaspro wallet payment SDK, which no registry serves.
 * It holds the dependencies DependencyFactory.createPaymentProcessor sets and answers as if the
 * wallet were unavailable: configure sets nothing up, no card is bound, and no payment result
 * ever reaches the screens' callbacks.
 */
package unnamed

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import kotlinx.coroutines.CoroutineScope

class KasproFeatureConfigurator(val kind: Int) {
    @JvmField var sessionInfo: SessionInfo2? = null
    @JvmField var preferencesStore: PreferencesStore? = null
    @JvmField var resourceProvider: ResourceProvider? = null
    @JvmField var locationCenter: LocationCenter? = null
    @JvmField var dispatchers: CoroutineDispatchers? = null
    @JvmField var apiClient: Any? = null
    @JvmField var credentialsStore: CredentialsStore? = null
    @JvmField var requestContext: Any? = null
    /** The wallet menu's analytics (a TaggedHolder over the tracker), read by ActionClickListener2 kind 5. */
    @JvmField var analytics: Any? = null

    /** The order, service and payment-methods screens: no wallet, so onResult is never called. */
    fun attach(context: Context, fragment: Fragment, onResult: (Any?) -> Any?) = Unit

    fun detach() = Unit

    /** Nothing to set up without the SDK. */
    suspend fun configure(context: Context) = Unit

    /** The tariffs panel's wallet card: the SDK would fill it; unavailable, it stays empty. */
    fun bindCard(card: View, fragment: Fragment, fragmentManager: FragmentManager, result: CheckResult?, editable: Boolean) = Unit

    /** The menu's wallet card: no wallet to show, so it stays hidden. */
    fun showOrderCard(card: View, scope: CoroutineScope, fragmentManager: FragmentManager, orderCard: Any?, editable: Boolean) {
        card.visibility = View.GONE
    }

    /** Whether the menu offers to open a wallet: never without the SDK. */
    suspend fun canRegister(): Boolean = false
}
