/*
 * Builds the view model for one screen: the factory gets the screen object and an integer kind,
 * and create casts the screen to the type that kind expects, gathers that view model's
 * dependencies and constructs it. Dependencies come from two places. Some branches walk the
 * screen's injected helper to its scope and read scope.component, scope.wrapper and
 * wrapper.parentComponent or wrapper.appComponent. Other branches cast the application context or
 * a Hilt generated component to ComponentHolder, AppComponent, AppComponent2 or
 * FragmentComponentImpl and read the graph directly. Only kind 52 looks at the requested class;
 * every other branch returns one type whatever is asked for. The factory keeps no state beyond
 * target and kind, so each create call asks its providers again, and the one ordering rule is that
 * target must be the screen its kind names.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.SavedStateHandle
import com.priravik.feature.chat.ticket.ChatTicketFragment

import android.content.Intent
import android.os.Bundle
import kotlinx.coroutines.Dispatchers

import com.priravik.feature.app_update.AppUpdateActivity
import com.priravik.feature.chat.live_chat.ui.ViewImageActivity
import com.priravik.feature.webview.ui.WebViewFragment
import com.priravik.feature.order.preparation.ui.categories.CategoriesActivity
import com.priravik.priravik.feature.address_search.AddressSearchActivity
import com.priravik.priravik.feature.address_text_search.AddressMapSearchFragment
import com.priravik.priravik.feature.address_text_search.AddressTextSearchActivity
import com.priravik.priravik.feature.chat.ChatActivity
import com.priravik.priravik.feature.cities.CitiesActivity
import com.priravik.priravik.feature.confirm_driver.ConfirmDriverActivity
import com.priravik.priravik.feature.delivery.DeliveryOptionsPanel
import com.priravik.priravik.feature.feedback.FeedBackActivity
import com.priravik.priravik.feature.other.meetpoint.MeetPointsPanel
import com.priravik.priravik.feature.premium.PremiumDetailsActivity
import com.priravik.priravik.feature.tariffs.TariffDescriptionActivity
import com.priravik.priravik.feature.tariffs.panel.TariffsPanel
import com.priravik.priravik.feature.tariffs.priravik.PriravikCarriersPanel
import com.priravik.priravik.feature.ticket.TicketActivity
import com.priravik.priravik.feature.trip.cancel.CancelReasonsPanel
import com.priravik.priravik.feature.trip.cancel.actions.CancelTripActionsPanel
import unnamed.TripRemoteSource
import unnamed.DependencyLookup as DelegatingFactory
import unnamed.MapPointViewModel
import unnamed.TariffListViewModel
import unnamed.PhoneAuthViewModel2
import unnamed.ViewImageViewModel as ImageViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * One factory instance serves one screen: target goes to the branch that kind selects, and nothing
 * is cached between create calls. ViewModelProvider calls create only when its store holds no view
 * model for the requested key, so a later get for the same key returns the stored instance without
 * reaching this code.
 */
