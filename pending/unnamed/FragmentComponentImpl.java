package unnamed;

/** The component of one fragment: the app's graph and the component of the activity that hosts it. */
public final class FragmentComponentImpl implements DebtInfoPanel_GeneratedInjector, OrderPreparationInjector, MessageInteractionFragmentInjector, UnbindBankCardPollReasonsInjector, UnbindBankCardPollRationaleInjector, AuthorizationFragmentEntryPoint, WebViewFragmentInjector, RecreateOptionsDialogEntryPoint, EditTextOptionPanelEntryPoint, EditRoutePanelComponent, TariffsPanelComponent, SendCodeTypeListPanelEntryPoint, AddFavoritePanelEntryPoint, SpecifyFavoriteAddressPositionPanelEntryPoint, CopyrightFragmentComponent,
        AddContactFragmentInjector, KasproWalletInfoPanelInjector, KasproWalletTopUpPanelInjector, CallMethodsComponent, CancelReasonsComponent, CancelTripActionsComponent, DeliveryOptionsPanelInjector, DeniedCreateOrderPanelComponent, MeetPointsPanelComponent, PaymentMethodsPanelComponent, PriceDetailsPanelComponent, TariffsComponent, TicketTypesComponent, TipJointTripsPanelComponent, WaitTimeNotificationPanelInjector, WaitDriverOfferPanelInjector, Pay2DriverPanelInjector, VoIpDialpadFragmentInjector, VoIpAudioRouteFragmentInjector, SupportFragmentEntryPoint, DialogEntryPoint, ChatFragmentInjector, EditPhoneBottomSheetDialog_GeneratedInjector, EditTextBottomSheetDialog_GeneratedInjector {
    public final AppComponent appComponent;
    public final AppComponent2 activityComponent;
    /** The screens' view-model factories (ScreenViewModelFactory reads only the two graphs, not the id). */
    public final dagger.internal.Provider<ViewModelFactoryScope> viewModelFactoryProvider = () -> new ViewModelFactoryScope(new IndexedProvider<>(this.appComponent, this.activityComponent, 6, 0));

    /** s6-order-a: the meet-point panel's router (Hilt_MeetPointsPanel), over the app context. */
    public final dagger.internal.Provider<MeetPointRouter> meetPointRouterProvider = () -> new MeetPointRouter(this.appComponent.contextModule.context);

    /** s7-order-a: the tip panel's handler (Hilt_TipJointTripsPanel): the order analytics its events go through. */
    public final AnalyticsTracker2 tipJointTripsHandler() {
        return appComponent.orderAnalyticsTracker();
    }

    /** s7-order-a: the helpers the delivery options and carriers panels are handed (they read no member of either). */
    public final dagger.internal.Provider<PanelHelper> panelHelper = PanelHelper::new;
    public final dagger.internal.Provider<PriravikCarriersHelper> priravikCarriersHelperProvider = PriravikCarriersHelper::new;

    public FragmentComponentImpl(AppComponent2 activityComponent) {
        this.appComponent = activityComponent.parentComponent;
        this.activityComponent = activityComponent;
    }

    // s7-trip (claimed): the cancel panels' helpers (Hilt_CancelReasonsPanel, Hilt_CancelTripActionsPanel).
    public final dagger.internal.Provider<CancelReasonsHelper> cancelReasonsHelperProvider = CancelReasonsHelper::new;
    public final dagger.internal.Provider<ActionsController> actionsControllerProvider = ActionsController::new;
}
