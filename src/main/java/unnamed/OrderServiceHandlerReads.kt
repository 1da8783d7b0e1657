package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.priravik.priravik.feature.order_service.OrderServiceFragment
import com.priravik.priravik.ui.fragments.ServicesDialogFragment

/*
 * The service screen's members that OrderServiceActionHandler reads
 * (inferred): this version of OrderServiceFragment keeps no step list, parcel field
 * adapter or map view model, so each read is written over the state the fragment has.
 */

/** A hold on the price's updates (OrderViewModel.freezeController); each new price releases it. */
class FreezeController {
    var frozen = false
        private set

    fun freeze() {
        frozen = true
    }

    fun reset() {
        frozen = false
    }
}

/**
 * The footer buttons (OrderServiceActionHandler 4-7): [options] true is the extra action (the extra
 * options screen, OrderServiceCoroutine 2), false the payment button (the payment methods panel,
 * OrderServiceCoroutine 3); [agreement] true the rent-car agreement text (the agreement counts as read);
 * [time] the time button (its time picker, OrderServiceCoroutine 4).
 */
suspend fun OrderServiceFragment.changeStep(options: Boolean?, agreement: Boolean?, time: Boolean) {
    when {
        options == true -> OrderServiceCoroutine(2, this).run()
        options == false -> OrderServiceCoroutine(3, this).run()
        agreement == true -> rentCarAgreementViewModel.isAgreementRequired.set(false)
        time -> OrderServiceCoroutine(4, this).run()
    }
}

/** The rent-car agreement's answer (OrderServiceActionHandler 8): the content scrolls back to the row at [position]. */
fun OrderServiceFragment.backActionNoAction(position: Int) {
    val row = binding.mainContent.clScrollContainer.getChildAt(position) ?: return
    binding.mainContent.scrollView.smoothScrollTo(0, row.top)
}

/** The parcel form's field list: this screen shows its route through the non-points controller. */
val OrderServiceFragment.pointAdapter: RoutePointAdapter? get() = nonPointsRouteController

/** The service route rows (OrderServiceActionHandler 19): the parcel tariffs list. */
val OrderServiceFragment.routeAdapter: ViewTypeAdapter get() = parcelTariffsAdapter

fun ViewTypeAdapter.setItems(list: List<*>) = updateItems(list)

/** Payment data loaded (OrderServiceActionHandler 22) turns the screen's own back handling off. */
val OrderServiceFragment.enabledState: androidx.activity.OnBackPressedCallback get() = backPressedCallback

fun androidx.activity.OnBackPressedCallback.setEnabled(enabled: Boolean) {
    isEnabled = enabled
}

/** The address search opened from the service screen (OrderServiceActionHandler 16): its route view model. */
fun OrderServiceFragment.mapViewModel(): RouteViewModel = routeViewModel

fun RouteViewModel.searchExtras() = bundleOf("extraSource" to AddressSource.Search)

/** A row of the parcel field list whose receiver option is picked (RequireReceiverData). */
class OrderFieldsHolderReceiverLayout(itemView: View, @JvmField val receiverLayout: ReceiverOptionLayout) :
    RecyclerView.ViewHolder(itemView)

/** The receiver choice of a parcel row. */
class ReceiverOptionLayout(private val selected: () -> Boolean) {
    fun isOptionSelected(): Boolean = selected()
}

/** A row of the route list stands out (HighlightField): the list scrolls to it. */
fun RoutePointAdapter.highlight(position: Int) {
    attachedList?.smoothScrollToPosition(position)
}

/** The extra options dialog (SelectExtraOptions, OrderServiceActionHandler 11) over ServicesDialogFragment's arguments. */
object ServicesDialogs {
    @JvmStatic
    fun newInstance(
        listener: ServicesDialogListener, title: String?, message: String?, dismissMessage: String?,
        positive: String?, negative: String?, options: List<Any?>, listenerId: Int
    ): ServicesDialogFragment = ServicesDialogFragment().apply {
        arguments = bundleOf(
            "title" to title, "message" to message, "dismissMessage" to dismissMessage, "positive" to positive,
            "negative" to negative, "options" to ArrayList(options.filterIsInstance<android.os.Parcelable>()),
            "listener_id" to listenerId
        )
        this.listener = listener
    }
}

/** The web page of a WebViewStateLoaded (OrderServiceActionHandler 16). */
object WebViewIntents {
    @JvmStatic
    fun getWebViewIntentFullscreen(context: Context, request: WebViewRequest): Intent =
        CommonUtils.createWebViewIntent(context, request)
}

/** The app's build configuration as the link case reads it. */
typealias AppConfig = AppInfoProvider

/** Links on the app's own scheme stay in the app. */
fun AppConfig.linkSettings(): String = linkScheme

/** Opens [url] (OrderServiceActionHandler 17); nothing to open it throws, for the case's error snackbar. */
fun AppExtensions.openLink(context: Context, url: String, appScheme: String) {
    if (!ScreenLauncher.openUrl(context, url, null, url.startsWith("$appScheme:"))) throw ActivityNotFoundException(url)
}

/** The service screen's build configuration (BaseFragment.buildConfiguration). */
fun OrderServiceFragment.config(): AppConfig = buildConfiguration

/** The account state icon beside the price button (OrderServiceActionHandler 20): shown per [state], tapping runs [click]. */
fun AndroidUtils.Companion.bindIcon(view: android.widget.ImageView, state: AccountState2, click: OrderServiceAction) {
    view.visibility = if (state.visible) View.VISIBLE else View.GONE
    view.setOnClickListener { click.invoke() }
}
