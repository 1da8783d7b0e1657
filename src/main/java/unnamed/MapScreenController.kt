package unnamed

import kotlinx.coroutines.CoroutineScope

/** SP id 213 (scoped): the map-screen startup job (SuspendActionRunner kind 2, 212) takes it lazily. */
class MapScreenController(
    scope: CoroutineScope,
    voiceService: LocationSource,
    userBinder: LocationSource,
    locationReporter: LocationSource,
    userRepository: LocationSource,
    cityRepository: LocationSource,
    addressLoader: LocationSource,
    addressSuggestLoader: LocationSource,
    notificationRepository: LocationSource,
    promoLoader: LocationSource,
    promoCityFilter: LocationSource,
    voucherLoader: LocationSource,
    voucherObserver: LocationSource,
    advertLoader: LocationSource,
    menuLoader: LocationSource,
    menuBadgeLoader: LocationSource,
    menuItemsLoader: LocationSource,
    debugSettings: LocationSource,
    mapScreenFactory: Any?,
    menuScreenFactory: Any?
)
