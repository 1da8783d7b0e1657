/*
 * Keeps nine untyped slots that each method casts to the type its own role needs, so one instance
 * can act as the bound search card, a holder for the order form controller and tariff repository,
 * an event uploader, a pulse animation stopper or an image loading callback. bind fills the slots
 * from a view tree. uploadEvents also creates short-lived instances as mutable builders: it fills
 * their slots and then reads them back into an h40. Methods share nothing but the slots, and each
 * slot must hold the expected type before a method reads it, or the cast throws.
 */
package unnamed

import androidx.viewbinding.ViewBindings
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView

import com.pyaterochka.client.R
import com.priravik.feature.chat.live_chat.ui.LivechatFragment

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.Serializable
import java.nio.charset.Charset

import kotlin.coroutines.resume
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.suspendCancellableCoroutine

import org.maplibre.android.annotations.Marker
import unnamed.OrderFlowViewModel as OrderFormController
import unnamed.MapController
import unnamed.TariffCategory as ServiceClass
import unnamed.AppInfoProvider
import unnamed.DialogFactory

// The order form controller in the first slot is the order flow (AppComponent.debtInfoBinding()); its state is the draft.
private val OrderFormController.state get() = draftState()
// A draft with no tariffs takes the repository's default selection (applySelection with no list).
private fun OrderFormController.updateRoute(list: List<TaxiTariff>?, carrier: SelectedInfo?, isNetworkCall: Boolean) = applySelection(list, carrier, isNetworkCall)
// The options the rider picked (as OrderData.paymentIds reads them).
private fun OrderData.selectedOptions() = services.orEmpty().filter { it.selected == true }
// getFirstPlace (back from DebtInfoBindingLeftOut): the draft's fields are its options (OrderData.fields); the
// place an option names is its id and name (no line gives TariffPoint or getUnlockReason).
data class TariffPoint(val id: Int?, val name: String?)
fun ViewUtils.getUnlockReason(field: VisibilityHolder): TariffPoint = TariffPoint(field.id, field.name)

// The tariffs repository in the fifth slot is the tariff groups' (AppComponent.debtInfoBinding()); a service class is a group.
private var TariffGroupRepository.invalidated
    get() = forceReload
    set(value) { forceReload = value }
private fun TariffGroupRepository.isReady() = isLoaded()
private fun TariffGroupRepository.getServiceClasses(): List<ServiceClass> = cachedTariffs.orEmpty()
private fun TariffGroupRepository.findServiceClass(classId: Int?) = findGroup(classId)
private val ServiceClass.title get() = name
private val ServiceClass.description get() = subtitle
private fun MapCommands.dispatch(command: Any) = post(command)

// Holds views and collaborators in nine general-purpose slots; each member reads them in its own role.
class DebtInfoBinding() : coil.target.Target {
    /**
     * The slots are public and mutable so that bind and uploadEvents can fill them after the
     * no-argument constructor; types are checked only when a method casts them.
     */
    @JvmField var first: Any? = null
    @JvmField var second: Any? = null
    @JvmField var third: Any? = null
    @JvmField var fourth: Any? = null
    @JvmField var fifth: Any? = null
    @JvmField var sixth: Any? = null
    @JvmField var seventh: Any? = null
    @JvmField var eighth: Any? = null
    @JvmField var ninth: Any? = null

