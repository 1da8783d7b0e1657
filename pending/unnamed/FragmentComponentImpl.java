package unnamed;

/** The component of one fragment: the app's graph and the component of the activity that hosts it. */
public final class FragmentComponentImpl implements DebtInfoPanel_GeneratedInjector, OrderPreparationInjector, MessageInteractionFragmentInjector, UnbindBankCardPollReasonsInjector, UnbindBankCardPollRationaleInjector, AuthorizationFragmentEntryPoint, WebViewFragmentInjector, RecreateOptionsDialogEntryPoint, EditTextOptionPanelEntryPoint, EditRoutePanelComponent, TariffsPanelComponent, SendCodeTypeListPanelEntryPoint, AddFavoritePanelEntryPoint, SpecifyFavoriteAddressPositionPanelEntryPoint, CopyrightFragmentComponent,
        AddContactFragmentInjector, KasproWalletInfoPanelInjector, KasproWalletTopUpPanelInjector, CallMethodsComponent, CancelReasonsComponent, CancelTripActionsComponent, DeliveryOptionsPanelInjector, DeniedCreateOrderPanelComponent, MeetPointsPanelComponent, PaymentMethodsPanelComponent, PriceDetailsPanelComponent, TariffsComponent, TicketTypesComponent, TipJointTripsPanelComponent, WaitTimeNotificationPanelInjector, WaitDriverOfferPanelInjector, Pay2DriverPanelInjector, VoIpDialpadFragmentInjector, VoIpAudioRouteFragmentInjector, SupportFragmentEntryPoint, DialogEntryPoint, ChatFragmentInjector, EditPhoneBottomSheetDialog_GeneratedInjector, EditTextBottomSheetDialog_GeneratedInjector {
    public final AppComponent appComponent;
    public final AppComponent2 activityComponent;

    public FragmentComponentImpl(AppComponent2 activityComponent) {
        this.appComponent = activityComponent.parentComponent;
        this.activityComponent = activityComponent;
    }
}
