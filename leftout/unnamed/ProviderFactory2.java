/*
 * Supplies one of two objects, chosen by the kind that each constructor fixes. Kind 0 reads the
 * five suppliers in order and builds a ServiceBundle, with owner as the fifth, storage argument.
 * Any other kind takes a FirebaseApp straight from the AppHolder held in owner, reads the four
 * other suppliers, and builds a Coordinator whose coroutine context comes from the fourth. Every
 * get call asks the suppliers again and constructs a new result.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class ProviderFactory2 implements ValueSupplier {
    public final int kind;
    public final ValueSupplier owner;
    public final ValueSupplier first;
    public final ValueSupplier second;
    public final ValueSupplier third;
    public final ValueSupplier fourth;

    // 0
    public ProviderFactory2(ValueSupplier first, ValueSupplier second, ValueSupplier third, ValueSupplier fourth, ValueSupplier owner) {
        this.kind = 0;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.owner = owner;
    }

    // 1
    public ProviderFactory2(AppHolder appHolder, ValueSupplier first, ValueSupplier second, ValueSupplier third, ValueSupplier fourth) {
        // Only this constructor stores an AppHolder in owner, which the default branch of get
        // casts back; kind 0 never reaches that cast.
        this.kind = 1;
        this.owner = appHolder;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override // unnamed.ValueSupplier
    public final Object get() {
        int kind = this.kind;
        ValueSupplier fourth = this.fourth;
        ValueSupplier third = this.third;
        ValueSupplier second = this.second;
        ValueSupplier first = this.first;
        ValueSupplier owner = this.owner;

        switch (kind) {
            case 0: {
                Environment config = (Environment) first.get();
                Session session = (Session) second.get();
                ApplicationInfo2 appInfo = (ApplicationInfo2) third.get();
                Transport transport = (Transport) fourth.get();
                Storage storage = (Storage) owner.get();
                return new ServiceBundle(config, session, appInfo, transport, storage);
            }
            default: {
                FirebaseApp app = (FirebaseApp) ((AppHolder) owner).instance;
                Session session = (Session) first.get();
                Repository repository = (Repository) second.get();
                Notifier notifier = (Notifier) third.get();
                CoroutineContext context = (CoroutineContext) fourth.get();
                return new Coordinator(app, session, repository, notifier, context);
            }
        }
    }
}