    /**
     * Assigns the arguments to the slots in order, which is the same as setting each field after
     * the no-argument constructor.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        fifth: Any?,
        sixth: Any?,
        seventh: Any?,
        eighth: Any?,
        ninth: Any?
    ) : this() {
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
        this.sixth = sixth
        this.seventh = seventh
        this.eighth = eighth
        this.ninth = ninth
    }

    companion object {
        @JvmStatic
        fun bind(view: View): DebtInfoBinding {
            // id is set before each lookup. When any nested check fails, control falls through to
            // the throw at the end, and the message names the view that was missing.
            var id = R.id.bMap
            val bMap = ViewBindings.findChildViewById(view, R.id.bMap) as CardView?
            if (bMap != null) {
                id = R.id.city_token
                // Only the token itself goes through the id-tracking chain; its two children below
                // are required at once and throw with their own resource name.
                val cityToken = ViewBindings.findChildViewById<View>(view, R.id.city_token)
                if (cityToken != null) {
                    val ivRemove = ViewBindings.findChildViewById(cityToken, R.id.ivRemove) as AppCompatImageView?
                        ?: throw NullPointerException(
                            "Missing required view with ID: " + cityToken.resources.getResourceName(R.id.ivRemove)
                        )
                    val tvCity = ViewBindings.findChildViewById(cityToken, R.id.tvCity) as TextView?
                        ?: throw NullPointerException(
                            "Missing required view with ID: " + cityToken.resources.getResourceName(R.id.tvCity)
                        )
                    // The token must be a LinearLayout or this cast throws ClassCastException
                    // instead of the missing-view message.
                    val cityTokenBinding = CityTokenBinding(cityToken as LinearLayout, ivRemove, tvCity)
                    // The root card is stored twice, in first and fourth, so members that read
                    // either slot get the same view.
                    val root = view as CardView
                    id = R.id.ivAddressIcon
                    val ivAddressIcon = ViewBindings.findChildViewById(view, R.id.ivAddressIcon) as AppCompatImageView?
                    if (ivAddressIcon != null) {
                        id = R.id.ivClear
                        val ivClear = ViewBindings.findChildViewById(view, R.id.ivClear) as AppCompatImageView?
                        if (ivClear != null) {
                            id = R.id.pbSearching
                            val pbSearching = ViewBindings.findChildViewById(view, R.id.pbSearching) as ProgressBar?
                            if (pbSearching != null) {
                                id = R.id.search_bar
                                val searchBar = ViewBindings.findChildViewById(view, R.id.search_bar) as EditText?
                                if (searchBar != null) {
                                    id = R.id.tvHint
                                    val tvHint = ViewBindings.findChildViewById(view, R.id.tvHint) as TextView?
                                    if (tvHint != null) {
                                        val binding = DebtInfoBinding()
                                        binding.first = root
                                        binding.second = bMap
                                        binding.third = cityTokenBinding
                                        binding.fourth = root
                                        binding.fifth = ivAddressIcon
                                        binding.sixth = ivClear
                                        binding.seventh = pbSearching
                                        // The search bar goes into ninth and the hint into eighth,
                                        // so slot order differs from lookup order; readers must
                                        // follow these assignments.
                                        binding.ninth = searchBar
                                        binding.eighth = tvHint
                                        return binding
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached from every failed lookup in the chain above; the message uses the resource
            // name of the last id set.
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
    }


    /*
     * The driver chat's repositories (ScreenViewModelFactory 13 fills the slots by these names,
     * DriverChatViewModel reads them by the names below).
     */
    var sourceProvider: Any?
        get() = first
        set(value) { first = value }
    var routeOptions: Any?
        get() = second
        set(value) { second = value }
    var resourceHelper: Any?
        get() = third
        set(value) { third = value }
    var chatSync: ChatSyncUseCase
        get() = fourth as ChatSyncUseCase
        set(value) { fourth = value }
    var tripSource: Any?
        get() = fifth
        set(value) { fifth = value }
    var ticketRepository: TicketRepository
        get() = sixth as TicketRepository
        set(value) { sixth = value }
    var tripsFlowSource: Any?
        get() = seventh
        set(value) { seventh = value }
    var remoteGateway: Any?
        get() = eighth
        set(value) { eighth = value }
    var lazyProviders: Any?
        get() = ninth
        set(value) { ninth = value }

