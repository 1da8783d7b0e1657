package unnamed;

/** The component of one fragment: the app's graph and the component of the activity that hosts it. */
public final class FragmentComponentImpl implements dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint, DebtInfoPanel_GeneratedInjector, OrderPreparationInjector, MessageInteractionFragmentInjector, UnbindBankCardPollReasonsInjector, UnbindBankCardPollRationaleInjector, AuthorizationFragmentEntryPoint, WebViewFragmentInjector, RecreateOptionsDialogEntryPoint, EditTextOptionPanelEntryPoint, EditRoutePanelComponent, TariffsPanelComponent, SendCodeTypeListPanelEntryPoint, AddFavoritePanelEntryPoint, SpecifyFavoriteAddressPositionPanelEntryPoint, CopyrightFragmentComponent,
        AddContactFragmentInjector, KasproWalletInfoPanelInjector, KasproWalletTopUpPanelInjector, CallMethodsComponent, CancelReasonsComponent, CancelTripActionsComponent, DeliveryOptionsPanelInjector, DeniedCreateOrderPanelComponent, MeetPointsPanelComponent, PaymentMethodsPanelComponent, PriceDetailsPanelComponent, TariffsComponent, TicketTypesComponent, TipJointTripsPanelComponent, WaitTimeNotificationPanelInjector, WaitDriverOfferPanelInjector, Pay2DriverPanelInjector, VoIpDialpadFragmentInjector, VoIpAudioRouteFragmentInjector, SupportFragmentEntryPoint, DialogEntryPoint, ChatFragmentInjector, EditPhoneBottomSheetDialog_GeneratedInjector, EditTextBottomSheetDialog_GeneratedInjector, dagger.hilt.internal.GeneratedComponent {
    public final AppComponent appComponent;
    public final AppComponent2 activityComponent;
    /** This component, for the providers below: their lambdas read the graphs through it, set only once the constructor ran. */
    private final FragmentComponentImpl self = this;
    /** The screens' view-model factories (ScreenViewModelFactory reads only the two graphs, not the id). */
    public final dagger.internal.Provider<ViewModelFactoryScope> viewModelFactoryProvider = () -> new ViewModelFactoryScope(new IndexedProvider<>(self.appComponent, self.activityComponent, 6, 0));

    /** the meet-point panel's router (Hilt_MeetPointsPanel), over the app context. */
    public final dagger.internal.Provider<MeetPointRouter> meetPointRouterProvider = () -> new MeetPointRouter(self.appComponent.contextModule.context);

    /** the tip panel's handler (Hilt_TipJointTripsPanel): the order analytics its events go through. */
    public final AnalyticsTracker2 tipJointTripsHandler() {
        return appComponent.orderAnalyticsTracker();
    }

    /** the helpers the delivery options and carriers panels are handed (they read no member of either). */
    public final dagger.internal.Provider<PanelHelper> panelHelper = PanelHelper::new;
    public final dagger.internal.Provider<PriravikCarriersHelper> priravikCarriersHelperProvider = PriravikCarriersHelper::new;

    /** Hilt's default view-model factory of the fragments: the hosting screen's. */
    @Override
    public final dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        return activityComponent.getHiltInternalFactoryFactory();
    }

    public FragmentComponentImpl(AppComponent2 activityComponent) {
        this.appComponent = activityComponent.parentComponent;
        this.activityComponent = activityComponent;
    }

    // Hilt_TariffsPanel's sources: the tariff groups (the app's one repository,
    // as TariffsRepository) and the panel's binding, inflated over the app context in the app's theme (its Material views need one).
    public final dagger.internal.Provider<TariffGroupRepository> tariffsRepositoryProvider = () -> self.appComponent.tripRepositoryProvider.get();
    public final BindingFactory unusedBindingFactory = () -> TariffsPanelBinding.inflate(android.view.LayoutInflater.from(new android.view.ContextThemeWrapper(self.appComponent.contextModule.context, com.pyaterochka.client.R.style.AppTheme)), null);

    public interface BindingFactory {
        TariffsPanelBinding create();
    }

    // the cancel panels' helpers (Hilt_CancelReasonsPanel, Hilt_CancelTripActionsPanel).
    public final dagger.internal.Provider<CancelReasonsHelper> cancelReasonsHelperProvider = CancelReasonsHelper::new;
    public final dagger.internal.Provider<ActionsController> actionsControllerProvider = ActionsController::new;
}
