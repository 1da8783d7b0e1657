package unnamed;

import kotlin.jvm.functions.Function0;
import unnamed.OrderViewModel3.SearchState;

public final class ProviderFactory3 implements Function0<Object>{
    public final int kind;
    public final LocationSource provider;

    public ProviderFactory3(LocationSource provider, int i) {
        this.kind = i;
        this.provider = provider;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return (DebtRepository) this.provider.get();
            case 1:
                return (TariffRepository) this.provider.get();
            case 2:
                return (TariffRepository) this.provider.get();
            case 3:
                return (DebtRepository) this.provider.get();
            case 4:
                return (TariffRepository) this.provider.get();
            case 5:
                return (DebtRepository) this.provider.get();
            case 6:
                return (DebtRepository) this.provider.get();
            case 7:
                return (AppInfoProvider) this.provider.get();
            case 8:
                return (SessionInfo2) this.provider.get();
            case 9:
                return (ApiService) this.provider.get();
            case 10:
                return (HostResolver) this.provider.get();
            case 11:
                return (AuthSessionRunner) this.provider.get();
            case 12:
                return (CoroutineDispatchers) this.provider.get();
            case 13:
                return (CredentialsStore) this.provider.get();
            case 14:
                return (PaymentProvider) this.provider.get();
            case 15:
                return (EventSource) this.provider.get();
            case 16:
                return (DialogShower) this.provider.get();
            case 17:
                return (ReceiptStore) this.provider.get();
            case 18:
                return (CardStore) this.provider.get();
            case 19:
                return (OrderFlowController) this.provider.get();
            case 20:
                return (UserStore) this.provider.get();
            case 21:
                return (AddressStore) this.provider.get();
            case 22:
                return (ProfileStore) this.provider.get();
            case 23:
                return (CityStore) this.provider.get();
            case 24:
                return (AccountStore) this.provider.get();
            case 25:
                return (LogScope) this.provider.get();
            case 26:
                return (CouponStore) this.provider.get();
            case 27:
                return (DeviceInfo) this.provider.get();
            case 28:
                return (SearchState) this.provider.get();
            default:
                return (MoreTariffsPolicy) this.provider.get();
        }
    }
}
