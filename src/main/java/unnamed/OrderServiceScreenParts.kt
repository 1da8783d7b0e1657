package unnamed

import android.annotation.SuppressLint
import android.content.Context
import kotlinx.coroutines.Job
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.priravik.priravik.feature.order_service.OrderServiceFragment
import com.pyaterochka.client.R
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.coroutines.Continuation

/**
 * The order service screen's address state (OrderServiceFragment.addressViewModel): the values its
 * observers hand to OrderServiceActionHandler 16 (a web page state) and 17 (a link to open).
 * Nothing in the tree sets them yet.
 */
class AddressViewModel : BaseCoroutine() {

    val addresses = MutableValue<Any?>()

    val addressEvents = MutableValue<Any?>()

    // The route price calculation OrderServiceActionHandler 10 runs on a price update.

    /** The order draft's store (OrderServiceFragment.inject sets it from the app graph). */
    lateinit var orderRepository: OrderStateStore

    /** The route and the tariff key of the last calculation. */
    var lastRoutePoints: List<RoutePoint2> = emptyList()
    var lastTariffKey: Any? = null

    val isCalculating = MutableValue<Boolean>()
    var calculationJob: Job? = null

    /** The draft's tariff options; a calculation runs while one of them is required. */
    fun tariffs(): List<VisibilityHolder> = orderRepository.state.value.services.orEmpty()

    /**
     * Takes the route as calculated and ends the calculation. No price request for a route stands
     * in the tree: the price itself reaches the screen through PaymentViewModel.priceState.
     */
    suspend fun loadPrice(points: List<RoutePoint2>, context: Context) {
        lastRoutePoints = points
        isCalculating.value = false
    }

    /** Forgets the last calculation, so the next price update calculates again. */
    fun resetPrice() {
        lastRoutePoints = emptyList()
        lastTariffKey = null
        isCalculating.value = false
    }
}

/** A tariff option the order cannot go without. */
fun VisibilityHolder.isRequired(): Boolean = valueRequired == true

/** Whether two route points are the same place (the points are data: equal fields). */
fun TextFormatter.Companion.isSamePoint(first: RoutePoint2?, second: RoutePoint2?): Boolean = first == second

/** The draft's tariffs as one key (their class ids): a change of tariff changes the key. */
val OrderData.tariffKey: List<Int>? get() = tariffs?.map { it.classId }

/** Shows a failure as the screen's snackbar: its message, or the general error text (inferred). */
object ErrorHandling {
    @JvmStatic
    fun showError(fragment: BaseFragment, error: Throwable) {
        fragment.showSnackbar { it.message = error.message ?: fragment.getString(R.string.ProgramErrorMsg) }
    }
}

/** Debug switches the screens read through DebugSettings (OrderServiceFragment: the comment input). */
enum class DebugOption { COMMENT_INPUT }

/** The event the order reload stream carries (BaseFragment.onReload). */
object ReloadEvent

/**
 * The order reload stream (BaseFragment.rxEBOrder): each registered screen gets onReload for a
 * posted event. OrderServiceFragment unregisters on reload and on view destruction; nothing in the
 * tree registers or posts yet.
 */
object OrderEventBus {
    private val subscribers = CopyOnWriteArraySet<BaseFragment>()

    fun register(subscriber: BaseFragment) {
        subscribers.add(subscriber)
    }

    /** Removing a screen that is not registered does nothing. */
    fun unregisterSafety(subscriber: BaseFragment) {
        subscribers.remove(subscriber)
    }

    fun post(event: ReloadEvent) {
        subscribers.forEach { it.onReload(event) }
    }
}

/**
 * The service screen's clicks: kind 0 the toolbar's back (through the activity's back dispatcher,
 * where the screen's back callback sits), kind 1 the footer's additional action button, which
 * places the order as the price button does (inferred).
 */
class FragmentClickListener(val fragment: Fragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> fragment.activity?.onBackPressedDispatcher?.onBackPressed()
            1 -> (fragment as OrderServiceFragment).binding.footerPanel.priceButton.callOnClick()
            else -> Unit
        }
    }
}

/**
 * The service screen's touch listener on its horizontal quick-address list (kind 7): while the
 * list is touched its parents do not take the gesture over, so it scrolls sideways (inferred, as
 * the order panel's TouchListener). The touch itself goes on to the list.
 */
class FragmentTouchListener(val fragment: OrderServiceFragment, val kind: Int) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val touching = event.actionMasked != MotionEvent.ACTION_UP && event.actionMasked != MotionEvent.ACTION_CANCEL
        view.parent?.requestDisallowInterceptTouchEvent(touching)
        return false
    }
}

