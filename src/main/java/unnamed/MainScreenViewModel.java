package unnamed;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.priravik.priravik.feature.services.tracking.TrackingService;

import java.util.List;

import kotlin.Pair;

/**
 * View model for the main screen. It subscribes to the source, state, clock and notification flows
 * in the given scope and reacts to trip updates.
 */
public final class MainScreenViewModel extends BaseViewModel implements TripsListener, MainViewHost {
    public final LaunchHelper launchHelper;
    public final Context context;
    public final AppInfoProvider preferences;
    public final AnalyticsTracker repository;
    public final LocalizedStringResolver tripStore;
    public final AppLaunchTracker settings;
    public final ProfileStore profileStore;
    public final FeatureFlags balanceStore;
    public final SuggestAddressController addressController;
    public final OrderFlowViewModel navigator;
    public final OrderRepository orderRepository;
    public final RouteStore routeStore;
    public final TariffGroupRepository tariffGroupRepository;
    public final StateHolder stateHolder;
    public final EventHub eventHub;
    public final UriOrderHandler uriOrderHandler;
    public final RemoteConfig remoteConfig;
    public final CredentialsStore credentialsStore;
    public final RouteOptionsResolver routeOptionsResolver;
    public final TimeProvider timeProvider;
    public final StateUtils stateUtils;
    public final AddressEditHolder addressEditHolder;
    public final RemoteGateway remoteGateway;
    public final ApiClient2 apiClient;
    public final RemoteGateway secondaryGateway;
    public final CoroutineDispatchers dispatchers;
    public final GetBooleanSystemParameterUseCase systemParameter;
    public volatile TimeValue refreshJob;
    public volatile boolean isRefreshing;
    // The trip screen's result (loginRequest) clears it before the ride's trip loads; nothing reads it.
    public final kotlinx.coroutines.flow.MutableStateFlow<Object> loadingState = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(null);
    public Job lastState;
    public Job pendingState;

    public MainScreenViewModel(Context context, CoroutineScope scope, AppInfoProvider preferences, AnalyticsTracker repository,
                               LocalizedStringResolver tripStore, AppLaunchTracker settings, ProfileStore profileStore,
                               FeatureFlags balanceStore, SuggestAddressController addressController,
                               OrderFlowViewModel navigator, OrderRepository orderRepository,
                               RouteStore routeStore, TariffGroupRepository tariffGroupRepository,
                               StateHolder stateHolder, EventHub eventHub,
                               UriOrderHandler uriOrderHandler, RemoteConfig remoteConfig,
                               CredentialsStore credentialsStore, RouteOptionsResolver routeOptionsResolver,
                               TimeProvider timeProvider, StateUtils stateUtils, AddressEditHolder addressEditHolder,
                               RemoteGateway remoteGateway, ApiClient2 apiClient, RemoteGateway secondaryGateway,
                               CoroutineDispatchers dispatchers, GetBooleanSystemParameterUseCase systemParameter,
                               LaunchHelper launchHelper, SourceHolder source) {
        // Each getClass() is a null check, so a null dependency throws before any field is set.
        // context, stateHolder, routeOptionsResolver, addressEditHolder, the gateways, apiClient
        // and launchHelper are not checked.
        scope.getClass();
        preferences.getClass();
        repository.getClass();
        tripStore.getClass();
        settings.getClass();
        profileStore.getClass();
        balanceStore.getClass();
        addressController.getClass();
        navigator.getClass();
        orderRepository.getClass();
        routeStore.getClass();
        tariffGroupRepository.getClass();
        eventHub.getClass();
        uriOrderHandler.getClass();
        remoteConfig.getClass();
        credentialsStore.getClass();
        timeProvider.getClass();
        stateUtils.getClass();
        dispatchers.getClass();
        systemParameter.getClass();
        source.getClass();

        this.context = context;
        // the scope its handlers read (NavigationEventHandler's owner.scope) is the one it works in (scope()).
        setScope(workScope());
        this.preferences = preferences;
        this.repository = repository;
        this.tripStore = tripStore;
        this.settings = settings;
        this.profileStore = profileStore;
        this.balanceStore = balanceStore;
        this.addressController = addressController;
        this.navigator = navigator;
        this.orderRepository = orderRepository;
        this.routeStore = routeStore;
        this.tariffGroupRepository = tariffGroupRepository;
        this.stateHolder = stateHolder;
        this.eventHub = eventHub;
        this.uriOrderHandler = uriOrderHandler;
        this.remoteConfig = remoteConfig;
        this.credentialsStore = credentialsStore;
        this.routeOptionsResolver = routeOptionsResolver;
        this.timeProvider = timeProvider;
        this.stateUtils = stateUtils;
        this.addressEditHolder = addressEditHolder;
        this.remoteGateway = remoteGateway;
        this.apiClient = apiClient;
        this.secondaryGateway = secondaryGateway;
        this.dispatchers = dispatchers;
        this.systemParameter = systemParameter;
        this.launchHelper = launchHelper;

        // Subscriptions are made only after every field is assigned, because the handlers receive
        // this and may run against it.
        FlowMapping mapFlow = TypefaceCompatBase.successOf(source.flow);
        CollectHelper.collectIn(new FlowOperator(mapFlow, new SuspendActionLambda(this, null, 3), 3), scope);
        FlowMapping stateFlow = TypefaceCompatBase.successOf(stateHolder.flow);
        CollectHelper.collectIn(new FlowOperator(stateFlow, new NavigationEventHandler(this, null, 0), 3), scope);
        // The listener holds this view model, so order updates reach it for as long as the
        // repository keeps the listener.
        orderRepository.addListener(new RemoteConfigListener(this), false);
        ClockProvider clockFlow = dispatchers.clock();
        CollectHelper.collectIn(new FlowOperator(clockFlow, new NavigationEventHandler(this, null, 1), 3), scope);
        AndroidUtils.buildFlow(dispatchers, scope, new NotificationStatusAction(this, null, 0), new NavigationEventHandler(this, null, 3), new NotificationStatusAction(this, null, 1));
    }

