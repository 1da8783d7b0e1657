/*
 * Reacts to events from the payment account screen, and eventType chooses the case. Cases 0 to 3
 * start other screens through the activity's result launchers, 4 and 8 drive loading indicators, 5
 * reloads the details fragment, 6 shows a result dialog, 7 closes the activity and the rest switch
 * between history and details. Each case casts the incoming value to the type it expects, so a
 * value of another type throws ClassCastException. When a needed launcher is null the event is
 * dropped. Case 8 also settles which payment method the screen works with and signals the view
 * model.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.core.content.IntentCompat
import com.priravik.feature.webview.ui.WebViewActivity
import com.priravik.feature.widget.PriravikProgressBar
import com.priravik.priravik.feature.cpf.CPFActivity
import com.priravik.priravik.feature.cpf.ConfirmIdentityActivity
import com.priravik.priravik.feature.payments.account.PaymentAccountActivity
import com.priravik.priravik.feature.profile.required.RequiredProfileActivity
import kotlinx.coroutines.launch
import unnamed.AccountState
import unnamed.ResourceLoading
import unnamed.PaymentMethodDto

/** The account the payment screen shows: its id. */
private class ShownAccount(val id: Int?)

// Handles the events PaymentAccountActivity observes; eventType selects the handler.
class PaymentAccountObservers(
    val activity: PaymentAccountActivity,
    val eventType: Int,
) : Function1<Any?, Unit> {
    // a member extension, so other files never see it (kind 8 reads it).
    /**
     * The account the screen shows, by its id (null: none): the one shown already, else the rider's
     * own account (the owned payment) or the method the "payment_method" extra names.
     */
    private val PaymentAccountViewModel.account: ShownAccount
        get() = ShownAccount(
            currentPaymentMethod()?.id
                ?: ((ownedPayment.value as? Success)?.data as PaymentMethod?)?.id
                ?: activity.intent?.let { IntentCompat.getParcelableExtra(it, "payment_method", PaymentMethodDto::class.java) }?.id
        )

    override fun invoke(value: Any?) {
        when (eventType) {
            // Packs the web-view request into the intent's extras with TypefaceCompatBase.toBundle
            // and opens WebViewActivity for a result.
            0 -> {
                val request = value as WebViewRequest
                activity.paymentResultLauncher?.let { launcher ->
                    val intent = Intent(activity, WebViewActivity::class.java)
                    val extras = Bundle()
                    TypefaceCompatBase.toBundle(request, extras)
                    intent.putExtras(extras)
                    launcher.launch(intent)
                }
            }
            1 -> {
                // Opens the URL through CollectHelper.launchExternal and passes the browser
                // settings from appInfo.
                val url = value as String
                activity.paymentResultLauncher?.let { launcher ->
                    CollectHelper.launchExternal(launcher, activity, url, activity.appInfo.browserSettings())
                }
            }
            2 -> {
                // Turns the account requirements into the profile info that
                // RequiredProfileActivity reads from EXTRA_INFO.
                val requirements = value as AccountState
                activity.cardResultLauncher?.let { launcher ->
                    val info = CollectHelper.toRequiredProfileInfo(requirements)
                    val intent = Intent(activity, RequiredProfileActivity::class.java)
                    intent.putExtra("EXTRA_INFO", info)
                    launcher.launch(intent)
                }
            }
            3 -> {
                val requirements = value as IdentityRequirements?
                activity.debtResultLauncher?.let { launcher ->
                    val intent: Intent
                    // Identity confirmation opens only when requirements exist and are marked
                    // required. A null value or required=false opens CPFActivity instead; for
                    // example, null gives extraSkipAvailable=false.
                    if (requirements != null && requirements.required) {
                        intent = Intent(activity, ConfirmIdentityActivity::class.java)
                            .putExtra(
                                "extraIdentityRequirements",
                                IdentityRequirementsExtra(requirements.required, requirements.details, requirements.skipAvailable),
                            )
                    } else {
                        val skipAvailable = requirements?.skipAvailable ?: false
                        intent = Intent(activity, CPFActivity::class.java)
                        intent.putExtra("extraSkipAvailable", skipAvailable)
                    }
                    launcher.launch(intent)
                }
            }
            4 -> {
                // true shows the loading overlay and false hides it.
                if (value as Boolean) activity.showLoading(null) else activity.hideLoading()
            }
            5 -> {
                // Nothing happens when no fragment with the tag fragmentDetails is attached;
                // otherwise its view model reloads inside viewModel.launch.
                val fragment = activity.supportFragmentManager.findFragmentByTag("fragmentDetails") as PaymentDetailsFragment?
                if (fragment != null) {
                    val viewModel = fragment.viewModel
                    viewModel.launch { viewModel.reload() }
                }
            }
            6 -> {
                val pair = value as Pair<*, *>
                // The pair is passed to ResultDialogContent, and the dialog is shown under
                // ACTIVITY_DIALOG_TAG.
                ColorUtils.showDialog(
                    activity,
                    DialogFactory.create(ResultDialogContent(6, pair, activity)),
                    "ACTIVITY_DIALOG_TAG",
                )
            }
            7 -> activity.finish()
            8 -> {
                // A null result is not ResourceLoading, so it counts as finished and runs the
                // method selection below.
                val isLoading = (value as CalculationResult?) is ResourceLoading
                if (isLoading) {
                    (activity.binding.progress as PriravikProgressBar).visibility = View.VISIBLE
                } else {
                    (activity.binding.progress as PriravikProgressBar).visibility = View.GONE
                    val viewModel = activity.viewModel
                    val intent = activity.intent
                    // The account id comes from the current payment method, else from a successful
                    // owned payment, else from the payment_method extra. For example, with no
                    // current method, a still-loading owned payment and an extra with id 5, the id
                    // is 5 and selection goes on. If the id fails the check, the screen closes.
                    if (intent != null && Validators.isNotEmpty(viewModel.account.id)) {
                        val args = IntentCompat.getParcelableExtra(intent, "payment_method", PaymentMethodDto::class.java)
                        var method: PaymentMethod? = if (args != null) PaymentMethodMapper.toPaymentMethod(args) else null
                        // A successful, non-null owned payment replaces the method taken from the
                        // extra, but only when the intent carries owned_payment.
                        if (intent.hasExtra("owned_payment")) {
                            val owned = LiveDataUtils.currentOutcome(viewModel.ownedPayment)
                            val ownedMethod = (if (owned is Success) owned.data else null) as PaymentMethod?
                            if (ownedMethod != null) {
                                method = ownedMethod
                            }
                        }
                        // The method is stored even when it is null, so a missing method clears
                        // any earlier choice before the screen closes.
                        viewModel.paymentMethod = method
                        if (method != null) {
                            val readyEvent = viewModel.paymentMethodReady
                            // The value is set directly when already on the main looper and posted
                            // from any other thread; every event below follows the same pattern.
                            if (Looper.getMainLooper().isCurrentThread) {
                                readyEvent.value = Unit
                            } else {
                                readyEvent.postValue(Unit)
                            }
                            // handleIntent and the optional reload run only when a method was
                            // found.
                            viewModel.handleIntent(intent)
                            // A reload is requested only when need_reload_methods is present and
                            // true; a missing extra counts as false.
                            if (intent.getBooleanExtra("need_reload_methods", false)) {
                                val reloadEvent = viewModel.reloadMethods
                                if (Looper.getMainLooper().isCurrentThread) {
                                    reloadEvent.value = Unit
                                } else {
                                    reloadEvent.postValue(Unit)
                                }
                            }
                        } else {
                            // No method came from either source, so the screen is asked to close.
                            val closeEvent = viewModel.closeScreen
                            if (Looper.getMainLooper().isCurrentThread) {
                                closeEvent.value = Unit
                            } else {
                                closeEvent.postValue(Unit)
                            }
                        }
                    } else {
                        val closeEvent = viewModel.closeScreen
                        if (Looper.getMainLooper().isCurrentThread) {
                            closeEvent.value = Unit
                        } else {
                            closeEvent.postValue(Unit)
                        }
                    }
                }
            }
            9 -> activity.showHistoryFragment()
            else -> activity.showDetailsFragment()
        }
    }
}
