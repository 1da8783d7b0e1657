package unnamed

import android.annotation.SuppressLint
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
}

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
 * draft's tariff (inferred).
 */
class TariffSelectedCallback(val fragment: OrderServiceFragment, val kind: Int) : TariffCategoryListener {
    override fun onTariffSelected(tariff: TaxiTariff) {
        fragment.simpleTariffsAdapter?.let {
            it.selectedCategory = tariff
            it.notifyDataSetChanged()
        }
        val store = fragment.tariffsViewModel.orderStateStore
        store.execute { store.state.value = store.state.value.clone().also { it.tariffs = listOf(tariff) } }
    }
}

/** The service screen as the owner of its tariff-options list (OptionsAdapter.owner). */
class TariffClickCallback(val fragment: OrderServiceFragment) : OptionsOwner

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
