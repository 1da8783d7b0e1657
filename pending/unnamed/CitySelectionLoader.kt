package unnamed

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.pyaterochka.client.R
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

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