/** The service screen's non-points route list reports as its route point views do (RoutePanelCallback kind 1). */
class NonPointsRouteCallback(fragment: OrderServiceFragment) : RoutePointCallbacks by RoutePanelCallback(fragment, 1)

/**
 * The service screen's view lifecycle (kind 4): the footer's tariff adapters live on the fragment
 * and outlast the view, so the destroyed view's list lets go of them (inferred).
 */
class ViewLifecycleObserver(val fragment: OrderServiceFragment, val kind: Int) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        fragment.binding.footerPanel.rvTariffs.adapter = null
    }
}

/**
 * The simple tariff list's pick (kind 3): the tariff becomes the list's selection and the order
 * draft's tariff (OptionsViewModel.selectTariff; inferred).
 */
class TariffSelectedCallback(val fragment: OrderServiceFragment, val kind: Int) : TariffCategoryListener {
    override fun onTariffSelected(tariff: TaxiTariff) {
        fragment.simpleTariffsAdapter?.let {
            it.selectedCategory = tariff
            it.notifyDataSetChanged()
        }
        fragment.optionsViewModel.selectTariff(tariff)
    }
}

/** The service screen as the owner of its tariff-options list (OptionsAdapter.owner): a tapped category opens its tariffs panel. */
class TariffClickCallback(val fragment: OrderServiceFragment) : OptionsOwner {
    override suspend fun notifyItemChanged(category: TariffCategory?) {
        if (category != null) fragment.showTariffsPanel(category)
    }
}

/**
 * The service screen's link tasks (inferred): kind 12, run when the view is made, takes the link the
 * screen was opened with (its "uri" argument) through handleDeepLink by the link's host; kind 13, a
 * "tariff" link once the tariffs are loaded, picks the tariff whose class id the link's "id" names.
 */
class FragmentUriCoroutine(
    private val fragment: OrderServiceFragment,
    private val uri: Uri?,
    completion: Continuation<*>?,
    private val kind: Int,
) : Function2<Any?, Any?, Any?> {
    /** A task with no link (kind 12). */
    constructor(fragment: OrderServiceFragment, completion: Continuation<*>?, kind: Int) : this(fragment, null, completion, kind)

    override fun invoke(scope: Any?, continuation: Any?): Any? {
        when (kind) {
            12 -> {
                @Suppress("DEPRECATION")
                val link = fragment.arguments?.getParcelable<Uri>("uri") ?: return Unit
                fragment.handleDeepLink(link.host ?: "", link, { true }, 0L)
            }
            13 -> {
                val id = uri?.getQueryParameter("id")?.toIntOrNull() ?: return Unit
                val adapter = fragment.simpleTariffsAdapter ?: return Unit
                adapter.items.firstOrNull { it.classId == id }?.let { adapter.listener.onTariffSelected(it) }
            }
        }
        return Unit
    }
}

/** Intents of the identity confirmation screen. */
object IdentityIntents {
    /** ConfirmIdentityActivity with the ways of confirming the requirements offer. */
    @JvmStatic
    fun confirmIdentity(context: android.content.Context, requirements: IdentityRequirements): android.content.Intent =
        android.content.Intent(context, com.priravik.priravik.feature.cpf.ConfirmIdentityActivity::class.java)
            .putExtra("extraIdentityRequirements", requirements.details)
}

/**
 * The name the first commit's callers (OrderServiceActionHandler's RequestTextInput, the profile's sheets) give
 * AndroidUtils.editTextDialog, the first commit's edit-text sheet built from its settings.
 */
object EditTextDialogs {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun create(fill: (EditTextBottomSheetDialogBuilder) -> Any?): com.priravik.feature.dialog.ui.EditTextBottomSheetDialog =
        AndroidUtils.editTextDialog(fill as (EditTextBottomSheetDialogBuilder) -> Unit)
}

/** Leaves a screen of the main screen (OrderServiceActionHandler 15): back up its navigation, else its fragment stack. */
object ScreenRouter {
    fun exit(fragment: Fragment) {
        val popped = runCatching {
            androidx.navigation.fragment.NavHostFragment.findNavController(fragment).popBackStack()
        }.getOrDefault(false)
        if (!popped) fragment.parentFragmentManager.popBackStack()
    }
}

fun OrderServiceFragment.router() = ScreenRouter

/** What the service screen shows when a link opens nowhere (kind 24: the general error snackbar, inferred). */
class OpenUriFallback(val kind: Int) {
    fun onFailure(fragment: BaseFragment, error: Throwable) = ErrorHandling.showError(fragment, error)
}