    /** The per-order chat events (AppComponent.sourceProvider). */
    val chatEvents: ChatEventsSource get() = first as ChatEventsSource
    /** Sends a message to the order's chat (RouteOptionsResolver variant 1). */
    val messageSender: RouteOptionsResolver get() = second as RouteOptionsResolver
    /** Fetches the order's new messages into the store (ResourceHelper kind 20). */
    val chatRepository: ResourceHelper get() = third as ResourceHelper
    /** The order's stored messages (SP 261). */
    val messageStore: ChannelsLoader get() = fifth as ChannelsLoader
    /** Marks the order's messages read (ViewModelLazy over the chat lazies). */
    val readStatus: ViewModelLazy get() = ninth as ViewModelLazy

    /**
     * Stops the three animators in seventh, eighth and ninth before removing their three map
     * layers through the renderer in second.
     */
    fun stopPulseAnimation() {
        (seventh as PulseAnimator).stop()
        (eighth as PulseAnimator).stop()
        (ninth as PulseAnimator).stop()
        for (layerId in listOf(
            "PULSE_ANIMATION_BIG_CIRCLE", "PULSE_ANIMATION_SMALL_CIRCLE",
            "PULSE_ANIMATION_OUTLINE_CIRCLE"
        )) {
            val renderer = second as MapController
            renderer.commands.dispatch(RemoveLayer(layerId))
        }
    }

    /**
     * A drawable without an intrinsic size reports -1, and that value is passed to ViewUtils as it
     * is. The loaded image replaces the views in eighth and ninth.
     */
    override fun onSuccess(drawable: Drawable) {
        val image = seventh as ImageView
        ViewUtils.setSize(image, drawable.intrinsicWidth, drawable.intrinsicHeight)
        image.setImageDrawable(drawable)
        image.visibility = View.VISIBLE
        (eighth as View).visibility = View.GONE
        (ninth as View).visibility = View.GONE
    }

    override fun onStart(drawable: Drawable?) {
        // requireContext throws if the fragment is not attached. The drawable argument is not
        // used, and the placeholder is always a 100 dp square.
        val context = (fourth as LivechatFragment).requireContext()
        val dpSize = DisplayUtils.dpToPx(100, context)
        val image = second as ImageView
        val layoutParams = image.layoutParams as ViewGroup.LayoutParams
        layoutParams.width = dpSize
        layoutParams.height = dpSize
        image.layoutParams = layoutParams
        image.setImageResource(R.drawable.image_placeholder)
        image.visibility = View.VISIBLE
        (fifth as View).visibility = View.VISIBLE
        (sixth as View).visibility = View.GONE
    }

    /**
     * Hides the image in first and shows the error view in third; the drawable argument is not
     * used.
     */
    override fun onError(drawable: Drawable?) {
        (first as ImageView).visibility = View.GONE
        (third as View).visibility = View.VISIBLE
    }

    fun getFirstPlace(): TariffPoint? {
        // Uses only the first field of the current state; with no fields the method returns null
        // without calling ViewUtils.
        val field = (first as OrderFormController).state.value.fields?.firstOrNull()
        if (field != null) {
            return ViewUtils.getUnlockReason(field)
        }
        return null
    }

    fun hasTariffDetails(): Boolean? {
        // The result is never null: no tariffs, an empty list or a first tariff without details
        // all give false.
        val details = (first as OrderFormController).state.value.tariffs?.firstOrNull()?.details
        return details != null
    }

    fun buildCityItems(): Any {
        // A null tariff name becomes an empty string, so for tariffs named "A" and null the result
        // is ["A", ""].
        val names = (first as OrderFormController).state.value.tariffs?.map { it.name ?: "" }
        // A null tariffs list gives an empty list rather than null.
        if (names == null) {
            return emptyList<String>()
        }
        return names
    }

