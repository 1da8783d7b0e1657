package unnamed

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.pyaterochka.client.R
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
// the names the build holds under others (see the end of the file).
import unnamed.ActivityHolder as ActivityProvider
import android.content.Context
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.StateFlow

class CitySelectionLoader(
    private val viewModel: MainViewModel,
    private val activityProvider: ActivityProvider,
) {
    /**
     * Loads the services and the selected place, emitting the resulting screen states into [collector].
     */
    suspend fun load(collector: FlowCollector<Any>) {
        val addressSuggestions = viewModel._addressSuggestions
        val latestOrderData = viewModel.latestOrderData
        val pendingCities = viewModel.pendingCities
        val orderData = viewModel.orderData

        val rawServices = orderData.getServices()
        val rawSelectedCity = orderData.getSelectedCity()
        val nextPlace = orderData.repository.routeStore().state.value.points.getOrNull(1)?.toPlace()
        val hasPointDetails =
            orderData.repository.routeStore().state.value.pointDetails.values.filterNotNull().isNotEmpty()
        val orderCities = orderData.getOrderCities()
        val forceRoute = orderData.isRouteForced()
        // At most four services are shown. The title is set only when there are more, so 6
        // services show 4 with AllServices for 6.
        val shownServices = rawServices.take(4)

        val serviceTitle = if (rawServices.size > 4) {
            viewModel.client.getString(R.string.AllServices, rawServices.size)
        } else {
            ""
        }
        collector.emit(ServicesState(serviceTitle, shownServices, rawServices.size))
        collector.emit(ServicesLoadingState(false))

        // A forced route, a second route point or any point detail skips city handling. The route
        // then continues in the activity and nothing more is emitted.
        if (forceRoute || nextPlace != null || hasPointDetails) {
            latestOrderData.set(forceRoute)
            pendingCities.clear()
            // This throws if the reference is cleared or the activity is not a FragmentActivity.
            val activity = activityProvider.activityRef.get() as Activity
            (activity as FragmentActivity).lifecycleScope.launch(
                block = SplashRouteContinuation(activity, forceRoute, orderData.repository, orderData.tripLogger, null)
            )
            return
        }

        val cityConfig = viewModel.mapper.getSettings().cityConfig
        val currentCityId = cityConfig?.cityId ?: 0
        // getAndSet stores the current id and returns the previous one. A missing city config
        // counts as id 0.
        val cityIdChanged = viewModel.requestCounter.getAndSet(currentCityId) != currentCityId

        // Suggestions are dropped when the city changed, or when some exist but no city is
        // selected.
        if (cityIdChanged || (addressSuggestions.isNotEmpty() && rawSelectedCity == null)) {
            addressSuggestions.clear()
        }

        if (pendingCities != orderCities) {
            val prevCount = pendingCities.size
            pendingCities.clear()
            pendingCities.addAll(orderCities)
            // A first fill only stores the cities. A later change, unless a forced route is
            // pending, ends loading with an event whose value is 1 when a city is selected.
            if (prevCount > 0 && !latestOrderData.get()) {
                collector.emit(OrderCitiesChangedEvent(if (rawSelectedCity != null) 1 else 0))
                return
            }
        }

        latestOrderData.set(false)
        if (rawSelectedCity != null) {
            val countryCode: String = viewModel.loginManager.getCountryCode(0)
            val orderCountry = viewModel.logger.getOrderCountry()
            collector.emit(
                HeaderState(
                    HeaderInfo(countryCode, orderCountry, true, false)
                )
            )

            val coordinates = rawSelectedCity.coordinates
            viewModel.resolver.resolve(
                rawSelectedCity.cityId,
                rawSelectedCity.zoneId,
                coordinates?.latitude,
                coordinates?.longitude
            )
        }

        // A dimmed scheduler shows the avatar at 60% alpha.
        val avatarSize = if (viewModel.scheduler.isDimmed()) 0.6f else 1.0f

        collector.emit(AlphaState(avatarSize))
        collector.emit(ProgressState(false))
        // Suggestions load last, after progress is hidden.
        viewModel.loadSuggestions(collector)
    }
}

/*
 * CitySelectionLoader's names. Its view model is a main screen's of another version than the built
 * MainScreenViewModel (none of these members stands there) and nothing builds the loader, so they are written from its
 * lines alone (the types of what it reads and emits). Joined: ActivityProvider = ActivityHolder (activityRef);
 * the route step is SplashRouteContinuation kind 1 (the order screen opened once the activity is started: repository its
 * OrderInteractor, tripLogger its DatasetStorage; the fifth argument the lambda's continuation slot, added there).
 */
interface MainViewModel : MainStartState {
    val _addressSuggestions: MutableList<Any?>
    val latestOrderData: AtomicBoolean
    val pendingCities: MutableList<Any?>
    val orderData: MainOrderData
    val client: Context
    val mapper: MainSettingsMapper
    val requestCounter: AtomicInteger
    val loginManager: MainLoginManager
    val logger: MainOrderLogger
    val resolver: MainCityResolver
    val scheduler: MainScheduler
    suspend fun loadSuggestions(collector: FlowCollector<Any>)

    // and what SuspendStateDispatcher's main-screen members read (the login and onboarding: MainStartState; the banners, a ride).
    val bannerRepository: MainBannerRepository
    fun intent(block: suspend () -> Unit)
    fun showUnreadCount(count: Int)
    fun openRide(args: android.os.Bundle)
}
/** What the main screen's start and link handler read (SuspendStateDispatcher.initMainScreen, handleAuthDeepLink): MainActivityV2's. */
interface MainStartState {
    val loginUseCase: FlowUseCase
    val onboardingUseCase: FlowUseCase
}
interface MainOrderData {
    val repository: MainOrderRepository
    val tripLogger: DatasetStorage
    fun getServices(): List<Any?>
    fun getSelectedCity(): SelectedCity?
    fun getOrderCities(): List<Any?>
    fun isRouteForced(): Boolean
}
interface MainOrderRepository : OrderInteractor { fun routeStore(): MainRouteStore }
interface MainRouteStore { val state: StateFlow<MainRouteState> }
class MainRouteState(val points: List<MainRoutePoint?>, val pointDetails: Map<Any?, Any?>)
fun interface MainRoutePoint { fun toPlace(): Any? }
class SelectedCity(val cityId: Int, val zoneId: Int, val coordinates: GeoPoint?)
fun interface MainSettingsMapper { fun getSettings(): MainSettings }
class MainSettings(val cityConfig: CityConfig?)
class CityConfig(val cityId: Int)
fun interface MainLoginManager { fun getCountryCode(index: Int): String }
fun interface MainOrderLogger { fun getOrderCountry(): String? }
fun interface MainCityResolver { fun resolve(cityId: Int, zoneId: Int, latitude: Double?, longitude: Double?) }
fun interface MainScheduler { fun isDimmed(): Boolean }

/** The screen states the loader emits, with the values it gives them. */
class ServicesState(val title: String, val services: List<Any?>, val count: Int)
class ServicesLoadingState(val loading: Boolean)
class OrderCitiesChangedEvent(val citySelected: Int)
class HeaderInfo(val countryCode: String, val orderCountry: String?, val visible: Boolean, val loading: Boolean)
class HeaderState(val info: HeaderInfo)
class AlphaState(val alpha: Float)
class ProgressState(val visible: Boolean)