/**
 * Opens a link (OrderServiceActionHandler 12) after delay ms, in a chooser titled title when one is
 * given; a link no app opens goes to the fallback. A null link does nothing.
 */
fun OrderServiceFragment.openUri(title: String?, uri: Uri?, fallback: OpenUriFallback, delay: Long) {
    if (uri == null) return
    val open = Runnable {
        val intent = android.content.Intent(android.content.Intent.ACTION_VIEW, uri)
        runCatching { startActivity(if (title != null) android.content.Intent.createChooser(intent, title) else intent) }
            .exceptionOrNull()?.let { fallback.onFailure(this, it) }
    }
    if (delay > 0L) view?.postDelayed(open, delay) else open.run()
}

/**
 * The service screen's switches (OrderServiceUtils reads them): the server's boolean system
 * parameters, as the order panel reads its own.
 */
fun OrderServiceFragment.serviceConfig(): GetBooleanSystemParameterUseCase = getBooleanSystemParameterUseCase

/**
 * The service screen's footer modes and its wallet dialog. The footer mirrors the order panel's
 * tariff list (OrderPanelFragment: TariffCategoryAdapter or OptionsAdapter(owner, showCurrency, 1000L)),
 * so its modes are the panel's own switches (DesignFeatures).
 */
object OrderServiceUtils {
    /** The footer lists tariff categories (TariffCategoryAdapter): the panel's category mode. */
    @JvmStatic
    fun isSimpleTariffsMode(config: GetBooleanSystemParameterUseCase): Boolean = DesignFeatures.isCategoryMode(config)

    /** OptionsAdapter's showCurrency: the panel passes its new-design switch there. */
    @JvmStatic
    fun isPriceVisible(config: GetBooleanSystemParameterUseCase): Boolean = DesignFeatures.isCompactMode(config)

    /** The alert dialog filled by fill (the wallet suggestion, OrderServiceActions 3). */
    @JvmStatic
    fun buildDialog(fill: (AlertDialogBuilder2) -> Any?) = DialogFactory.create(fill)
}

/** A footer badge as a round dot in the alert colour (OrderServiceFragment's extra-action and payment badges; inferred). */
fun ViewUtils.applyBadgeShape(view: View, context: android.content.Context) {
    view.background = android.graphics.drawable.GradientDrawable().apply {
        shape = android.graphics.drawable.GradientDrawable.OVAL
        setColor(androidx.core.content.ContextCompat.getColor(context, R.color.RedColor))
    }
}

/**
 * The service screen's launchers under the names OrderServiceActionHandler 13/14/16 use: the
 * required-profile and identity (CPF) screens report through the account launcher (its result
 * handler 7), the address search through the route launcher (inferred).
 */
val OrderServiceFragment.resultLauncher get() = accountLauncher
val OrderServiceFragment.secondResultLauncher get() = accountLauncher
val OrderServiceFragment.addressLauncher get() = checkNotNull(routeLauncher)

/*
 * The service screen's login and coroutine blocks under the names SortCallback / OrderServiceActions use
 * (inferred from their names and the callers' arguments): the login screen reports through the account
 * launcher, as the required-profile and identity screens do; OrderServiceActions 4's confirmed
 * additional information becomes the order's comment; the need-auth snackbar's button (OrderServiceActions
 * else, OrderServiceSuspendActions 1) opens the login screen.
 */
val OrderServiceFragment.loginLauncher: androidx.activity.result.ActivityResultLauncher<Any?>? get() = accountLauncher

class OrderServiceLaunches(
    private val fragment: OrderServiceFragment,
    private val text: String,
    completion: Continuation<*>?,
    private val kind: Int,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        if (kind == 0) fragment.viewModel.applyComment(text)
    }
}

class OrderServiceSuspendActions(
    private val fragment: OrderServiceFragment,
    completion: Continuation<*>?,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        if (kind == 1) fragment.loginLauncher?.launch(LoginIntents.create(fragment.requireActivity()))
    }
}

/**
 * SortCallback's order tap when the region blocks ordering (OrderServiceBlock 5): the denied-order panel with
 * its call-centre button, as OrderServiceCoroutine's else branch shows it.
 */
class OrderServiceBlock(
    private val fragment: OrderServiceFragment,
    completion: Continuation<*>?,
    private val kind: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, completion: Any?): Any? {
        if (kind == 0 || kind == 5) OrderServiceCoroutine(5, fragment).run()
        return Unit
    }
}

