/*
 * Function0 that resolves one dependency from the AppComponent, chosen by a fixed index. Each
 * invoke calls get on the matching provider field at that moment. Indexes 0 to 3 pick the
 * dispatchers, chat auth, credentials and payment handler, and any other value gets the panic
 * button dependencies.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class DependencyProvider implements Function0 {
    public final int index;
    public final AppComponent component;

    public DependencyProvider(AppComponent appComponentImpl, int i) {
        this.index = i;
        this.component = appComponentImpl;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return (CoroutineDispatchers) this.component.coroutineDispatchersProvider.get();
            case 1:
                return (ChatAuthInteractor) this.component.chatAuthInteractor.get();
            case 2:
                return (CredentialsStore) this.component.credentialsStore.get();
            case 3:
                return (PaymentHandler) this.component.paymentHandler.get();
            default:
                return (PanicButtonDependencies) this.component.panicButtonDependencies.get();
        }
    }
}
