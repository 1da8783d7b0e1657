/*
 * A zero-argument function whose behaviour is chosen by caseId; target and argument are untyped
 * and each case casts them. Cases 1 to 17 and 22 to 24 return a ViewModelProvider factory. Case 0
 * and every other id unbind a service connection and return Unit. The caller must pair each id
 * with matching target and argument types, otherwise the casts fail when invoke runs. Ids 18 to
 * 21, and any id not listed, fall through to the else branch.
 */
package unnamed

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.ServiceConnection
import android.database.sqlite.SQLiteDatabase
import android.os.PersistableBundle
import com.priravik.priravik.feature.biometrics.settings.SecureLoginSettingsFragment
import com.priravik.priravik.feature.feedback.bindtrip.BindTripFragment
import com.priravik.priravik.feature.kaspro.CreateKasproConfirmCodeFragment
import com.priravik.priravik.feature.kaspro.CreateKasproPersonalInfoFragment
import com.priravik.priravik.feature.kaspro.KasproWalletTopUpPanel
import com.priravik.priravik.feature.main.favorites.FavoritesFragment
import com.priravik.priravik.feature.main.trips.TripsFragment
import com.priravik.priravik.feature.options.recreate.RecreateOptionsDialog
import com.priravik.priravik.feature.order.price_details.PriceDetailsPanel
import com.priravik.priravik.feature.payments.panel.PaymentMethodsPanel
import com.priravik.priravik.feature.premium.PremiumProgramFragment
import com.priravik.priravik.feature.tickettypes.TicketTypesFragment
import com.priravik.priravik.feature.trip.call.CallMethodsPanel
import com.priravik.priravik.feature.trip.wait_driver_offer.WaitTimeNotificationPanel
import ru.rustore.sdk.metrics.MetricsException
import ru.rustore.sdk.metrics.internal.presentation.SendMetricsEventJobService
import java.util.UUID
import androidx.fragment.app.Fragment as HostedContent
import androidx.fragment.app.Fragment as HostedDialog
import androidx.fragment.app.Fragment as HostedPage
import androidx.fragment.app.Fragment as HostedPanel
import androidx.fragment.app.Fragment as HostedScreen
import androidx.fragment.app.Fragment as HostedSheet
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner

