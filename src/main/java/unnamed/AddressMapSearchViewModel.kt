package unnamed

import android.os.Bundle
import androidx.lifecycle.ViewModel

/** The address map search's view model as ScreenViewModelFactory 0 builds it (written from that builder: no screen reads a member of it yet). */
class AddressMapSearchViewModel(
    featureFlags: FeatureFlags,
    navigator: OrderFlowViewModel,
    tariffGroupRepository: TariffGroupRepository,
    routeService: RouteSettings,
    credentialsStore: CredentialsStore,
    networkRequestFactory: RemoteDataSource3,
    mapDataSource: ServerSettingsSource,
    callbackDispatcher: CallbackDispatcher3,
    driverFlow: RouteSource,
    locationTracker: DataSourceRepository,
    stringResolver: LocalizedStringResolver,
    sessionStore: DebugSettings,
    locationCenter: LocationCenter,
    args: Bundle,
) : ViewModel()
