package unnamed;

import kotlin.jvm.functions.Function0;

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
            case 7:
                return (AppInfoProvider) this.provider.get();
            case 8:
                return (SessionInfo2) this.provider.get();
            case 10:
                return (HostResolver) this.provider.get();
            case 11:
                return (AuthSessionRunner) this.provider.get();
            case 12:
                return (CoroutineDispatchers) this.provider.get();
            case 13:
                return (CredentialsStore) this.provider.get();
            case 16:
                return (DialogShower) this.provider.get();
            case 19:
                return (OrderFlowController) this.provider.get();
            case 25:
                return (LogScope) this.provider.get();
            case 27:
                return (DeviceInfo) this.provider.get();
            default:
                return (MoreTariffsPolicy) this.provider.get();
        }
    }
}