    @Override // unnamed.TripsListener
    public final void onTripsChanged(List trips) {
        // The badge update receives the list exactly as passed, null included.
        launch(scope(), new NavBadgeSuspendLambda(trips, this, null, 0));
        List list = trips != null ? CollectHelper.copyOf(trips) : null;
        // The tracking service is stopped only when at least one trip is present. A null list
        // takes the empty path and is never copied.
        if (!CollectHelper.orEmpty(list).isEmpty()) {
            TrackingService.Companion.stop(this.context);
        }
    }

    /**
     * A ride stored under the MAIN route takes precedence over the intent's extras.
     */
    public final void consumeTrackingIntent(Intent intent) {
        MainScreenContract routeEntry = (MainScreenContract) this.routeStore.routes.get("MAIN");
        MainScreenParams ride;
        if (routeEntry instanceof MainScreenParams) {
            ride = (MainScreenParams) routeEntry;
        } else {
            ride = null;
        }

        Bundle bundle = null;
        if (ride != null) {
            // The bundle carries the ride id and the flag under the keys ride_id and sberbank.
            Pair[] pairs = new Pair[2];
            Long rideId = ride.getRideId();
            pairs[0] = new Pair("ride_id", rideId);
            Boolean sberbankFlag = ride.isSberbank();
            pairs[1] = new Pair("sberbank", sberbankFlag);
            bundle = androidx.core.os.BundleKt.bundleOf(pairs);
        }

        if (bundle == null) {
            boolean fromService;
            // A null intent counts as not coming from the tracking service.
            if (intent != null) {
                fromService = intent.getBooleanExtra("from_tracking_service", false);
            } else {
                fromService = false;
            }
            if (fromService) {
                // The extras are taken and then replaced with an empty bundle. A second call with
                // the same intent then finds no from_tracking_service flag and does nothing.
                bundle = intent.getExtras();
                intent.replaceExtras(new Bundle());
            }
        }
        if (bundle != null) {
            // MAIN is removed before the launch, so a stored ride is consumed once. Later calls
            // fall back to the intent.
            this.routeStore.routes.remove("MAIN");
            launch(scope(), new SuspendStateDispatcher(bundle, this, null, 21));
        }
    }

    /** The scope this view model works in (BaseViewModel.workScope). */
    public final CoroutineScope scope() {
        return workScope();
    }

    // the main screen's view while it is started (MainActivityV2 attaches itself), on which
    // NavigationEventHandler runs its view steps, and whether the order tab opens on the order screen
    // (handleMainActivity reads it; nothing in the tree sets it: the order service screen then).
    public volatile MainView view;
    public volatile Boolean tripsVisible;

    // the view step that came while the started screen was stopped (a sign-in opened over it ends) runs once
    // it is started again (NavigationEventHandler's runOnView keeps the latest); before the first view none is kept.
    public Runnable pendingViewStep;
    public boolean viewAttachedOnce;

    @Override // unnamed.MainViewHost
    public final void attachView(MainView view) {
        this.view = view;
        if (view == null) return;
        viewAttachedOnce = true;
        Runnable step = pendingViewStep;
        pendingViewStep = null;
        if (step != null) step.run();
    }

    // NotificationStatusAction's steps (the city selection's progress shown and hidden) run on
    // the view attached now, on the main thread.
    public final MainView getState() {
        return view;
    }

    public final void dispatch(MainView state, kotlin.jvm.functions.Function2 step) {
        MainViewSteps.run(scope(), state, step);
    }

    // UploadFileLambda's step: an order link's view step runs on the attached view, as dispatch.
    public final Object upload(kotlin.jvm.functions.Function2 step, Object continuation) {
        dispatch(getState(), step);
        return kotlin.Unit.INSTANCE;
    }

    // what the source flow's sign-in step (SuspendActionLambda 3) works with, from
    // the providers DependencyProvider 1/3 name (AppComponent chatAuthInteractor, paymentHandler) and the trips'
    // updates over the orders' repository; whoever builds this view model sets them.
    public ChatAuthInteractor chatAuthInteractor;
    public PaymentHandler paymentHandler;
    public TripUpdates tripUpdates;
}
