package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import com.pyaterochka.client.R
import com.priravik.feature.widget.PriceTextAccentButton
import com.priravik.priravik.feature.edittrip.EditTripActivity

/*
 * What EditTripUiObserver reads on the edit-trip screen, written over the screen's own state:
 * EditTripActivity is the screen the app builds.
 */

/** The screen's tariff list (kind 10): the footer list's tariff adapter. */
fun EditTripActivity.getTariffListView(): TariffsAdapter? = tariffsAdapter

/** Selects the listed tariff of [category] (kind 10's value), as a tap on it would (inferred). */
fun TariffsAdapter.selectPaymentMethod(category: String) {
    val tariff = (items + additionalItems).firstOrNull { it.category == category } ?: return
    selectedTariff = tariff
    notifyDataSetChanged()
    listener?.onTariffSelected(tariff)
}

/** The route points' adapter (kind 12): the screen's route watcher. */
val EditTripActivity.pickUpAdapter: RoutePointAdapter? get() = routeWatcher

fun RoutePointAdapter.hasActivePoints(): Boolean = hasEnabledItem()

fun RoutePointAdapter.submit(items: List<RoutePointItem>, state: RouteState) = setItems(items, RouteAdapterOptions(state.address))

/** A row the adapter shows as active. */
val RoutePointItem.isActive: Boolean get() = isVisible

/** The scroll state's owner (kind 14 after the reveal): the screen's toolbar-shadow listener. */
val EditTripActivity.fabViewModel: ScrollListener get() = scrollChangedListener

/** The favourite's colour list (kind 11): a picked colour becomes the favourite draft's marker colour. */
fun TariffCategoryListener(activity: EditTripActivity): ColorSelectListener = object : ColorSelectListener {
    override fun onColorSelected(color: String) {
        activity.editTripViewModel.presenter.orderDraft?.markerColor = color
    }
}

/** The payment method's icon loader (kind 1): the app's coil image loader. */
fun EditTripActivity.getImageManager(): coil.ImageLoader = coil.Coil.imageLoader(this)

fun coil.ImageLoader.logError(e: Throwable) {
    android.util.Log.w("EditTrip", "payment icon", e)
}

/** The payment button's texts (kind 1). */
fun EditTripActivity.getFormatter(): LocalizedStringResolver = strings()

fun PaymentMethodDto.iconUrl(): String? = iconUrl

/** The bundled icon of a method without a remote one: a card's for cards, the wallet's otherwise (inferred). */
fun PaymentMethodDto.iconRes(): Int = if (card != null) R.drawable.ic_card else R.drawable.ic_menu_wallet

/** The method's title on the button: its name, else its type (inferred). */
@Suppress("UNUSED_PARAMETER")
fun PaymentMethodDto.title(strings: LocalizedStringResolver): String = name.ifEmpty { type }

/** Kind 1's icon request, as coil's builder takes it (the order panel's observers name it so too). */
class IconRequestBuilder(context: Context) {
    private val builder = coil.request.ImageRequest.Builder(context)
    var data: Any? = null
        set(value) { field = value; builder.data(value) }
    var memoryCacheKey: String? = null
        set(value) { field = value; builder.memoryCacheKey(value) }
    var target: coil.target.Target? = null
        set(value) { field = value; builder.target(value) }

    fun diskCacheKey(key: String?) { builder.diskCacheKey(key) }

    fun applyDefaults() = this

    fun build(): coil.request.ImageRequest = builder.build()
}

/*
 * What EditTripCallback reads.
 */

/**
 * The price section's state once a price has come (kind 1: section 0, ready): its loader ends and
 * the price texts show (inferred: the button's one state is its loading).
 */
fun PriceTextAccentButton.updateState(section: Int, ready: Boolean) {
    if (section == 0) setLoading(!ready)
}

/**
 * A completed favourite deletion (kind 6): the delete press is already reported as
 * bBasketDelTemplates (EditTripActivity); no event for the completed deletion is named anywhere,
 * so nothing is sent (NOTE open).
 */
@Suppress("UNUSED_PARAMETER")
fun FavoriteAnalytics.deleteTemplate(count: String) = Unit

/**
 * The action button's actions (kind 8): 3 runs when the button is shown (its guard is raised, the
 * pair of the hide clearing it), 4 before its page opens on a click (no click event is named: nothing).
 */
class EditTripAction(val activity: EditTripActivity, val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 3) activity.analytics.guard = true
    }
}

/**
 * A confirm event (kind 4): the view model asks for the change to go through; the trip copy is
 * saved as the primary button saves it (SwitchedSuspendLambda 12; inferred).
 */
@Suppress("UNUSED_PARAMETER")
fun ScopedLaunchAction(activity: EditTripActivity, event: EditTripEvent, completion: Any?, kind: Int): Function2<Any?, Any?, Any?> =
    SwitchedSuspendLambda(activity, completion, 12)
