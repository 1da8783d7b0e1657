package unnamed;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessagingRegistrar;
import com.google.firebase.perf.FirebasePerfRegistrar;
import com.google.firebase.remoteconfig.RemoteConfigRegistrar;

import java.util.concurrent.Executor;

public final class ComponentFactory implements ComponentMapper {
    public final int kind;
    public final QualifiedKey provider;

    public ComponentFactory(QualifiedKey provider, int kind) {
        this.kind = kind;
        this.provider = provider;
    }

    @Override
    public final Object map(ResourceHelper componentContainer) {
        int kind = this.kind;
        QualifiedKey provider = this.provider;
        switch (kind) {
            case 0:
                return new MessagingService((Context) componentContainer.get(Context.class), ((FirebaseApp) componentContainer.get(FirebaseApp.class)).getPersistenceKey(), componentContainer.getSet(QualifiedKey.of(TimeSource.class)), componentContainer.getProvider(EventPublisher.class), (Executor) componentContainer.getQualified(provider));
            case 1:
                return FirebaseMessagingRegistrar.a(provider, componentContainer);
            case 2:
                return FirebasePerfRegistrar.b(provider, componentContainer);
            default:
                return RemoteConfigRegistrar.a(provider, componentContainer);
        }
    }
}