// The view model factory cases use the store owner's default factory when it has one,
// otherwise the factory of the hosting screen.
class DispatchingCallable(val caseId: Int, val target: Any?, val argument: Any?) : kotlin.jvm.internal.Lambda<Any?>(0), Function0<Any?> {
    /**
     * Dispatch is a plain when on caseId. A target or argument of the wrong type throws
     * ClassCastException only when invoke runs, not when the object is built.
     */
    override fun invoke(): Any? = when (caseId) {
        // Reading value forces the Lazy, so the store owner is created here if it has not been
        // created yet. Example: if that owner does not implement
        // HasDefaultViewModelProviderFactory, case 24 returns the WaitTimeNotificationPanel
        // target's own factory.
        24 -> {
            val owner = (argument as Lazy<*>).value as ViewModelStoreOwner
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: (target as WaitTimeNotificationPanel).defaultViewModelProviderFactory
        }
        // Same pattern as case 24 with TripsFragment as the fallback host. Cases 22, 17, 13, 11,
        // 10, 9, 7, 4, 3, 2 and 1 differ only in the concrete class the target is cast to.
        23 -> {
            val owner = (argument as Lazy<*>).value as ViewModelStoreOwner
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: (target as TripsFragment).defaultViewModelProviderFactory
        }
        22 -> {
            val owner = (argument as Lazy<*>).value as ViewModelStoreOwner
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: (target as TicketTypesFragment).defaultViewModelProviderFactory
        }
        // The owner cast is a hard cast, so an argument Lazy that yields something other than a
        // ViewModelStoreOwner throws before the fallback is reached.
        17 -> {
            val owner = (argument as Lazy<*>).value as ViewModelStoreOwner
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: (target as SecureLoginSettingsFragment).defaultViewModelProviderFactory
        }
        // The fallback cast here is to Fragment itself, so any fragment works as the target. Cases
        // 15, 14, 12, 8 and 5 behave the same through other import aliases of Fragment.
        16 -> {
            val owner = (argument as Lazy<*>).value as ViewModelStoreOwner
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: (target as HostedContent).defaultViewModelProviderFactory
        }
        15 -> {
            val owner = (argument as Lazy<*>).value as ViewModelStoreOwner
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: (target as HostedPage).defaultViewModelProviderFactory
        }
        14 -> {
            val owner = (argument as Lazy<*>).value as ViewModelStoreOwner
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: (target as HostedSheet).defaultViewModelProviderFactory
        }
        // Only the owner check uses a safe cast. When the owner has a default factory, that
        // factory is returned and the RecreateOptionsDialog target is never cast.
        13 -> {
            val owner = (argument as Lazy<*>).value as ViewModelStoreOwner
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: (target as RecreateOptionsDialog).defaultViewModelProviderFactory
        }
        12 -> {
            val owner = (argument as Lazy<*>).value as ViewModelStoreOwner
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: (target as HostedDialog).defaultViewModelProviderFactory
        }
        11 -> {
            val owner = (argument as Lazy<*>).value as ViewModelStoreOwner
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: (target as PriceDetailsPanel).defaultViewModelProviderFactory
        }
        10 -> {
            val owner = (argument as Lazy<*>).value as ViewModelStoreOwner
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: (target as PremiumProgramFragment).defaultViewModelProviderFactory
        }
        9 -> {
            val owner = (argument as Lazy<*>).value as ViewModelStoreOwner
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: (target as PaymentMethodsPanel).defaultViewModelProviderFactory
        }
        8 -> {
            val owner = (argument as Lazy<*>).value as ViewModelStoreOwner
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: (target as HostedPanel).defaultViewModelProviderFactory
        }
        7 -> {
            val owner = (argument as Lazy<*>).value as ViewModelStoreOwner
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: (target as KasproWalletTopUpPanel).defaultViewModelProviderFactory
        }
        6 -> {
            val owner = (argument as Lazy<*>).value as ViewModelStoreOwner
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: (target as FavoritesFragment).defaultViewModelProviderFactory
        }
        5 -> {
            val owner = (argument as Lazy<*>).value as ViewModelStoreOwner
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: (target as HostedScreen).defaultViewModelProviderFactory
        }
        4 -> {
            val owner = (argument as Lazy<*>).value as ViewModelStoreOwner
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: (target as CreateKasproPersonalInfoFragment).defaultViewModelProviderFactory
        }
        3 -> {
            val owner = (argument as Lazy<*>).value as ViewModelStoreOwner
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: (target as CreateKasproConfirmCodeFragment).defaultViewModelProviderFactory
        }
        2 -> {
            val owner = (argument as Lazy<*>).value as ViewModelStoreOwner
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: (target as CallMethodsPanel).defaultViewModelProviderFactory
        }
        // Case 1 is the lowest factory id, with BindTripFragment as the fallback host.
        1 -> {
            val owner = (argument as Lazy<*>).value as ViewModelStoreOwner
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: (target as BindTripFragment).defaultViewModelProviderFactory
        }
        // Case 0 and the else branch act instead of returning a factory: each unbinds a service
        // connection through ResultUtils.
        0 -> {
            // The Context comes straight from target, and the connection is unwrapped from the
            // ConnectionHolder argument.
            ResultUtils.unbindService(target as Context, (argument as ConnectionHolder).connection as ServiceConnection)
            // Unit is returned explicitly so this branch still yields a value for the Any? result.
            Unit
        }
        else -> {
            // Here the context comes from a BoundServiceHolder target, and the argument is already
            // the ServiceConnection.
            ResultUtils.unbindService((target as BoundServiceHolder).context, argument as ServiceConnection)
            Unit
        }
    }
}