class ScreenViewModelFactory(
    val target: Any,
    val kind: Int,
) : ViewModelProvider.Factory {

    /**
     * Picks the branch by kind, builds the view model there and returns it through an unchecked
     * cast. Because T is erased, a view model of another type than the one requested leaves this
     * method without error and fails only where the caller uses it as T. Only kind 52 reads
     * modelClass.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Each kind builds the view model of one screen; target is that screen.
        val viewModel: ViewModel = when (kind) {
            0 -> {
                val any = target as AddressMapSearchFragment
                val searchViewModelFactory = any.searchViewModelFactory
                // A fragment created without arguments gets an empty Bundle, so
                // AddressMapSearchViewModel never receives null, and reads from that Bundle return
                // each key's default.
                val arguments = any.arguments ?: Bundle()
                // The fragment's searchViewModelFactory carries the scope. component supplies the
                // screen-level providers, while wrapper supplies the route service, driver flow
                // and location tracker and reaches parentComponent for the network pieces built
                // below.
                val scope = searchViewModelFactory.scope
                val component = scope.component
                val wrapper = scope.wrapper
                val featureFlags = component.provider345.get()
                val navigator = component.orderCoordinatorProvider.get()
                val tariffGroupRepository = component.tripRepositoryProvider.get()
                val provider = wrapper.createRouteService()
                val scope2 = wrapper.parentComponent
                val credentialsStore = component.credentialsStore.get()
                // RemoteDataSource3 wraps the parent's remoteApiSource provider in a
                // LocationSource. The same pattern, LocationSource.of over a provider plus an
                // integer, recurs in most branches below, and each integer is passed through as
                // written.
                val networkRequestFactory = RemoteDataSource3(LocationSource.of(scope2.remoteApiSource), 5)
                val mapDataSource = component.mapDataSource.get()
                // CallbackDispatcher3 is built anew on every create call from the parent's router
                // and feature flags; kind 1 builds another one the same way from its own parent
                // reference.
                val callbackDispatcher = CallbackDispatcher3(scope2.router.get(), scope2.featureFlags.get())
                val driverFlow = wrapper.createDriverFlow()
                val locationTracker = wrapper.createLocationTracker()
                val stringResolver = component.stringResolver.get()
                val sessionStore = component.logScope.get()
                val locationCenter = component.locationCenterProvider.get()

                // Arguments go in the constructor's positional order with arguments last. Swapping
                // two neighbours compiles only when their types match, and then the wrong object
                // is wired in without any error.
                AddressMapSearchViewModel(
                    featureFlags,
                    navigator,
                    tariffGroupRepository,
                    provider,
                    credentialsStore,
                    networkRequestFactory,
                    mapDataSource,
                    callbackDispatcher,
                    driverFlow,
                    locationTracker,
                    stringResolver,
                    sessionStore,
                    locationCenter,
                    arguments,
                )
            }

            // Kind 1 serves AddressSearchActivity with RoutePointsViewModel, reading the launch
            // intent's extras instead of fragment arguments.
            1 -> {
                val any = target as AddressSearchActivity
                val viewModelFactory = any.viewModelFactory
                // A missing intent or missing extras both give an empty Bundle. The text search
                // attached at the end reads extraPoiCategory from this same Bundle.
                val extras = any.intent?.extras ?: Bundle()
                val scope = viewModelFactory.scope
                val component = scope.component
                val wrapper = scope.wrapper
                val featureFlags = component.provider345.get()
                val tariffGroupRepository = component.tripRepositoryProvider.get()
                val navigator = component.orderCoordinatorProvider.get()
                val scope2 = wrapper.parentComponent
                // scope2 and scope3 read the same parentComponent property. The first feeds only
                // RemoteDataSource3; the second feeds the tariff, callback and route-option
                // objects.
                val scope3 = wrapper.parentComponent
                val networkRequestFactory = RemoteDataSource3(LocationSource.of(scope2.remoteApiSource), 5)
                val provider = wrapper.createRouteService()
                val dataFlow = wrapper.paymentProvider.get()
                val dataFlow2 = wrapper.profileProvider.get()
                val sessionProvider = component.logScope.get()
                val locationCenter = component.locationCenterProvider.get()
                val searchHelper = component.createSearchHelper()
                // TariffsSource takes the parent's route repository, credentials and dispatchers;
                // kinds 18 and 200 build the same class from app component providers with other
                // trailing integers.
                val routeFetcher = TariffsSource(scope3.routeRepository.get(), scope3.credentialsStore.get(), scope3.dispatchers.get(), 1)
                val callbackDispatcher = CallbackDispatcher3(scope3.router.get(), scope3.featureFlags.get())
                val credentialsProvider = component.credentialsStore.get()
                val mapDataSource = component.routePaymentRepository.get()
                val passengerFlow = wrapper.createPassengerFlow()
                val driverFlow = wrapper.createDriverFlow()
                val placeInfoProvider = component.placeInfoProvider.get()
                val locationTracker = wrapper.createLocationTracker()
                val source = LocationSource.of(scope3.orderSource)
                val source2 = LocationSource.of(wrapper.paymentProvider)
                val source3 = LocationSource.of(scope3.navigator)
                val source4 = LocationSource.of(scope3.tariffGroupRepository)
                // RouteOptionsResolver takes four sources, in this order: the parent's order
                // source, the wrapper's payment provider, the parent's navigator and its tariff
                // group repository. Kinds 2 and 13 fill the same four slots from other sources.
                val routeOptionsResolver = RouteOptionsResolver(source, source2, source3, source4, 2)
                val stringResolver = component.stringResolver.get()

                // The view model is fully constructed before textSearch is assigned in also, so
                // its constructor and init block cannot use textSearch. A missing extraPoiCategory
                // key makes getString return null, and that null reaches AddressTextSearch
                // unchanged.
                RoutePointsViewModel(
                    featureFlags,
                    tariffGroupRepository,
                    navigator,
                    networkRequestFactory,
                    provider,
                    dataFlow,
                    dataFlow2,
                    sessionProvider,
                    locationCenter,
                    searchHelper,
                    routeFetcher,
                    callbackDispatcher,
                    credentialsProvider,
                    mapDataSource,
                    passengerFlow,
                    driverFlow,
                    placeInfoProvider,
                    locationTracker,
                    routeOptionsResolver,
                    stringResolver,
                    extras,
                )
                    // the typed address search is the text search screen's (kind 2's TaxiApiGateway kind 1).
                    .also { it.textSearch = AddressTextSearch(wrapper.alternateSourceSelector(), extras.getString("extraPoiCategory")) }
            }

            // Kind 2 serves AddressTextSearchActivity with AddressSelectionViewModel. Its text
            // search and its coordinate lookup are attached after construction instead of being
            // passed in.
            2 -> {
                val any = target as AddressTextSearchActivity
                val viewModelFactory = any.viewModelFactory
                val extras = any.intent?.extras ?: Bundle()
                val scope = viewModelFactory.scope
                val component = scope.component
                val wrapper = scope.wrapper
                val locationCenter = component.locationCenterProvider.get()
                val credentialsProvider = component.credentialsStore.get()
                val stringResolver = component.stringResolver.get()
                val searchHelper = component.createSearchHelper()
                val passengerFlow = wrapper.createPassengerFlow()
                val scope2 = wrapper.parentComponent
                val driverFlow = wrapper.createDriverFlow()
                val navigator = component.orderCoordinatorProvider.get()
                val systemParameterProvider = component.provider345.get()
                // The remote config provider's value is cast to RemoteConfig; any other runtime
                // type throws ClassCastException here, and no view model is built.
                val dataFlow = component.remoteConfig.get() as RemoteConfig
                // source and source2 both wrap the parent's orderSource, where kind 1 puts the
                // wrapper's payment provider in the second slot. The resolver receives whatever
                // sits in each position.
                val source = LocationSource.of(scope2.orderSource)
                val source2 = LocationSource.of(scope2.orderSource)
                val source3 = LocationSource.of(scope2.navigator)
                val source4 = LocationSource.of(scope2.tariffGroupRepository)
                val routeOptionsResolver = RouteOptionsResolver(source, source2, source3, source4, 2)
                val source5 = LocationSource.of(wrapper.orderSource)
                val source6 = LocationSource.of(scope2.orderSource)
                // DataSourceRepository pairs the wrapper's own orderSource with the parent's
                // orderSource.
                val dataSourceRepository = DataSourceRepository(source5, source6, 25)

                // Both fields set in also depend on state the constructor has already built:
                // searchRepository takes extraPoiCategory from the view model itself, whereas kind
                // 1 reads that value from the extras directly.
                AddressSelectionViewModel(
                    locationCenter,
                    credentialsProvider,
                    stringResolver,
                    searchHelper,
                    // the view model takes AddressSource values here: the located point (Auto) and the
                    // search's start, the screen's "extraSource" (Search without one).
                    AddressSource.Auto,
                    androidx.core.os.BundleCompat.getParcelable(extras, "extraSource", AddressSource::class.java) ?: AddressSource.Search,
                    navigator,
                    systemParameterProvider,
                    dataFlow,
                    routeOptionsResolver,
                    dataSourceRepository,
                    extras,
                ).also {
                    // the text search, AppComponent2.alternateSourceSelector (TaxiApiGateway kind 1).
                    it.searchRepository = AddressTextSearch(wrapper.alternateSourceSelector(), it.extraPoiCategory)
                    // the lookup by coordinates (SuspendCaseContinuation 2), AppComponent2.sourceSelector (kind 0).
                    it.basketRepository = wrapper.sourceSelector()
                }
            }

            // Kind 4 pairs CancelReasonsPanel with SearchWaitViewModel. Unlike most fragment
            // branches, it passes a null arguments Bundle on as null.
            4 -> {
                val any = target as CancelReasonsPanel
                val viewModelFactory = any.viewModelFactory
                val arguments = any.arguments
                val scope = viewModelFactory.scope
                val component = scope.component
                val wrapper = scope.wrapper
                val appSettings = component.appSettings.get()
                val stringResolver = component.stringResolver.get()
                val orderRepository = component.orderRepositoryProvider.get()
                // orderRepositoryProvider.get() is called a second time for TaggedHolder. Whether
                // this value and orderRepository are the same object depends on how the provider
                // is scoped.
                val taggedHolder = TaggedHolder(21, component.orderRepositoryProvider.get(), component.tripRepositoryProvider.get())
                val source = LocationSource.of(wrapper.appComponent.cancelReasonsProvider)
                // The request factory reads cancel reasons through the app component, which is
                // reached from the wrapper.
                val networkRequestFactory = RemoteDataSource(source, 4)

                SearchWaitViewModel(
                    appSettings,
                    stringResolver,
                    orderRepository,
                    taggedHolder,
                    networkRequestFactory,
                    arguments,
                )
            }

            // Kind 5 needs only the cancel-actions client and the panel's arguments, which default
            // to an empty Bundle; the scope is used only to reach the app component.
            5 -> {
                val any = target as CancelTripActionsPanel
                val viewModelFactory = any.viewModelFactory
                val arguments = any.arguments ?: Bundle()
                val source = LocationSource.of(viewModelFactory.scope.wrapper.appComponent.cancelActionsProvider)
                val apiClient = ApiClient(source, 17)

                CancelTripActionsViewModel(
                    apiClient,
                    arguments,
                )
            }

            // Kind 6 serves ChatActivity, whose navigator property carries the scope. The intent
            // is passed whole, so the view model reads its own extras.
            6 -> {
                val any = target as ChatActivity
                val viewModelFactory = any.navigator
                val intent = any.intent
                val scope = viewModelFactory.scope
                val wrapper = scope.wrapper
                val component = scope.component
                // The navigator comes from wrapper.createNavigator, which is called again on each
                // create call; kinds 10 and 20 obtain theirs the same way.
                val navigator = wrapper.createNavigator()
                val orderRepository = component.orderRepository.get()
                val featureFlags = component.provider345.get()
                val tripLogger = component.tripLogger.get()

                TripDetailViewModel(navigator, orderRepository, featureFlags, tripLogger, intent)
                    // the chat's tracking calls go to the chat analytics.
                    .also { it.analytics = component.chatRepositoryProvider.get() }
            }

            8 -> {
                val any = target as ConfirmDriverActivity
                // The order id arrives as a string extra and is parsed here. "123" gives 123L; a
                // missing extra, a null intent or text such as "12a" gives null, and
                // ConfirmDriverViewModel receives that null as is.
                val orderId = any.intent?.getStringExtra("extraOrderId")?.toLongOrNull()
                // In this activity the helper property carries the scope.
                val viewModelFactory = any.helper
                val component = viewModelFactory.scope.component
                val orderRepository = component.orderRepositoryProvider.get()
                val tripLogger = component.activeOrderHolderProvider.get()

                ConfirmDriverViewModel(
                    orderRepository,
                    tripLogger,
                    orderId,
                    component.tripResultFlowProvider.get(), // the "already out" request under the rider's key
                )
            }

            9 -> {
                val any = target as DeliveryOptionsPanel
                val viewModelFactory = any.viewModelFactory
                // requireArguments throws IllegalStateException when the panel has no arguments,
                // so this kind fails inside create instead of falling back to an empty Bundle.
                val arguments = any.requireArguments()
                val navigator = viewModelFactory.scope.component.orderCoordinatorProvider.get()
                val viewModel = DeliveryOptionsViewModel(
                    arguments,
                    navigator,
                )
                viewModel
            }

            10 -> {
                val any = target as FeedBackActivity
                // The ride id falls back to -1 at two levels: getLong's default covers a missing
                // key, and the elvis covers a null intent or null extras. An intent carrying
                // bound_ride_id_extra=57 gives 57; every other case gives -1.
                val boundRideId = any.intent?.extras?.getLong("bound_ride_id_extra", -1L) ?: -1L
                val viewModelFactory = any.viewModelFactory
                val scope = viewModelFactory.scope
                val component = scope.component
                val wrapper = scope.wrapper
                val orderRepository = component.orderRepositoryProvider.get()
                // The provider345 value is cast to LegacyLoginDataHolder; another runtime type
                // throws ClassCastException at this line.
                val featureFlags = component.provider345.get() as LegacyLoginDataHolder
                // This TicketRepository reads the screen component's feedBackSourceC. The
                // ticketRepository built further down reads the parent component's, so the view
                // model receives two separate repositories.
                val promoCodeAnalytics = TicketRepository(LocationSource.of(component.feedBackSourceC), 0)
                val sessionProvider = component.logScope.get()
                val stringResolver = component.stringResolver.get()
                val dispatchers = component.userRepositoryProvider.get()
                val scope2 = wrapper.parentComponent
                // scope2 and scope3 are the same parentComponent. scope2 feeds only the first
                // RemoteDataSource3; scope3 feeds the remaining clients.
                val scope3 = wrapper.parentComponent
                val source = LocationSource.of(scope2.feedBackSourceA)
                // Three clients wrap feedBackSourceA and two wrap feedBackSourceC, each through
                // its own LocationSource. The constructor takes them in the order they are built
                // here.
                val networkRequestFactory = RemoteDataSource3(source, 7)
                val source2 = LocationSource.of(scope3.feedBackSourceA)
                val apiClient = ApiClient(source2, 10)
                val source3 = LocationSource.of(scope3.feedBackSourceA)
                val networkRequestFactory2 = RemoteDataSource(source3, 8)
                val source4 = LocationSource.of(scope3.feedBackSourceC)
                val networkRequestFactory3 = RemoteDataSource3(source4, 8)
                val source5 = LocationSource.of(scope3.feedBackSourceC)
                val ticketRepository = TicketRepository(source5, 0)
                val navigator = wrapper.createNavigator()
                val systemParameterProvider = component.featureTogglesProvider.get()

                FeedBackViewModel(
                    orderRepository,
                    featureFlags,
                    promoCodeAnalytics,
                    sessionProvider,
                    stringResolver,
                    dispatchers,
                    networkRequestFactory,
                    apiClient,
                    networkRequestFactory2,
                    networkRequestFactory3,
                    ticketRepository,
                    navigator,
                    systemParameterProvider,
                    boundRideId,
                )
            }

            // Kind 11 builds PhoneAuthViewModel2 for LoginPhoneFragment from the fragment's
            // injected scope; kind 41 builds the other phone-auth view model for LoginCodeFragment
            // from AppComponent directly.
            11 -> {
                val any = target as LoginPhoneFragment
                val viewModelFactory = any.viewModelFactory
                // An empty Bundle stands in for absent arguments, so PhoneAuthViewModel2 never
                // receives null.
                val arguments = any.arguments ?: Bundle()
                val scope = viewModelFactory.scope
                val component = scope.component
                val wrapper = scope.wrapper
                // The context is taken from the component's holder rather than from the fragment.
                val context = component.appContextHolder.context
                val appSettings = component.appSettings.get()
                val appLinkRouteJob = component.appLinkRouteJob.get()
                val cancellationChecker = component.cancellationChecker.get()
                val loginAnalytics = LoginAnalytics(component.analyticsProvider.get())
                val stringResolver = component.stringResolver.get()
                val deviceManager = component.deviceManager.get()
                val appInfo = component.accountRepositoryProvider.get()
                val sessionStore = component.logScope.get()
                val mobileCellHelper = component.mobileCellHelper.get()
                val dispatchers = component.userRepositoryProvider.get()
                val mapDataSource = component.mapDataSource.get()
                val source = LocationSource.of(wrapper.appComponent.loginSourceA)
                val source2 = LocationSource.of(wrapper.appComponent.loginSourceB)
                // DataSourceRepository here and CredentialsStore2 below are both built over
                // loginSourceA and loginSourceB, and each wraps them in new LocationSource
                // objects.
                val dataSourceRepository = DataSourceRepository(source, source2, 8)
                val source3 = LocationSource.of(wrapper.appComponent.loginSourceA)
                val source4 = LocationSource.of(wrapper.appComponent.loginSourceB)
                val credentialsStore2 = CredentialsStore2(source3, source4)
                // This branch reaches parentComponent through scope.wrapper, like the other sources
                // here.
                val scope2 = scope.wrapper
                val source5 = LocationSource.of(scope2.parentComponent.cityLocationA)
                val source6 = LocationSource.of(scope2.parentComponent.requestContextProvider)
                // This TripRemoteSource reads cityLocationA and the request context; kind 7 builds
                // the same class over apiClientProvider instead.
                val citiesSource = TripRemoteSource(source5, source6, 0)
                val profileProvider = component.userProvider.get()
                val source7 = LocationSource.of(wrapper.appComponent.loginSourceC)
                val apiClient = ApiClient(source7, 7)
                val driverProvider = component.driverSource.get()

                PhoneAuthViewModel2(
                    context,
                    appSettings,
                    appLinkRouteJob,
                    cancellationChecker,
                    loginAnalytics,
                    stringResolver,
                    deviceManager,
                    appInfo,
                    sessionStore,
                    mobileCellHelper,
                    dispatchers,
                    mapDataSource,
                    dataSourceRepository,
                    credentialsStore2,
                    citiesSource,
                    profileProvider,
                    apiClient,
                    driverProvider,
                    arguments,
                )
            }

            // Kind 12 gives MeetPointsPanel a MapPointViewModel. The arguments may be null and are
            // passed on unchanged.
            12 -> {
                val any = target as MeetPointsPanel
                val viewModelFactory = any.viewModelFactory
                val arguments = any.arguments
                val scope = viewModelFactory.scope
                val component = scope.component
                val wrapper = scope.wrapper
                val mapRepository = component.mapRepository.get()
                val appComponent = wrapper.appComponent
                // This TaggedHolder takes two app component values, the meet-point profile store
                // and the label flag, unlike kind 4's three-argument form.
                val taggedHolder = TaggedHolder(appComponent.meetPointProfileStore.get(), appComponent.meetPointLabelFlag.get())
                val credentialsProvider = component.credentialsStore.get()
                val timeProvider = component.timeProvider.get()
                val dispatchers = component.userRepositoryProvider.get()

                MapPointViewModel(
                    arguments,
                    mapRepository,
                    taggedHolder,
                    credentialsProvider,
                    timeProvider,
                    dispatchers,
                )
            }

            // Kind 13 builds DriverChatViewModel for ChatFragment. Most collaborators are grouped
            // into DebtInfoBinding and ChatSourceBundle, so the constructor takes eight values
            // although far more objects are created here.
            13 -> {
                val any = target as ChatFragment
                val viewModelFactory = any.viewModelFactory
                val arguments = any.arguments
                val scope = viewModelFactory.scope
                val component = scope.component
                val wrapper = scope.wrapper
                val context = component.appContextHolder.context
                val appComponent = wrapper.appComponent
                val sourceProvider = appComponent.sourceProvider.get()
                // appComponent and appComponent2 read the same wrapper.appComponent property; only
                // the source provider comes from the first.
                val appComponent2 = wrapper.appComponent
                val source = LocationSource.of(appComponent2.routeOptionA)
                val source2 = LocationSource.of(appComponent2.routeOptionB)
                val source3 = LocationSource.of(appComponent2.routeOptionC)
                val source4 = LocationSource.of(appComponent2.appInfo)
                val routeOptionsResolver = RouteOptionsResolver(source, source2, source3, source4, 1)
                val source5 = LocationSource.of(appComponent2.routeOptionA)
                val source6 = LocationSource.of(appComponent2.routeOptionB)
                val source7 = LocationSource.of(appComponent2.routeOptionE)
                val source8 = LocationSource.of(appComponent2.routeOptionF)
                val source9 = LocationSource.of(appComponent2.routeOptionC)
                val source10 = LocationSource.of(appComponent2.sessionSettings)
                // ResourceHelper takes six sources. routeOptionA, B and C appear in three
                // different groupings in this branch, and each grouping wraps them anew.
                val resourceHelper = ResourceHelper(source5, source6, source7, source8, source9, source10)
                val chatSyncUseCase = appComponent2.chatSync.get()
                val tripSource = appComponent2.tripSource.get()
                val source11 = LocationSource.of(appComponent2.routeOptionE)
                val ticketRepository = TicketRepository(source11, 4)
                val tripsFlowSource = appComponent2.tripsFlowSource.get()
                val source12 = LocationSource.of(appComponent2.routeOptionG)
                val remoteGateway = RemoteGateway(source12, 4)
                val source13 = LocationSource.of(appComponent2.routeOptionA)
                val source14 = LocationSource.of(appComponent2.routeOptionB)
                val source15 = LocationSource.of(appComponent2.routeOptionC)
                val source16 = LocationSource.of(appComponent2.routeOptionF)
                val source17 = LocationSource.of(appComponent2.appInfo)
                // ViewModelLazy starts with only its integer and receives its five providers by
                // field assignment. Each provider is LazyFactory.create over a DelegatingFactory,
                // the import alias for DependencyLookup, with its own source and integer.
                val viewModelLazy = ViewModelLazy(0)
                viewModelLazy.routeOptionAProvider = LazyFactory.create(DelegatingFactory(source13, 15))
                viewModelLazy.routeOptionBProvider = LazyFactory.create(DelegatingFactory(source14, 16))
                viewModelLazy.routeOptionCProvider = LazyFactory.create(DelegatingFactory(source15, 17))
                viewModelLazy.routeOptionFProvider = LazyFactory.create(DelegatingFactory(source16, 18))
                viewModelLazy.appInfoProvider = LazyFactory.create(DelegatingFactory(source17, 19))
                // DebtInfoBinding is filled by field assignment instead of a constructor. All nine
                // fields are set before it is passed to DriverChatViewModel, and leaving one out would
                // not be caught at compile time.
                val remoteGateway2 = DebtInfoBinding()
                remoteGateway2.sourceProvider = sourceProvider
                remoteGateway2.routeOptions = routeOptionsResolver
                remoteGateway2.resourceHelper = resourceHelper
                remoteGateway2.chatSync = chatSyncUseCase
                remoteGateway2.tripSource = tripSource
                remoteGateway2.ticketRepository = ticketRepository
                remoteGateway2.tripsFlowSource = tripsFlowSource
                remoteGateway2.remoteGateway = remoteGateway
                remoteGateway2.lazyProviders = viewModelLazy
                val appComponent3 = wrapper.appComponent
                val source18 = LocationSource.of(appComponent3.chatSourceA)
                val apiClient = ApiClient(source18, 5)
                val source19 = LocationSource.of(appComponent3.chatSourceA)
                val apiClient2 = ApiClient(source19, 16)
                // This navigator comes from wrapper.scope, one step back up from the wrapper, not
                // from wrapper.createNavigator as in kinds 6, 10 and 20.
                val navigator = wrapper.scope.createNavigator()
                // ChatSourceBundle groups the two clients over chatSourceA with that navigator;
                // DriverChatViewModel takes the bundle as one value.
                val chatSourceBundle = ChatSourceBundle(apiClient, apiClient2, navigator)
                val sessionProvider = component.chatSync2.get()
                val sessionStore = component.logScope.get()
                val stringResolver = component.stringResolver.get()
                val paymentHandler = component.paymentHandler.get()

                DriverChatViewModel(
                    context,
                    remoteGateway2,
                    chatSourceBundle,
                    sessionProvider,
                    sessionStore,
                    stringResolver,
                    paymentHandler,
                    arguments,
                )
            }

            // Kind 14's SelectionViewModel needs one request factory over the app component's
            // routerProvider, plus the arguments, which default to an empty Bundle.
            14 -> {
                val any = target as SelectionFragment
                val viewModelFactory = any.viewModelFactory
                val arguments = any.arguments ?: Bundle()
                val source = LocationSource.of(viewModelFactory.scope.wrapper.appComponent.routerProvider)
                val networkRequestFactory = RemoteDataSource(source, 3)

                SelectionViewModel(
                    networkRequestFactory,
                    arguments,
                )
            }

            // Kind 15 serves PremiumDetailsActivity. Its menuController property carries the
            // scope, and a null intent is replaced by an empty Intent.
            15 -> {
                val any = target as PremiumDetailsActivity
                val viewModelFactory = any.menuController
                val intent = any.intent ?: Intent()
                val scope = viewModelFactory.scope
                val wrapper = scope.wrapper
                val source = LocationSource.of(wrapper.parentComponent.premiumSourceA)
                val apiClient = ApiClient(source, 9)
                // premiumSourceB backs both the RemoteDataSource and the TicketRepository, through
                // separate LocationSource objects.
                val source2 = LocationSource.of(wrapper.parentComponent.premiumSourceB)
                val networkRequestFactory = RemoteDataSource(source2, 10)
                val source3 = LocationSource.of(wrapper.parentComponent.premiumSourceB)
                val ticketRepository = TicketRepository(source3, 9)

                PremiumDetailsViewModel(
                    apiClient,
                    networkRequestFactory,
                    ticketRepository,
                    intent,
                )
            }

            // Kind 16 builds RequiredProfileViewModel for RequiredProfileFragment and passes
            // arguments as they are, null included.
            16 -> {
                val any = target as RequiredProfileFragment
                val viewModelFactory = any.viewModelFactory
                val arguments = any.arguments
                val scope = viewModelFactory.scope
                val component = scope.component
                val wrapper = scope.wrapper
                val stringResolver = component.stringResolver.get()
                // parentComponent is read through scope.wrapper here, while the form handlers below
                // go through scope.wrapper.appComponent.
                val scope2 = scope.wrapper
                val source = LocationSource.of(scope2.parentComponent.profileSourceA)
                val source2 = LocationSource.of(scope2.parentComponent.formProvider)
                val dataSourceRepository = DataSourceRepository(source, source2, 23)
                val profileDataSource = component.profileDataSource.get()
                // The nine form helpers each call formProvider.get() on their own and carry 1 or
                // 0. The pairs of ClickHandlers, FocusHandlers, ItemHandlers and TextWatchers
                // share a type, so swapping the two members of a pair in the constructor call
                // compiles and exchanges them without any error.
                val clickHandler = ClickHandler(wrapper.appComponent.formProvider.get(), 1)
                val focusHandler = FocusHandler(wrapper.appComponent.formProvider.get(), 1)
                val itemHandler = ItemHandler(wrapper.appComponent.formProvider.get(), 1)
                val textWatcher = TextWatcher(wrapper.appComponent.formProvider.get(), 1)
                val focusHandler2 = FocusHandler(wrapper.appComponent.formProvider.get(), 0)
                val itemHandler2 = ItemHandler(wrapper.appComponent.formProvider.get(), 0)
                val clickHandler2 = ClickHandler(wrapper.appComponent.formProvider.get(), 0)
                val valueMapper = ValueMapper(wrapper.appComponent.formProvider.get(), 1)
                val textWatcher2 = TextWatcher(wrapper.appComponent.formProvider.get(), 0)
                val featureFlags = component.provider345.get()

                RequiredProfileViewModel(
                    arguments,
                    stringResolver,
                    dataSourceRepository,
                    profileDataSource,
                    clickHandler,
                    focusHandler,
                    itemHandler,
                    textWatcher,
                    focusHandler2,
                    itemHandler2,
                    clickHandler2,
                    valueMapper,
                    textWatcher2,
                    featureFlags,
                )
            }

            17 -> {
                val any = target as TariffDescriptionActivity
                val viewModelFactory = any.bindingHelper
                // Both ids default to -1 when their extra is missing, so
                // TariffDescriptionViewModel receives -1 for an unset tariff or carrier. The
                // intent is read here without a null check.
                val intExtra = any.intent.getIntExtra("tariff", -1)
                val intExtra2 = any.intent.getIntExtra("carrier", -1)
                // The activity's bindingHelper property carries the scope; only the trip
                // repository is taken from it.
                val tariffGroupRepository = viewModelFactory.scope.component.tripRepositoryProvider.get()

                TariffDescriptionViewModel(tariffGroupRepository, intExtra, intExtra2)
            }

            18 -> {
                val any = target as TariffsPanel
                val viewModelFactory = any.viewModelFactory
                val arguments = any.arguments
                val scope = viewModelFactory.scope
                val component = scope.component
                val wrapper = scope.wrapper
                val context = component.appContextHolder.context
                val tariffGroupRepository = component.tripRepositoryProvider.get()
                val provider = component.createTariffListProvider()
                val appComponent = wrapper.appComponent
                val routeRepository = appComponent.routeRepository.get()
                val credentialsStore = appComponent.credentialsStore.get()
                val dispatchers = appComponent.dispatchers.get()
                // TariffsSource is built from the app component's route repository, credentials
                // and dispatchers, whereas kind 1 takes them from parentComponent.
                val tariffsSource = TariffsSource(routeRepository, credentialsStore, dispatchers, 0)
                val source = LocationSource.of(wrapper.appComponent.featureTogglesProvider)
                // ApiClient2 wraps the app component's featureTogglesProvider, while
                // systemParameterProvider below is read from the screen component's provider of
                // the same name.
                val apiClient2 = ApiClient2(source, 0)
                val tariffSelectionProvider = component.createTariffSelectionProvider()
                val systemParameterProvider = component.featureTogglesProvider.get()
                val tripLogger = component.activeOrderHolderProvider.get()

                TariffsPanelViewModel(
                    context,
                    tariffGroupRepository,
                    provider,
                    tariffsSource,
                    apiClient2,
                    tariffSelectionProvider,
                    systemParameterProvider,
                    tripLogger,
                    arguments,
                )
            }

            19 -> {
                val any = target as PriravikCarriersPanel
                val arguments = any.requireArguments()
                // Absent keys give an empty list and false: a Bundle holding only
                // selectedTariffs=[3, 5] yields ([3, 5], false). requireArguments has already
                // thrown if the carriers panel has no arguments.
                val integerArrayList = arguments.getIntegerArrayList("selectedTariffs") ?: emptyList()
                val canCalculate = arguments.getBoolean("canCalculate", false)
                val viewModelFactory = any.viewModelFactory
                val scope = viewModelFactory.scope
                val component = scope.component
                val wrapper = scope.wrapper
                val context = component.appContextHolder.context
                val tariffGroupRepository = component.tripRepositoryProvider.get()
                val tripLogger = component.activeOrderHolderProvider.get()
                val source = LocationSource.of(wrapper.appComponent.tariffsProvider)
                // The client reads the app component's tariffsProvider and goes to
                // TariffListViewModel together with the selection read above.
                val apiClient = ApiClient(source, 1)

                TariffListViewModel(
                    context,
                    tariffGroupRepository,
                    tripLogger,
                    apiClient,
                    integerArrayList,
                    canCalculate,
                )
            }

            20 -> {
                val any = target as TicketActivity
                // Null intent or null extras become an empty Bundle, so TicketDetailsViewModel always
                // receives one.
                val extras = any.intent?.extras ?: Bundle()
                val viewModelFactory = any.viewModelFactory
                val scope = viewModelFactory.scope
                val component = scope.component
                val wrapper = scope.wrapper
                val tripLogger = component.activeOrderHolderProvider.get()
                val dispatchers = component.userRepositoryProvider.get()
                val featureFlags = component.provider345.get()
                val orderRepository = component.orderRepositoryProvider.get()
                // provider345 is fetched twice, once as featureFlags and once cast to
                // LegacyLoginDataHolder; a value of another runtime type throws ClassCastException
                // at this cast.
                val sessionStore = component.provider345.get() as LegacyLoginDataHolder
                val credentialsStore = component.credentialsStore.get()
                val navigator = wrapper.createNavigator()
                val scope2 = wrapper.parentComponent
                val source = LocationSource.of(scope2.feedBackSourceA)
                val apiClient = ApiClient(source, 10)
                // ticketSourceB backs ApiClient2, ApiClient and the first TicketRepository, each
                // through a fresh LocationSource. feedBackSourceA and feedBackSourceC each back
                // one more object.
                val source2 = LocationSource.of(scope2.ticketSourceB)
                val apiClient2 = ApiClient2(source2, 15)
                val source3 = LocationSource.of(scope2.ticketSourceB)
                val apiClient3 = ApiClient(source3, 13)
                val source4 = LocationSource.of(scope2.ticketSourceB)
                val ticketRepository = TicketRepository(source4, 7)
                val mapDataSource = component.mapSettingsSourceProvider.get()
                val source5 = LocationSource.of(scope2.feedBackSourceC)
                val ticketRepository2 = TicketRepository(source5, 0)

                TicketDetailsViewModel(
                    tripLogger,
                    dispatchers,
                    featureFlags,
                    orderRepository,
                    sessionStore,
                    credentialsStore,
                    navigator,
                    apiClient,
                    apiClient2,
                    apiClient3,
                    ticketRepository,
                    mapDataSource,
                    ticketRepository2,
                    extras,
                )
            }

            21 -> {
                // Kind 21 casts the activity's args value to ViewImageArgs; a value of another
                // type throws ClassCastException before any client is built.
                val any = target as ViewImageActivity
                val viewModelFactory = any.viewModelFactory
                // The url is looked up from the file id in the activity's navigation arguments.
                val url = (any.args.value as ViewImageArgs).fileId
                // The client reads the parent component's imageSource, and the view model receives
                // Dispatchers.IO for its own work.
                val source = LocationSource.of(viewModelFactory.scope.wrapper.parentComponent.imageSource)
                val apiClient = ApiClient(source, 11)
                val dispatcher = Dispatchers.IO
                checkNotNull(dispatcher)

                ImageViewModel(apiClient, dispatcher, url)
            }

            // The support ticket chat: its view model over the ticket thread's source (the
            // repository ChatMessagesTask loads through). 23: the first commit's 22 is the else
            // (WebViewFragment, LazyTaskRunner 24).
            23 -> {
                // Kind 23 takes its graph from the fragment's Hilt generated component, cast to
                // FragmentComponentImpl, rather than from an injected helper.
                val any = target as ChatTicketFragment
                val component = (any.generatedComponent() as FragmentComponentImpl).appComponent
                val arguments = any.arguments
                // The fragment arguments are copied key by key into a map, and null arguments give
                // an empty map. A Bundle holding a=1 and b="x" becomes {a=1, b=x}.
                val state = arguments?.keySet()?.associateWith { arguments.get(it) } ?: emptyMap()
                val ticketRepository = TicketRepository(LocationSource.of(component.ticketSourceProvider), 7)

                // A SavedStateHandle built from a map holds these values in memory and is not
                // attached to the fragment's saved-state registry. ticketRepository is assigned
                // after construction, so the view model's init cannot use it.
                ChatTicketViewModel(SavedStateHandle(state)).also { it.ticketRepository = ticketRepository }
            }

            // AddressMapSearchFragment's camera (31) and location (32) view models; the
            // fragment's default factory is Hilt's, which builds neither.
            31 -> MapViewModel((target as AddressMapSearchFragment).requireActivity().application)

            // Kind 32 casts target only to check its type; LocationViewModel itself takes no
            // dependencies.
            32 -> {
                target as AddressMapSearchFragment
                LocationViewModel()
            }

            // CategoriesActivity's view model over the loaded tariff groups.
            33 -> {
                // Kind 33 casts the activity's generated component to AppComponent2 and reads its
                // parentComponent, which gives CategoriesViewModel the trip repository and the
                // order coordinator.
                val any = target as CategoriesActivity
                val component = (any.generatedComponent() as AppComponent2).parentComponent
                CategoriesViewModel(
                    component.tripRepositoryProvider.get(),
                    component.orderCoordinatorProvider.get(),
                )
            }

            // the payment methods panel's view model over the app graph and the
            // sources its Hilt base injects (the methods with their binding, the profile checks); the
            // binding switches are the server's system parameters.
            40 -> {
                val any = target as com.priravik.priravik.feature.payments.panel.PaymentMethodsPanel
                val component = (any.generatedComponent() as FragmentComponentImpl).appComponent
                // One featureToggles value is shared by ActionHandler2, DelegateHolder,
                // CallbackHub and the view model itself, so all four read the same switches. The
                // panel's paymentMethodsSource fills two constructor slots.
                val featureToggles = component.featureTogglesProvider.get()
                PaymentMethodsViewModel(
                    component.orderCoordinatorProvider.get(),
                    component.tariffCacheProvider.get(),
                    component.resourceTextsProvider.get(),
                    component.connectivityMonitorProvider.get(),
                    any.paymentMethodsSource,
                    WalletRepository(),
                    component.promoRepositoryProvider.get(),
                    ActionHandler2(featureToggles, 0),
                    any.paymentMethodsSource,
                    component.settingsPreferencesProvider.get(),
                    any.preferencesStore,
                    AppLog,
                    ApiClient2(LocationSource.of(component.promoRepositoryProvider), 0),
                    DelegateHolder(featureToggles, 21),
                    featureToggles,
                    CallbackHub(featureToggles),
                    any.paymentMethodsHandler,
                    component.repositoryStateInteractor(),
                )
            }

            // the code screen's view model (LoginCodeFragment) over the app graph
            // the Application holds; the sign-in API answers the code, key and outgoing-call requests.
            41 -> {
                val any = target as LoginCodeFragment
                // The Application must implement ComponentHolder and its component must be an
                // AppComponent; otherwise one of the two casts throws ClassCastException. Most
                // branches below open with the same lookup.
                val component = (any.requireContext().applicationContext as ComponentHolder).getComponent() as AppComponent
                // authApi is fetched once and shared: AuthRequester receives it through a lambda
                // and AuthKeyRepository directly, while RemoteGateway wraps provider339 itself in
                // a LocationSource.
                val authApi = component.provider339.get()
                // tracker is passed both directly and inside LoginAttemptInfo, so both report to
                // one analytics object.
                val tracker = component.analyticsProvider.get()
                PhoneAuthViewModel(
                    component.contextModule.context.resources,
                    component.mobileCellHelper.get(),
                    component.phoneUtilProvider.get(),
                    component.connectivityMonitorProvider.get(),
                    tracker,
                    ScopeValueHolder(),
                    DeepLinkNavigator,
                    LoginAttemptInfo(tracker),
                    component.credentialsStore.get(),
                    component.orderUpdateHandlerProvider.get(),
                    TicketRepository(LocationSource.lazy(component.ticketSourceProvider), 1),
                    component.userRepositoryProvider.get(),
                    AuthRequester({ authApi }, { SessionHelper() }),
                    AuthKeyRepository(authApi),
                    AuthMethodsRepository(DataSourceRepository(LocationSource.of(component.loginSourceA), LocationSource.of(component.loginSourceB), 8)),
                    component.resourceTextsProvider.get(),
                    component.sessionInfoProvider.get() as SessionInfo2,
                    component.preferencesStore.get() as PreferencesStore,
                    component.remoteConfig.get() as RemoteConfig,
                    ApiClient2(LocationSource.lazy(component.userRemoteSourceProvider), 13),
                    RemoteGateway(LocationSource.of(component.provider339), 1),
                )
            }

            // EditTripActivity's view models (its default factory): the route and
            // shared ones, and the edit-trip view model with its presenter (TripOrderPresenter) over
            // the app graph; the presenter's work runs in the view model's scope.
            52 -> {
                val any = target as com.priravik.priravik.feature.edittrip.EditTripActivity
                val component = (any.applicationContext as ComponentHolder).getComponent() as AppComponent
                // Kind 52 is the only branch that reads modelClass. RouteViewModel and
                // SharedViewModel are matched by exact class; any other class, EditTripViewModel
                // included, gets the edit-trip view model.
                when (modelClass) {
                    // the route cards show the loaded trip: its points (the pick-up card's title) and its
                    // destinations' summary (RoutePointBinder 1 on the destination card, as the order service screen's).
                    RouteViewModel::class.java -> RouteViewModel().also { route ->
                        val trips = any.editTripViewModel.presenter.tripStore.trip
                        // Collection runs in the route view model's own scope, so it stops when
                        // that view model is cleared, not when the edit-trip view model is.
                        route.viewModelScope.launch {
                            trips.collect { trip ->
                                val points = (trip as? OrderStatus)?.routeEx?.filterNotNull() ?: return@collect
                                route.points.postValue(points)
                                // The first point is the pick-up, so titles come from the rest:
                                // points [pick-up, Work, untitled, Gym] give titles [Work, Gym],
                                // which join to "Work, Gym" with a count of 2.
                                val titles = points.drop(1).mapNotNull { it.pointData?.title }
                                // postValue lets the collector update from any thread; if several
                                // trips arrive before the main thread runs, observers see only the
                                // last one.
                                route.values.summary.postValue(RouteSummary(titles.joinToString(", "), "", "", titles.size, false, false))
                            }
                        }
                    }
                    SharedViewModel::class.java -> SharedViewModel()
                    else -> {
                        // EditTripViewModel is created first because the presenter takes it and
                        // its resultEvent. bindPresenter then joins the two, and priceEditedRoute
                        // runs last, once the presenter is bound.
                        val viewModel = EditTripViewModel(component.resourceTextsProvider.get())
                        val cache = component.activeOrderHolderProvider.get()
                        val dispatchers = component.userRepositoryProvider.get()
                        val methods = component.factory194.get()
                        val analytics = component.analyticsProvider.get()
                        // No payment-method event is named in the tree: the reports go nowhere yet.
                        val paymentAnalytics = object : PaymentAnalytics {
                            override fun onPaymentMethodSelected(id: Int?, name: String?) = Unit
                        }
                        // changesSource is set before the presenter is bound, so it is already in
                        // place when bindPresenter runs.
                        viewModel.changesSource = component.orderRepositoryProvider.get()
                        viewModel.bindPresenter(TripOrderPresenter(
                            any.applicationContext,
                            viewModel,
                            component.deviceInfoProvider.get(),
                            component.tariffCacheProvider.get(),
                            SessionHolder(Session(dispatchers.signInAnswer())),
                            TripStore(),
                            component.orderHistoryLoaderProvider.get(),
                            TripInteractor(component.tripRepositoryProvider.get()),
                            PaymentMethodStore(cache),
                            TripRepository(component.orderRepositoryProvider.get(), component.tripResultFlowProvider.get()),
                            cache,
                            FavoriteAnalytics(analytics),
                            component.profileSourceA.get(),
                            component.platformLocationSourceProvider.get(),
                            dispatchers,
                            ConfigRepository(RouteSettings()),
                            object : PaymentMethodResolver {
                                // A null id is looked up as 0: find(null, "Cash") calls
                                // findById(0, "Cash").
                                override fun find(id: Int?, name: String?) = methods.findById(id ?: 0, name)
                            },
                            component.paymentsRemoteSourceProvider.get(),
                            paymentAnalytics,
                            ProfileRepository(dispatchers),
                            component.featureTogglesProvider.get(),
                            MessageDispatcher(viewModel.resultEvent),
                            paymentAnalytics,
                        ))
                        // PriceApi receives the same dispatchers object that the presenter and
                        // ProfileRepository receive.
                        viewModel.priceEditedRoute(PriceApi(dispatchers, component.environmentProvider.get()))
                        viewModel
                    }
                }
            }

            // the trip screen's view model (TripActivity) over the app graph the
            // Application holds; the trip sources are built over the graph's order repository, location
            // center and signed-in user (TripScreenSources.kt).
            50 -> {
                val any = target as com.priravik.priravik.feature.trip.TripActivity
                val component = (any.applicationContext as ComponentHolder).getComponent() as AppComponent
                val orders = component.orderRepository.get()
                // session fills two slots and also backs UserProvider; orders also backs
                // DriverRepository and OrderHistory, and tripResultFlowProvider is asked twice,
                // once for each of two slots.
                val session = component.userRepositoryProvider.get()
                OrderViewModel2(
                    component.contextModule.context,
                    orders,
                    component.tripResultFlowProvider.get(),
                    component.tripResultFlowProvider.get(),
                    component.orderEventLogger.get(),
                    component.remoteConfig.get() as RemoteConfig,
                    component.tariffCacheProvider.get(),
                    TicketRepository(LocationSource.lazy(component.ticketSourceProvider), 1),
                    component.orderHistoryLoaderProvider.get(),
                    component.tripStatusProvider.get(),
                    session,
                    TripClock(),
                    session,
                    UserProvider(session),
                    DriverRepository(orders),
                    LocationRepository(component.locationServiceProvider.get()),
                    OrderHistory(orders),
                    component.notificationCounterProvider.get(),
                    component.environmentProvider.get() as AppInfoProvider,
                    component.tripRepositoryProvider.get(), // the tariffs' wait offers
                )
            }

            // the payment details screen's view model (PaymentDetailsFragment) over the
            // app graph the Application holds; the card, Pix and SBP binding switches are the server's
            // system parameters, as kind 40 reads them. The gateway, data source and tracker are only held.
            53 -> {
                val any = target as PaymentDetailsFragment
                val component = (any.requireContext().applicationContext as ComponentHolder).getComponent() as AppComponent
                val featureToggles = component.featureTogglesProvider.get()
                // The RemoteGateway's provider reads binding!!.paymentApi each time it is asked,
                // so a null binding throws NullPointerException at that moment. The payments field
                // set in apply uses ?. instead and may end up null.
                ScopeHolder(
                    component.provider345.get() as LegacyLoginDataHolder,
                    ActionHandler2(featureToggles, 0),
                    DelegateHolder(featureToggles, 21),
                    RemoteGateway(LocationSource.of(javax.inject.Provider { component.paymentMethodsSource().binding!!.paymentApi }), 1),
                    RemoteDataSource(LocationSource.lazy(component.ticketSourceProvider), 0),
                    component.provider363.get(),
                    CallbackHub(featureToggles),
                )
                    .apply { payments = component.paymentMethodsSource().binding?.paymentApi }
            }

            // the app-link screen's view model (AppLinkActivity), which records each
            // opened link in the stored preferences the graph holds and in this run's values.
            51 -> {
                val any = target as com.priravik.priravik.utils.applinks.AppLinkActivity
                val component = (any.applicationContext as ComponentHolder).getComponent() as AppComponent
                // DeepLinkSession receives the preferences provider itself, not a value from get.
                DeepLinkHandler2(DeepLinkSession(component.appPreferencesProvider))
            }

            // the support home (SupportFragment) over the rider's ticket list and the live chat switch.
            58 -> {
                val any = target as com.priravik.feature.support.fragment.support.SupportFragment
                val component = (any.requireContext().applicationContext as ComponentHolder).getComponent() as AppComponent
                // The ticket list reads the app component's feedBackSourceC, the same source used
                // by kind 440 and by kind 10's first repository.
                SupportFragmentViewModel(
                    TicketRepository(LocationSource.of(component.feedBackSourceC), 0),
                    component.appLinkHandlerProvider.get(),
                )
            }

            7 -> {
                val any = target as CitiesActivity
                // getExtras returns a copy, so adding COUNTRY_MCC below changes only this Bundle,
                // not the activity's intent; null extras give a new empty Bundle.
                val extras = any.intent.extras ?: Bundle()
                // A COUNTRY_MCC already present in the intent is kept; only a missing key is
                // filled from deviceManager.countryCode().
                if (!extras.containsKey("COUNTRY_MCC")) {
                    val deviceManager = any.deviceManager
                    extras.putString("COUNTRY_MCC", deviceManager.countryCode())
                }
                // In this activity the cityAdapter property carries the scope for the rest of the
                // branch.
                val viewModelFactory = any.cityAdapter
                val scope = viewModelFactory.scope
                val component = scope.component
                val featureFlags = component.provider345.get()
                val navigator = component.orderCoordinatorProvider.get()
                val suggestController = component.tripLocationHelperProvider.get()
                val locationCenter = component.locationCenterProvider.get()
                val analyticsTracker = CitiesAnalytics(component.analyticsProvider.get(), 0)
                val systemParameterProvider = component.featureTogglesProvider.get()
                val credentialsStore = component.credentialsStore.get()
                val routeFetcher = component.routeRepository.get()
                val mapDataSource = component.mapSettingsSourceProvider.get()
                val placeInfoProvider = component.placeInfoProvider.get()
                val scope2 = scope.wrapper
                val source = LocationSource.of(scope2.parentComponent.apiClientProvider)
                val source2 = LocationSource.of(scope2.parentComponent.requestContextProvider)
                // TripRemoteSource is built over the parent's apiClientProvider and request
                // context; kind 11 builds the same class over cityLocationA.
                val citiesSource = TripRemoteSource(source, source2, 0)
                val tariffCalculator = component.tariffCalculator.get()
                val driverProvider = component.driverSource.get()
                val cityResolver = component.cityResolver.get()

                CitiesViewModel(
                    featureFlags,
                    navigator,
                    suggestController,
                    locationCenter,
                    analyticsTracker,
                    systemParameterProvider,
                    credentialsStore,
                    routeFetcher,
                    mapDataSource,
                    placeInfoProvider,
                    citiesSource,
                    tariffCalculator,
                    driverProvider,
                    cityResolver,
                    extras,
                )
            }

            // the network diagnostics screen's view model (NetworkDiagnosticsActivity)
            // over the app graph the Application holds; each run's request and event logs are its own.
            57 -> {
                val any = target as com.priravik.feature.network.diagnostics.NetworkDiagnosticsActivity
                val component = (any.applicationContext as ComponentHolder).getComponent() as AppComponent
                // router and hosts are each fetched once and shared by NetworkDiagnostics and its
                // Scheduler; credentials backs both CacheStore2 and the CityStateStore inside
                // ConnectivityChecker.
                val router = component.apiClientProvider.get()
                val hosts = component.requestContextProvider.get()
                val credentials = component.credentialsStore.get()
                NetworkDiagnostics(
                    component.environmentProvider.get(),
                    router,
                    hosts,
                    Scheduler(router, hosts),
                    CacheStore2(credentials),
                    ConnectivityChecker(CityStateStore(credentials)),
                    component.deviceInfoProvider.get(),
                    component.requestLogSink,
                    component.eventLogSink,
                    component.contextModule.context,
                )
            }

            // the PIN view model (BiometricPinFragment, BiometricLoginActivity,
            // SecureLoginSettingsActivity, LoginActivity) over the app graph the Application holds: the
            // credentials store keeps the PIN state (RemoteDataSource set/reset) and the biometrics switch
            // (ApiClient2), the remote config answers USE_BIOMETRICS (TaskFunction 9).
            55 -> {
                // target may be a Fragment, whose context is used (requireContext throws
                // IllegalStateException when the fragment is detached), or a Context itself;
                // anything else throws ClassCastException.
                val context = (target as? androidx.fragment.app.Fragment)?.requireContext() ?: target as android.content.Context
                val component = (context.applicationContext as ComponentHolder).getComponent() as AppComponent
                // One lazy source over cityRepositoryProvider backs both RemoteDataSources and
                // ApiClient2, while the constructor also receives cityRepositoryProvider.get()
                // directly.
                val credentials = LocationSource.lazy(component.cityRepositoryProvider)
                PinCodeViewModel(
                    component.applicationScopeProvider.get(),
                    com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance(),
                    component.cityRepositoryProvider.get(),
                    component.orderUpdateHandlerProvider.get(),
                    TicketRepository(LocationSource.lazy(component.ticketSourceProvider), 1),
                    RemoteDataSource(credentials, 1),
                    ApiClient2(credentials, 1),
                    RemoteDataSource(credentials, 1),
                    BiometricSupport(component.contextModule.context),
                    component.stringResolverProvider.get(),
                    component.newAppStateStore(),
                )
            }

            // the quick-address view model the order panel keeps in its activity
            // (the service screen reads the same instance); the delivery steps over the app's client.
            59 -> {
                val any = target as com.priravik.priravik.feature.order.OrderPanelFragment
                val component = (any.generatedComponent() as FragmentComponentImpl).appComponent
                // client, hosts and auth are fetched once and shared by DeliveryRequestSender and
                // the two DeliveryRouteUseCase objects, which are separate instances built with
                // the same arguments.
                val client = component.apiClientProvider.get()
                val hosts = component.requestContextProvider.get()
                val auth = component.cityDataSourceProvider.get()
                QuickAddressesViewModel(
                    component.orderCoordinatorProvider.get(),
                    DeliveryRequestSender(client, hosts, auth),
                    DeliveryRouteUseCase(client, hosts, auth),
                    DeliveryRouteUseCase(client, hosts, auth),
                    component.resourceTextsProvider.get(),
                )
            }

            // the emergency contacts (EmergencyPhonesFragment) over the app's router and hosts.
            60 -> {
                val any = target as EmergencyPhonesFragment
                val component = (any.requireContext().applicationContext as ComponentHolder).getComponent() as AppComponent
                // EmergencyPhonesViewModel needs only the app's router and its host resolver.
                EmergencyPhonesViewModel(component.apiClientProvider.get(), component.hostResolverProvider.get())
            }

            // the order panel's payment view model (OrderPanelAction 9 runs
            // SuspendCaseContinuation 19 on it): the order's payment method, selected by id over RouteOptionsResolver.
            61 -> {
                // Kind 61 targets the same OrderPanelFragment as kind 59. The two branches differ
                // only by kind, so the screen must pass the right number for each view model it
                // asks for.
                val any = target as com.priravik.priravik.feature.order.OrderPanelFragment
                val component = (any.generatedComponent() as FragmentComponentImpl).appComponent
                // Both lambdas capture orderFlow and read it when called, not now. The first
                // returns the current draft's paymentInfo at each call. The second passes a
                // Success result's value to setPaymentMethod; any other result sets null, and a
                // Success value that is not a PaymentMethodModel throws ClassCastException.
                val orderFlow = component.orderCoordinatorProvider.get()
                PaymentViewModel(
                    { orderFlow.currentDraft().paymentInfo },
                    { id -> orderFlow.setPaymentMethod((orderFlow.routeOptionsResolver.selectPaymentMethod(id, null) as? Success)?.value as PaymentMethodModel?) },
                )
            }

            // the CPF screen's view model with the driver loaders its
            // task reads (SuspendCaseContinuation 9): the stored orders first, then refreshed.
            62 -> {
                val any = target as com.priravik.priravik.feature.cpf.CPFActivity
                val component = (any.applicationContext as ComponentHolder).getComponent() as AppComponent
                val orders = component.orderRepository.get()
                // The two CpfDriverLoaders share orders, but each has its own DriverRepository
                // over it.
                DriverInfoViewModel(CpfDriverLoader(orders, DriverRepository(orders)), CpfDriverLoader(orders, DriverRepository(orders)))
            }

            // the payment account screen's view model (PaymentAccountActivity) over the app graph:
            // the rider's methods (PaymentsRepository with its binding request), the login data, the texts; the card
            // binding's identity check (ApiClient2.fetchProfile) asks the identity service (FlagsApi).
            500 -> {
                val any = target as com.priravik.priravik.feature.payments.account.PaymentAccountActivity
                val component = (any.applicationContext as ComponentHolder).getComponent() as AppComponent
                // binding!! throws NullPointerException during create when the methods source has
                // no binding. The identity service is built inside a lambda rather than here.
                val methods = component.paymentMethodsSource()
                PaymentAccountViewModel(
                    component.resourceTextsProvider.get(),
                    component.provider345.get() as LegacyLoginDataHolder,
                    methods.binding!!,
                    methods,
                    ApiClient2(LocationSource.of { CpfIdentityService(component.apiClientProvider.get(), component.requestContextProvider.get(),
                        component.cityDataSourceProvider.get()) }, 13),
                    ActionHandler2(component.featureTogglesProvider.get(), 0),
                    StateUtils(),
                    component.provider363.get(),
                )
            }

            // the account movements (PaymentHistoryFragment) of the method in its "payment_method"
            // argument, from the backend (a path of our own, AccountMovementsEndpoint) for the signed-in rider.
            501 -> {
                val any = target as PaymentHistoryFragment
                val component = (any.requireContext().applicationContext as ComponentHolder).getComponent() as AppComponent
                // A missing arguments Bundle or a missing payment_method key gives null, and the
                // loader is then called with a null id.
                val method = any.arguments?.let { BundleUtils.getParcelable(it, "payment_method", PaymentMethodDto::class.java) }
                val movements = AccountMovementsEndpoint(component.apiClientProvider, component.requestContextProvider, component.cityDataSourceProvider)
                // The lambda calls movements.load each time the view model invokes it, always with
                // the method read once here.
                PaymentHistoryViewModel { movements.load(method?.id) }
            }

            // AppUpdateActivity's store (the first commit's kind 3, back from leftout/; TaskFunction 6
            // hands the screen this factory).
            3 -> {
                // Kind 3 builds AppUpdateStore for AppUpdateActivity. Its router property carries
                // the scope, and a null intent becomes an empty Intent.
                val any = target as AppUpdateActivity
                val viewModelFactory = any.router
                val intent = any.intent ?: Intent()
                val scope = viewModelFactory.scope
                val wrapper = scope.wrapper
                val scope2 = wrapper.parentComponent
                val source = LocationSource.of(scope2.appSettings)
                val source2 = LocationSource.of(scope2.analyticsSource)
                // The first DataSourceRepository pairs appSettings with the analytics source; the
                // second pairs the navigator provider with appSettings again.
                val dataSourceRepository = DataSourceRepository(source, source2, 7)
                // This Provider calls wrapper.createNavigator() whenever the source asks it for a
                // value, rather than once here.
                val source3 = LocationSource.of(javax.inject.Provider { wrapper.createNavigator() })
                val source4 = LocationSource.of(wrapper.parentComponent.appSettings)
                val dataSourceRepository2 = DataSourceRepository(source3, source4, 12)
                val stringResolver = scope.component.stringResolver.get()
                val dispatcher = Dispatchers.IO
                checkNotNull(dispatcher)

                AppUpdateStore(
                    dataSourceRepository,
                    dataSourceRepository2,
                    stringResolver,
                    dispatcher,
                    intent,
                )
            }

            // the support screen's view model (SupportActivity): the rider's ticket chats
            // (ApiClient 13 over the ticket source, as kind 20's list) and the live chat switch.
            400 -> {
                val any = target as com.priravik.feature.support.SupportActivity
                val component = (any.applicationContext as ComponentHolder).getComponent() as AppComponent
                // ChatRepository wraps an ApiClient over the app component's ticketSourceB; kind
                // 20 builds an ApiClient with the same integer over the parent's ticketSourceB.
                SupportViewModel(ChatRepository(ApiClient(LocationSource.of(component.ticketSourceB), 13)), component.appLinkHandlerProvider.get())
            }

            // the review screen's view model over the app's TripResultFlow (SaveReview). The review
            // reasons come with the backend's config (TripResultFlow.fetchConfig, GetConfig), loaded before the screen reads them.
            300 -> {
                val any = target as com.priravik.priravik.feature.trip.review.ReviewTripActivity
                val component = (any.applicationContext as ComponentHolder).getComponent() as AppComponent
                val flow = component.tripResultFlowProvider.get()
                // runBlocking keeps create from returning until fetchConfig finishes on the IO
                // dispatcher, so the calling thread waits for the request. runCatching turns any
                // failure into null, and the view model then receives a Collector built with no
                // arguments.
                val config = kotlinx.coroutines.runBlocking(kotlinx.coroutines.Dispatchers.IO) { runCatching { flow.fetchConfig() }.getOrNull() }
                ReviewTripViewModel(flow, config ?: Collector())
            }

            // the debt details (DebtDetailsActivity): the rider's unpaid orders over the app's router and hosts.
            502 -> {
                val any = target as com.priravik.feature.debt.ui.DebtDetailsActivity
                val component = (any.applicationContext as ComponentHolder).getComponent() as AppComponent
                // ArrearsViewModel takes the router, the hosts, the environment cast to
                // AppInfoProvider, the city data source and analytics; the cast throws
                // ClassCastException for another runtime type.
                ArrearsViewModel(component.apiClientProvider.get(), component.requestContextProvider.get(),
                    component.environmentProvider.get() as AppInfoProvider, component.cityDataSourceProvider.get(),
                    component.analyticsProvider.get())
            }


            // the secure-login settings' biometric switch (SecureLoginSettingsFragment) over the
            // app graph: the credentials store keeps "use_biometrics" (ApiClient2 1, as kind 55's).
            100 -> {
                // target must be a Fragment. Its application context is cast twice: to
                // ComponentHolder for the graph and to Application for SecurityViewModel.
                val context = (target as androidx.fragment.app.Fragment).requireContext().applicationContext
                val component = (context as ComponentHolder).getComponent() as AppComponent
                // The credentials store is cast from cityRepositoryProvider's value, and the same
                // provider is also wrapped lazily for ApiClient2.
                SecurityViewModel(context as android.app.Application, component.cityRepositoryProvider.get() as CredentialsStore,
                    ApiClient2(LocationSource.lazy(component.cityRepositoryProvider), 1))
            }

            // the extended car tariff list (ExtendedCarTariffsActivity) over the app graph: the car group of
            // the tariff catalogue, the draft's chosen tariffs (the order flow), the remote chooser mode.
            200 -> {
                val any = target as com.priravik.priravik.feature.tariffs.extended_car_tariffs.ExtendedCarTariffsActivity
                val component = (any.applicationContext as ComponentHolder).getComponent() as AppComponent
                // TariffsSource carries 200 here; kinds 1 and 18 pass other integers to the same
                // class.
                TariffOptionsViewModel(
                    component.orderAnalyticsTracker(),
                    TariffsSource(component.routeRepository.get(), component.credentialsStore.get(), component.dispatchers.get(), 200),
                    ApiClient2(LocationSource.lazy(component.userRemoteSourceProvider), 13),
                    component.tripRepositoryProvider.get(),
                    component.remoteConfig.get() as RemoteConfig,
                    component.orderCoordinatorProvider.get(),
                    any.applicationContext,
                )
            }

            // the favourite editor (EditFavoriteAddressActivity) over the app graph: the templates
            // (Public.svc GetTemplates/TemplateAdd/TemplateDel), the texts, the favourites analytics.
            201 -> {
                val any = target as com.priravik.priravik.feature.template.EditFavoriteAddressActivity
                val component = (any.applicationContext as ComponentHolder).getComponent() as AppComponent
                // Two provider values are cast, to ResourceProvider and to AnalyticsTracker; a
                // different runtime type throws ClassCastException.
                AddFavoriteViewModel(
                    component.resourcesProvider.get() as ResourceProvider,
                    component.orderHistoryLoaderProvider.get(),
                    component.getNewFavorites(),
                    component.analyticsProvider.get() as AnalyticsTracker,
                    SharedHelper(component.appUpdateSourceProvider.get(), component.notificationManagerProvider.get()),
                    any.applicationContext,
                )
            }

            // the trips tab (TripsFragment) over the app graph: the stored trips' cache, the trips
            // repository and the signed-in rider's credentials.
            350 -> {
                val context = (target as com.priravik.priravik.feature.main.trips.TripsFragment).requireContext().applicationContext
                val component = (context as ComponentHolder).getComponent() as AppComponent
                // TripsViewModel takes the trip logger, the order repository and the city
                // repository's value cast to CredentialsStore; kind 441 builds it the same way.
                TripsViewModel(component.tripLogger.get(), component.orderRepository.get(), component.cityRepositoryProvider.get() as CredentialsStore)
            }

            // the waiting-time notice (WaitTimeNotificationPanel): the remote config's waiting values.
            301 -> {
                val any = target as com.priravik.priravik.feature.trip.wait_driver_offer.WaitTimeNotificationPanel
                val component = (any.requireContext().applicationContext as ComponentHolder).getComponent() as AppComponent
                WaitingPanelViewModel(component.configStoreProvider.get())
            }

            // the joint-trip search screen (JointTripActivity): the rider's login data and the flag check.
            302 -> {
                val any = target as com.priravik.priravik.feature.joint_trip.JointTripActivity
                val component = (any.applicationContext as ComponentHolder).getComponent() as AppComponent
                SearchIntentViewModel(component.provider345.get() as LegacyLoginDataHolder, component.newOnboardingPageSource())
            }

            // the call methods panel (CallMethodsPanel): its call types over the app's router, hosts and session.
            303 -> {
                val component = ((target as com.priravik.priravik.feature.trip.call.CallMethodsPanel).requireContext().applicationContext as ComponentHolder).getComponent() as AppComponent
                CallMethodsViewModel(component.apiClientProvider.get(), component.requestContextProvider.get(), component.userRepositoryProvider.get())
            }

            // the support ticket list (TicketListFragment) over the tickets source the support home reads (kind 58).
            440 -> {
                val any = target as com.priravik.feature.support.fragment.tickets.TicketListFragment
                val component = (any.requireContext().applicationContext as ComponentHolder).getComponent() as AppComponent
                TicketListViewModel(TicketRepository(LocationSource.of(component.feedBackSourceC), 0))
            }

            // the rides a ticket can be bound to (BindTripFragment), built as the trips tab's (kind 350).
            441 -> {
                val context = (target as com.priravik.priravik.feature.feedback.bindtrip.BindTripFragment).requireContext().applicationContext
                val component = (context as ComponentHolder).getComponent() as AppComponent
                // This is the same construction as kind 350, so BindTripFragment and the trips tab
                // read trips through the same providers.
                TripsViewModel(component.tripLogger.get(), component.orderRepository.get(), component.cityRepositoryProvider.get() as CredentialsStore)
            }

            // the favourites tab (FavoritesFragment). Its view model is RefreshViewModel, over the
            // rider's templates (LoginApiService), the signed-in login data (SP 345) and the user flow (SP 108).
            210 -> {
                val context = (target as com.priravik.priravik.feature.main.favorites.FavoritesFragment).requireContext().applicationContext
                val component = (context as ComponentHolder).getComponent() as AppComponent
                // tracker and session are set after construction, so the constructor and init
                // block cannot use them; session is the environment provider's value cast to
                // AppInfoProvider.
                RefreshViewModel(component.activeOrderHolderProvider.get(), component.orderHistoryLoaderProvider.get(),
                    component.tripStatusProvider.get() as OrderStateStore, component.orderCoordinatorProvider.get(),
                    component.tripLocationHelperProvider.get(), component.cityRepositoryProvider.get(), component.resourceTextsProvider.get(),
                    component.provider345.get() as LegacyLoginDataHolder, component.userRepositoryProvider.get()).also {
                    it.tracker = component.analyticsProvider.get()
                    it.session = component.environmentProvider.get() as AppInfoProvider
                }
            }

            // the order service screen's view model (OrderServiceFragment) over the app graph: the order flow,
            // its state store and orders, the rider, locations, payments; its saved state is the app's in-memory cache
            // (ActiveOrderHolder), where the options screen leaves its choice and the Hello the currency.
            220 -> {
                val any = target as com.priravik.priravik.feature.order_service.OrderServiceFragment
                val component = (any.generatedComponent() as FragmentComponentImpl).appComponent
                // Several values fill more than one slot: the trip repository provider is asked
                // twice, tracker and location each go in twice, methods feeds its own slot and
                // PaymentMethodsLookup, and orderFlow also backs DeliveryInfoPreCheck.
                val orderFlow = component.orderCoordinatorProvider.get()
                val tracker = component.analyticsProvider.get() as AnalyticsTracker
                val location = component.locationServiceProvider.get()
                val methods = component.factory194.get()
                // No payment-method event is named in the tree: the reports go nowhere (as kind 52's).
                val paymentAnalytics = object : PaymentAnalytics {
                    override fun onPaymentMethodSelected(id: Int?, name: String?) = Unit
                }
                OrderViewModel(
                    any.requireContext().applicationContext, component.applicationScopeProvider.get(),
                    component.provider374.get(), component.environmentProvider.get(), component.connectivityMonitorProvider.get(),
                    component.featureTogglesProvider.get(), component.addressRemoteSourceProvider.get(), component.provider345.get(),
                    component.tripStatusProvider.get(), location, any.orderInteractor, orderFlow, DeliveryInfoPreCheck(orderFlow),
                    component.orderRepository.get(), ServiceSelection(), component.tripRepositoryProvider.get(),
                    component.tripRepositoryProvider.get(), component.chatMessagesLoaderProvider.get(),
                    any.profileRepository, tracker, component.accountRepositoryProvider.get(),
                    NoOrderHints, component.mapStyleLoaderProvider.get(), component.cityRepositoryProvider.get(), NoPopups,
                    component.promoRepositoryProvider.get(), CachedPaymentMethods(component.paymentsRemoteSourceProvider.get()),
                    methods, PaymentMethodsLookup(methods), paymentAnalytics, location, component.provider356.get(),
                    component.provider351.get(), NoOrderRestriction, tracker,
                    component.activeOrderHolderProvider.get(),
                    component.factory338.get(), component.appPreferencesProvider.get(),
                )
            }

            else -> {
                // Every kind without a case above lands here, including negative values. An unrecognised
                // kind with a target that is not a WebViewFragment throws ClassCastException
                // instead of failing with a clearer message.
                val any = target as WebViewFragment
                val viewModelFactory = any.viewModelFactory
                val arguments = any.arguments
                val scope = viewModelFactory.scope
                val component = scope.component
                val wrapper = scope.wrapper
                val appSettings = component.appSettings.get()
                val appComponent = wrapper.appComponent
                // appComponent and appComponent2 read the same wrapper property. The string
                // resolver source comes from the first, the remaining web view sources from the
                // second, and webViewSourceB from the wrapper itself.
                val appComponent2 = wrapper.appComponent
                val source = LocationSource.of(appComponent.stringResolver)
                val source2 = LocationSource.of(wrapper.webViewSourceB)
                val dataSourceRepository = DataSourceRepository(source, source2, 26)
                val source3 = LocationSource.of(appComponent2.webViewSourceC)
                val networkRequestFactory = RemoteDataSource3(source3, 13)
                val source4 = LocationSource.of(appComponent2.deviceManager)
                val source5 = LocationSource.of(appComponent2.credentialsStore)
                val source6 = LocationSource.of(appComponent2.appInfo)
                // WebViewSourceFactory combines device manager, credentials and app info sources;
                // WebViewModel receives the arguments, which may be null, first.
                val webViewSourceFactory = WebViewSourceFactory(source4, source5, source6, 2)

                WebViewModel(
                    arguments,
                    appSettings,
                    dataSourceRepository,
                    networkRequestFactory,
                    webViewSourceFactory,
                )
            }
        }

        // The cast to T is erased at runtime, so this line itself never throws.
        return viewModel as T
    }
}

/** Kind 7's device info (CitiesActivity.deviceManager): the app graph's; its country code is the mobile network's (MCC). */
private val CitiesActivity.deviceManager get() = ((applicationContext as ComponentHolder).getComponent() as AppComponent).deviceManager.get()
/**
 * Kind 7 stores this value under COUNTRY_MCC when the intent lacks that key; it returns
 * getRegionId() as is.
 */
private fun DeviceInfo.countryCode() = getRegionId()
