/*
 * Builds and updates the state of a trip-editing screen from the trip held in tripStore. The
 * derived values are posted to FlowLiveData and EventSubject fields: route, options, comment
 * count, formatted trip time, selected payment method and favorite form. handleTrip is the main
 * entry point and calls loadFavoriteForm, loadRoute, loadOptions and loadPaymentMethods in that
 * order. saveTrip and saveTemplate both run tripInteractor.checkTrip against currentOrder before
 * any network call, then wrap the IO call with progress true/false and report through saveResult.
 * start re-applies tariffs to a clone of the stored trip and emits the clone back into tripStore.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.priravik.priravik.feature.edittrip.EditTripActivity
import com.priravik.priravik.feature.options.additional.AdditionalOptionsActivity
import com.priravik.priravik.feature.payments.panel.PaymentMethodsPanel
import com.priravik.priravik.struct.SuccessMessageResponse
import java.util.Date
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TripOrderPresenter(
    val context: Context,
    scope: CoroutineScope,
    val deviceInfoProvider: DeviceInfoProvider,
    val googlePayManager: GooglePayManager,
    val sessionHolder: SessionHolder,
    val tripStore: TripStore,
    val templatesRepository: TemplatesRepository,
    val tripInteractor: TripInteractor,
    val paymentMethodStore: PaymentMethodStore,
    val tripRepository: TripRepository,
    val objectStorage: ObjectStorage,
    val analytics: AnalyticsHolder,
    val userRepository: UserRepository,
    val locationProvider: LocationProvider,
    val authManager: AuthManager,
    val configRepository: ConfigRepository,
    val paymentMethodResolver: PaymentMethodResolver,
    val paymentMethodsInteractor: PaymentMethodsInteractor,
    val paymentEvents: AnalyticsEvents,
    val profileRepository: ProfileRepository,
    val systemParameters: SystemParameters,
    val messageDispatcher: MessageDispatcher,
    val tripEvents: AnalyticsEvents
) : BaseViewModel() {

    /**
     * Passed as the first argument to checkTrip by both saveTemplate and saveTrip; it is never
     * assigned in this class.
     */
    var currentOrder: Trip? = null
    /**
     * When set, createAdditionalOptionsIntent forces the options flag to false, and deleteTemplate
     * takes the template id from it.
     */
    var orderDraft: Template? = null
    /**
     * The first value is compared with the trip's payment type and the second with the resolved
     * method id in saveTrip; while this is null, saveTrip never changes the default payment
     * method.
     */
    var initialPaymentMethod: Pair<String?, Int?>? = null
    var orderHandle: Job? = null

    /**
     * Each ...View field is the same instance as the field declared just above it, not a separate
     * read-only wrapper.
     */
    val saveInitTripState = FlowLiveData<Any?>()
    val saveInitTripStateView = saveInitTripState

    val saveInitTripResult = EventSubject<Any?>(0)
    val saveInitTripResultView = saveInitTripResult

    val tripClosed = EventSubject<Any?>(0)
    val tripClosedView = tripClosed

    val destinationImageState = FlowLiveData<Any?>()
    val destinationImageStateView = destinationImageState

    val favoriteForm = FlowLiveData<Any?>()
    val favoriteFormView = favoriteForm

    val routeLiveData = FlowLiveData<Any?>()
    val routeLiveDataView = routeLiveData

    val optionsLiveData = FlowLiveData<Any?>()
    val optionsLiveDataView = optionsLiveData

    val commentsCount = FlowLiveData<Any?>()
    val commentsCountView = commentsCount

    /**
     * Holds a pair of the formatted display text and the raw server time string.
     */
    val tripTimeLiveData = FlowLiveData<Any?>()
    val tripTimeLiveDataView = tripTimeLiveData

    /**
     * Turns true only while handleTrip reloads payment methods for the editTrip source.
     */
    val paymentMethodsLoading = FlowLiveData<Any?>()
    val paymentMethodsLoadingView = paymentMethodsLoading

    /**
     * A null value here is what lets loadPaymentMethods fetch the method list again.
     */
    val selectedPaymentMethod = FlowLiveData<Any?>()
    val selectedPaymentMethodView = selectedPaymentMethod

    val routeOptions = FlowLiveData<Any?>()
    val routeOptionsView = routeOptions

    val favoriteFlowData = FlowLiveData<Any?>()
    val favoriteFlowDataView = favoriteFlowData

    val templateButtonVisible = FlowLiveData<Any?>()
    val templateButtonVisibleView = templateButtonVisible

    val tripTemplatePushFlowSuccess = FlowLiveData<Any?>()
    val tripTemplatePushFlowSuccessView = tripTemplatePushFlowSuccess

    val progress = FlowLiveData<Any?>()
    val progressView = progress

    val checkError = FlowLiveData<Any?>()
    val checkErrorView = checkError

    val saveResult = FlowLiveData<Any?>()
    val saveResultView = saveResult

    val tripTemplatePushFlowText = FlowLiveData<Any?>()
    val tripTemplatePushFlowTextView = tripTemplatePushFlowText

    val templateDeleted = EventSubject<Any?>(0)
    val templateDeletedView = templateDeleted

    /**
     * Reads only the first profile emission. When there is no profile, no city or no contact, the
     * support screen opens with an empty contact string.
     */
    suspend fun openSupport(context: Context) {
        val profile = profileRepository.profile().firstOrNull()
        var contact: String? = null
        if (profile != null) {
            val city = cityOf(profile)
            if (city != null) {
                contact = city.supportContact
            }
        }
        SupportLauncher.open(context, contact ?: "", deviceInfoProvider.deviceInfo())
    }

    companion object {
        // Delivery orders get their own copy of the route options
        @JvmStatic
        fun routeOptionsOf(trip: OrderStatus?): RouteOptions? {
            if (trip != null) {
                val category = trip.tariffCategoryCode
                // The match ignores case, so "Delivery" also takes this branch; a delivery trip
                // with no allowed changes gives null rather than falling through to the branch
                // below.
                if (category != null && category.equals("DELIVERY", ignoreCase = true)) {
                    val options = trip.allowedOrderChanges
                    if (options != null) {
                        return RouteOptions.from(options)
                    }
                    return null
                }
            }
            if (trip != null) {
                // Non-delivery trips get their allowedOrderChanges object itself, not a copy.
                return trip.allowedOrderChanges
            }
            return null
        }
    }

    suspend fun loadRoute(context: Context, trip: Trip?) {
        // Trips of any type other than OrderStatus are ignored with no route posted.
        if (trip !is OrderStatus) return
        val options = routeOptionsOf(trip)
        val points = tripInteractor.getRoutePoints(trip)
        // Zoom is null when the config has no map settings, and RouteMapper receives it as null.
        val zoom = configRepository.getConfig().mapSettings?.zoom
        val route = RouteMapper.build(context, options, points, zoom, trip.vehicleClass, null)
        // postValue is used here, unlike the setValue calls in handleTrip.
        routeLiveData.postValue(route)
    }

    override fun start() {
        scope.launch {
            // Works on whatever trip the store holds at start; refreshTariffs returns early if
            // that value is not an OrderStatus.
            refreshTariffs(tripStore.trip.value)
        }
    }

    suspend fun createAdditionalOptionsIntent(activity: Activity): Intent {
        val trip = currentTripCopy()
            ?: return AdditionalOptionsActivity.createIntent(activity, 0L, false)
        // A clone is stored under ORDER_OBJECT before the intent is built, so later edits to trip
        // do not change the stored object.
        objectStorage.put(trip.clone(), "ORDER_OBJECT")
        val tripId = trip.id
        // An existing template never starts with the options flag set
        val hasOptions = if (orderDraft != null) false else tripInteractor.hasAdditionalOptions(trip)
        val options = tripInteractor.getOptions(trip).map { it.name }
        return AdditionalOptionsActivity.createIntent(activity, tripId, hasOptions, options)
    }

    suspend fun createPaymentMethodsPanel(callback: PaymentPanelCallback): PaymentMethodsPanel {
        val trip = currentTripCopy()
        // Without a trip, the panel gets no trip id, a null selected method and an empty tariff
        // list.
        if (trip == null) {
            val tariffs = ArrayList<Int>()
            val panel = PaymentMethodsPanel()
            panel.callback = callback
            val bundle = Bundle()
            bundle.putParcelable("extraSelectedPaymentMethod", null)
            bundle.putIntegerArrayList("extraSelectedTariffs", tariffs)
            panel.arguments = bundle
            return panel
        }
        val tripId: Long? = trip.id
        val result = paymentMethodResolver.resolve(trip.paymentType, trip.paymentMethodId)
        // Any resolver result other than PaymentResultSuccess leaves the method null, so the panel
        // opens with nothing preselected.
        val method = (result as? PaymentResultSuccess<*>)?.value as PaymentMethod?
        val selected = if (method != null) toSelectedPaymentMethod(method) else null
        val tariffIds = ArrayList(tripInteractor.getTariffs(trip).map { it.id })
        val panel = PaymentMethodsPanel()
        panel.callback = callback
        val bundle = Bundle()
        // extraTripId is only written when the trip has an id; the other two extras are always
        // present.
        if (tripId != null) {
            bundle.putLong("extraTripId", tripId)
        }
        bundle.putParcelable("extraSelectedPaymentMethod", selected)
        bundle.putIntegerArrayList("extraSelectedTariffs", tariffIds)
        panel.arguments = bundle
        return panel
    }

    /**
     * Returns a clone so callers can change it without touching the value held in the store; it
     * returns null when the store holds anything that is not an OrderStatus.
     */
    fun currentTripCopy(): OrderStatus? {
        val value = tripStore.trip.asStateFlow().value
        if (value is OrderStatus) {
            return value.clone()
        }
        return null
    }

    suspend fun handleTrip(activity: EditTripActivity, source: String?, template: Template?, trip: Trip?) {
        if (trip !is OrderStatus) return
        logDebug("handleTrip", trip.getAddresses(false).toString())
        loadFavoriteForm(source, template)
        loadRoute(activity, trip)
        loadOptions(trip)

        // A route point counts only when its comment is non-empty and VisibilityResolver reports
        // it VISIBLE; a null route point list counts as 0.
        val pointComments = trip.routePoints?.count { point ->
            val comment = point.comment
            comment != null && comment.length > 0 &&
                VisibilityResolver.resolve(point, trip) == VisibilityState.VISIBLE
        } ?: 0
        // Example: two visible point comments, a non-empty trip comment and an empty additional
        // comment give 2 + 1 + 0 = 3.
        val count = if (!trip.comment.isNullOrEmpty()) pointComments + 1 else pointComments
        val count2 = if (!trip.additionalComment.isNullOrEmpty()) count + 1 else count
        commentsCount.setValue(count2)

        val city = sessionHolder.city
        val timeZone = city?.timeZone
        val tripTime = trip.tripTime
        // The server string is parsed in the session city's time zone when one is known; a blank
        // string or a parse failure both yield a null date instead of throwing.
        val date: Date? = if (!tripTime.isNullOrBlank()) {
            runCatching {
                val format = DateFormats.serverFormat
                if (timeZone != null) {
                    format.timeZone = TimeZone.getTimeZone(timeZone)
                }
                format.parse(tripTime)
            }.getOrNull()
        } else {
            null
        }
        val formattedTime = AppUtils.formatTripTime(activity, date, timeZone)
        tripTimeLiveData.setValue(Pair(formattedTime, trip.tripTime))

        val gpayEnabled = googlePayManager.isReadyToPay(activity)
        // GooglePay is passed to the loader as an extra method name only when the device reports
        // it is ready to pay.
        val gpayInList = if (gpayEnabled) listOf("GooglePay") else emptyList()
        loadPaymentMethods(trip, source, gpayInList)

        routeOptions.setValue(routeOptionsOf(trip))
        // The template button is hidden for the editFavorite and addFavorite sources and shown for
        // every other source, including null.
        templateButtonVisible.setValue(source != "editFavorite" && source != "addFavorite")
    }

    suspend fun deleteTemplate() {
        // Returns silently when there is no draft or the draft has no id, without touching
        // progress.
        val template = orderDraft ?: return
        val id = template.id ?: return
        val templateId = id.toLong()
        progress.setValue(true)
        val templateIds = arrayListOf(templateId)
        val response: SuccessMessageResponse? = withContext(Dispatchers.IO) {
            templatesRepository.deleteTemplates(templateIds)
        }
        // The message and templateDeleted are emitted even when the response is null, in which
        // case the message is an empty string.
        messageDispatcher.showMessage(response?.message ?: "")
        templateDeleted.setValue(response)
        progress.setValue(false)
    }

    /**
     * Trips of any type other than OrderStatus are ignored.
     */
    suspend fun refreshTariffs(trip: Trip?) {
        if (trip !is OrderStatus) return
        // Tariffs are applied to a clone of the trip and the clone is emitted back to the store.
        val copy = trip.clone()
        val tariffs = tripInteractor.getTariffs(copy).toMutableList()
        tripRepository.applyTariffs(copy, tariffs, false)
        tripStore.trip.emit(copy)
    }

    suspend fun saveTemplate(trip: OrderStatus, template: Template) {
        val newTemplate = trip.toTemplate()
        newTemplate.id = template.id
        val name = template.name
        newTemplate.name = name
        // A null or empty name from the source template is replaced with
        // newTemplate.defaultName().
        if (name.isNullOrEmpty()) {
            newTemplate.name = newTemplate.defaultName()
        }
        newTemplate.description = template.description

        val check = tripInteractor.checkTrip(currentOrder, trip)
        // A failed check returns before progress is turned on, so the spinner never shows for
        // validation errors.
        if (check !is TripCheckSuccess) {
            checkError.setValue(check)
            return
        }
        progress.setValue(true)
        val params = newTemplate.toParams(context)
        val response: SuccessMessageResponse? = withContext(Dispatchers.IO) {
            templatesRepository.createTemplate(params)
        }
        // A null or unsuccessful response is still passed to saveResult, which can therefore emit
        // null.
        if (response == null || !response.success) {
            progress.setValue(false)
            saveResult.setValue(response)
            return
        }
        reportEvent("sAddTemplateReady", tracker = analytics.tracker)
        messageDispatcher.showMessage(response.message ?: "")
        // A failed reload of the templates does not fail the save
        runCatching {
            templatesRepository.loadTemplates()
        }
        progress.setValue(false)
        saveResult.setValue(response)
    }

    suspend fun saveTrip(trip: OrderStatus) {
        val loaded = tripRepository.getTrip(trip.id)
        // A trip that the repository reports as closed stops the save and emits tripClosed; no
        // check or update runs.
        if (loaded != null && loaded.isClosed()) {
            tripClosed.setValue(Unit)
            return
        }
        val check = tripInteractor.checkTrip(currentOrder, trip)
        if (check !is TripCheckSuccess) {
            checkError.setValue(check)
            return
        }
        progress.setValue(true)
        val result = paymentMethodResolver.resolve(trip.paymentType, trip.paymentMethodId)
        val method = (result as? PaymentResultSuccess<*>)?.value as PaymentMethod?
        val tripId = trip.id
        val params = trip.toUpdateParams(method)
        val response: SuccessMessageResponse? = withContext(Dispatchers.IO) {
            tripRepository.updateTrip(tripId, params)
        }
        // The default payment method changes only when the update succeeded, an initial method was
        // recorded, the current one resolved and EWALLET_DEFAULT is false. Example: initial
        // ("CARD", 5) and trip type "CARD" with method 7 sets method 7 as default; with method 5
        // nothing changes; with trip type "CASH" the resolved method is always set.
        if (response != null && response.success && initialPaymentMethod != null && method != null) {
            val methodId = method.id
            if (!systemParameters.getBoolean("EWALLET_DEFAULT", false)) {
                val initial = initialPaymentMethod
                if (initial != null && initial.first == trip.paymentType) {
                    // Same payment type: only a different method becomes the new default
                    if (initialPaymentMethod?.second != methodId) {
                        paymentEvents.onPaymentMethodChanged(method.type, methodId)
                        paymentMethodStore.setDefault(method)
                    }
                } else {
                    paymentEvents.onPaymentMethodChanged(method.type, methodId)
                    paymentMethodStore.setDefault(method)
                }
            }
        }
        progress.setValue(false)
        saveResult.setValue(response)
    }

    suspend fun loadFavoriteForm(source: String?, template: Template?) {
        // editFavorite prefills the template's name and description, addFavorite opens an empty
        // form and any other source clears the form to null; a null favorites list becomes an
        // empty list.
        if (source == "editFavorite") {
            val name = template?.name
            val favorites = templatesRepository.loadFavorites()
            favoriteForm.setValue(FavoriteForm(name, template?.description, favorites ?: emptyList(), true))
            return
        }
        if (source != "addFavorite") {
            favoriteForm.setValue(null)
            return
        }
        val favorites = templatesRepository.loadFavorites()
        favoriteForm.setValue(FavoriteForm(null, null, favorites ?: emptyList(), true))
    }

    suspend fun loadPaymentMethods(trip: OrderStatus, source: String?, extraMethods: List<String>) {
        // The list is reloaded only for editTrip while nothing is selected yet; once a selection
        // is set, later calls skip the reload.
        if (source == "editTrip" && selectedPaymentMethod.getValue() == null) {
            paymentMethodsLoading.setValue(true)
            val tripId: Long? = trip.id
            val tariffIds = tripInteractor.getTariffs(trip).map { it.id }
            paymentMethodsInteractor.loadPaymentMethods(tripId, tariffIds, extraMethods)
            paymentMethodsLoading.setValue(false)
        }
        // The selection is re-resolved from the trip on every call, whatever the source.
        val result = paymentMethodResolver.resolve(trip.paymentType, trip.paymentMethodId)
        val method = (result as? PaymentResultSuccess<*>)?.value as PaymentMethod?
        selectedPaymentMethod.setValue(if (method != null) toSelectedPaymentMethod(method) else null)
    }

    suspend fun loadOptions(trip: OrderStatus) {
        val points = filterForScreen(trip.getAddresses(false), RouteScreen.MAIN_SCREEN)
        // Stays null when filterForScreen returns null, and OptionsState receives it as null.
        val uiPoints = points?.map { toRoutePointUi(it) }
        val options = tripInteractor.getOptions(trip)
        optionsLiveData.postValue(OptionsState(uiPoints, options, null, trip))
    }

    // the scope the presenter is built with is the one its work runs in (BaseViewModel.scope).
    init {
        this.scope = scope
    }
}