    /**
     * Reads first as the controller, fifth as the tariff repository, seventh as a Context and
     * eighth as a theme provider. state is read once, before any suspension, and every later line
     * uses that same object rather than reading state.value again.
     */
    suspend fun loadServiceClassItems(): Serializable {
        val controller = first as OrderFormController
        val tariffs = fifth as TariffGroupRepository
        val state = controller.state.value
        val serviceClasses: List<ServiceClass>
        // An invalidated or unready repository has its flag cleared and is reloaded through
        // awaitNonEmptyList, which only returns a non-empty list. Otherwise the cached classes are
        // used once any running load has finished.
        if (tariffs.invalidated || !tariffs.isReady()) {
            tariffs.invalidated = false
            serviceClasses = awaitNonEmptyList()
        } else {
            val loading = tariffs.loading.asStateFlow().value
            if (loading) {
                // Wait for the running load to finish before reading the classes.
                tariffs.loading.asStateFlow().first { !it }
            }
            serviceClasses = tariffs.getServiceClasses()
        }
        // The route update runs after the classes are loaded, but the items below still come from
        // the state read at the start.
        if (state.tariffs.isNullOrEmpty()) {
            controller.updateRoute(null, null, false)
        }
        val selectedOptions = state.selectedOptions()
        // The selected class comes from the first tariff's classId only; other tariffs in the
        // state do not affect the selection.
        val selected = tariffs.findServiceClass(state.tariffs?.firstOrNull()?.classId)
        val context = seventh as Context
        val themeProvider = eighth as AppInfoProvider
        val items = ArrayList<ServiceClassItem>(serviceClasses.size)
        for (serviceClass in serviceClasses) {
            // When selected is null the comparison is against null, so a class whose own code is
            // null is treated as selected.
            val isSelected = serviceClass.code == selected?.code
            val code = serviceClass.code ?: ""
            val iconRes = DialogFactory.getIconRes(context, serviceClass.code, DialogFactory.iconStyle(themeProvider))
            val title = serviceClass.title ?: ""
            val description = serviceClass.description ?: ""
            // Only the selected row shows the option count. For example, with three selected
            // options the selected item gets 3 and every other item gets 0.
            val optionCount = if (isSelected) selectedOptions.size else 0
            items.add(ServiceClassItem(iconRes, optionCount, code, title, description, isSelected))
        }
        // One item per service class, in repository order, returned as an ArrayList.
        return items
    }

    /*
     * The trip map's pulse animator (TripSuspendTask 20's pulseAnimator): the renderer in second and the big,
     * small and outline circles in seventh to ninth (as stopPulseAnimation reads them), the screen in first, the
     * pulse's position in third, its primary, secondary and outline colour lazies in fourth to sixth.
     */
    val activity: Any? get() = first
    var position: Any?
        get() = third
        set(value) { third = value }
    val primaryColor: Any? get() = fourth
    val secondaryColor: Any? get() = fifth
    val outlineColor: Any? get() = sixth
    val bigCircle: Any? get() = seventh
    val smallCircle: Any? get() = eighth
    val outlineCircle: Any? get() = ninth
    fun clear() = stopPulseAnimation()

    suspend fun awaitNonEmptyList(): List<ServiceClass> {
        // Suspends until the reload callback resumes the coroutine; the error it passes (null when
        // the load went through) is not used.
        val tariffs = fifth as TariffGroupRepository
        suspendCancellableCoroutine<Throwable?> { continuation ->
            tariffs.reload { continuation.resume(it) }
        }
        val serviceClasses = tariffs.getServiceClasses()
        // There is no retry limit. An empty repository leads to another reload after each 1.5
        // second delay until the coroutine is cancelled, and both the wait and the delay respond
        // to cancellation.
        if (serviceClasses.isNotEmpty()) {
            return serviceClasses
        }
        delay(1500.toDuration(DurationUnit.MILLISECONDS))
        return awaitNonEmptyList()
    }
}

/**
 * A running map animation: DebtInfoBinding.stopPulseAnimation stops the pulse's three; TripSuspendTask 20 cancels
 * and starts them (as its MapAnimationLayer) under a layer id with a pulse spec.
 */
interface PulseAnimator {
    fun stop()
    fun cancel()
    fun start(id: String, spec: PulseSpec, listener: PulseAnimationListener)
}
