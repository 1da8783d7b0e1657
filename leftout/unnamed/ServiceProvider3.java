/*
 * A dependency provider whose kind picks what get builds from the holder's instance and the inner
 * provider's value. Kind 0 builds a feature object from a Context and a CoroutineContext, and kind
 * 1 builds a ContextBoundService. Any other kind builds an AppInfoService. A new object is built
 * on every call to get.
 */
package unnamed;

import android.content.Context;

import kotlin.coroutines.CoroutineContext;

public final class ServiceProvider3 implements DependencyProvider {
    public final int kind;
    public final InstanceHolder holder;
    public final DependencyProvider provider;

    public ServiceProvider3(InstanceHolder instanceHolder, DependencyProvider dependencyProvider, int i) {
        this.kind = i;
        this.holder = instanceHolder;
        this.provider = dependencyProvider;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0: {
                // holder.instance is read as a Context here but as a CoroutineContext in the
                // default branch, so the holder's content must match the kind.
                Context context = (Context) this.holder.instance;
                CoroutineContext coroutineContext = (CoroutineContext) this.provider.get();
                // These calls throw NullPointerException on a null context or coroutine context
                // before anything is built.
                context.getClass();
                coroutineContext.getClass();
                return CircleFeatureMapper.create(SharedDefaults.value, new CallbackAdapter2(new SharedKey(0), 10), PropertyFactory.fromContext(coroutineContext), new LazyDependencyFactory(context, 3));
            }
            case 1:
                return new ContextBoundService((Context) this.holder.instance, (ServiceConfig) this.provider.get());
            default:
                ApplicationInfo2 applicationInfo2 = (ApplicationInfo2) this.provider.get();
                Object obj = this.holder.instance;
                return new AppInfoService(applicationInfo2, (CoroutineContext) obj);
        }
    }

    /**
     * This constructor always sets kind 2, which selects the AppInfoService branch.
     */
    public ServiceProvider3(DependencyProvider dependencyProvider, InstanceHolder instanceHolder) {
        this.kind = 2;
        this.provider = dependencyProvider;
        this.holder = instanceHolder;
    }
}
