/*
 * Supplies the default ViewModelProvider.Factory for a view model whose store owner is resolved
 * lazily, with an order panel fragment as fallback. invoke resolves the owner and asks it for its
 * default factory when it offers one; if it does not, or returns null, the fragment's own default
 * factory is used. The index chosen at construction selects a branch, but every branch, cases 0 to
 * 7 and the default, runs the same steps, so any index gives the same result.
 */
package unnamed;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import kotlin.Lazy;

import kotlin.jvm.internal.Lambda;

import com.priravik.priravik.feature.order.OrderPanelFragment;

import kotlin.jvm.functions.Function0;

/**
 * A Kotlin lambda with no arguments; super(0) records that arity for the Lambda base class.
 */
public final class DefaultViewModelFactoryProvider extends Lambda implements Function0 {
    /**
     * Selects a branch in invoke; since the branches match, it does not change what is returned.
     */
    public final int index;
    public final  OrderPanelFragment fragment;
    /**
     * Read through getValue on each invoke, so the owner is resolved on first use and not at
     * construction.
     */
    public final Lazy ownerLazy;

    /**
     * No argument is checked here: a null lazy fails on the first invoke, and a null fragment
     * fails only when the fallback is reached.
     */
    public DefaultViewModelFactoryProvider(OrderPanelFragment fragment, Lazy w, int i) {
        super(0);
        this.index = i;
        this.fragment = fragment;
        this.ownerLazy = w;
    }

    @Override
    public final Object invoke() {
        // Declared before the switch for use in later branches; owner, b and factory are declared
        // inside case 0 and assigned again in later cases, which Java allows because a switch body
        // is one scope.
        HasDefaultViewModelProviderFactory factoryOwner;
        Lazy c;
        switch (this.index) {
            case 0:
                c = this.ownerLazy;
                OrderPanelFragment b = this.fragment;
                // Calling getValue forces the lazy; a value that is not a ViewModelStoreOwner
                // fails this cast with ClassCastException.
                ViewModelStoreOwner owner = (ViewModelStoreOwner) c.getValue();
                HasDefaultViewModelProviderFactory firstFactoryOwner = null;
                // An owner that is not a HasDefaultViewModelProviderFactory leaves this null, which takes the
                // fragment fallback below.
                if (owner instanceof HasDefaultViewModelProviderFactory) {
                    firstFactoryOwner = (HasDefaultViewModelProviderFactory) owner;
                }
                // Example: an owner that offers a default factory returns that factory. An owner
                // that is only a ViewModelStoreOwner, or whose factory is null, leads to the
                // fragment's default factory.
                ViewModelProvider.Factory factory = firstFactoryOwner != null ? firstFactoryOwner.getDefaultViewModelProviderFactory() : null;
                // A null from the owner counts the same as an owner with no factory, so the result
                // is never this null.
                if (factory == null) {
                    return b.getDefaultViewModelProviderFactory();
                }
                return factory;
            // Cases 1 to 7 and default repeat case 0 step for step; a change to the lookup has to
            // be made in every branch, or indices would start giving different factories.
            case 1:
                c = this.ownerLazy;
                b = this.fragment;
                owner = (ViewModelStoreOwner) c.getValue();
                factoryOwner = null;
                if (owner instanceof HasDefaultViewModelProviderFactory) {
                    factoryOwner = (HasDefaultViewModelProviderFactory) owner;
                }
                factory = factoryOwner != null ? factoryOwner.getDefaultViewModelProviderFactory() : null;
                if (factory == null) {
                    return b.getDefaultViewModelProviderFactory();
                }
                return factory;
            case 2:
                c = this.ownerLazy;
                b = this.fragment;
                owner = (ViewModelStoreOwner) c.getValue();
                factoryOwner = null;
                if (owner instanceof HasDefaultViewModelProviderFactory) {
                    factoryOwner = (HasDefaultViewModelProviderFactory) owner;
                }
                factory = factoryOwner != null ? factoryOwner.getDefaultViewModelProviderFactory() : null;
                if (factory == null) {
                    return b.getDefaultViewModelProviderFactory();
                }
                return factory;
            case 3:
                c = this.ownerLazy;
                b = this.fragment;
                owner = (ViewModelStoreOwner) c.getValue();
                factoryOwner = null;
                if (owner instanceof HasDefaultViewModelProviderFactory) {
                    factoryOwner = (HasDefaultViewModelProviderFactory) owner;
                }
                factory = factoryOwner != null ? factoryOwner.getDefaultViewModelProviderFactory() : null;
                if (factory == null) {
                    return b.getDefaultViewModelProviderFactory();
                }
                return factory;
            case 4:
                c = this.ownerLazy;
                b = this.fragment;
                owner = (ViewModelStoreOwner) c.getValue();
                factoryOwner = null;
                if (owner instanceof HasDefaultViewModelProviderFactory) {
                    factoryOwner = (HasDefaultViewModelProviderFactory) owner;
                }
                factory = factoryOwner != null ? factoryOwner.getDefaultViewModelProviderFactory() : null;
                if (factory == null) {
                    return b.getDefaultViewModelProviderFactory();
                }
                return factory;
            case 5:
                c = this.ownerLazy;
                b = this.fragment;
                owner = (ViewModelStoreOwner) c.getValue();
                factoryOwner = null;
                if (owner instanceof HasDefaultViewModelProviderFactory) {
                    factoryOwner = (HasDefaultViewModelProviderFactory) owner;
                }
                factory = factoryOwner != null ? factoryOwner.getDefaultViewModelProviderFactory() : null;
                if (factory == null) {
                    return b.getDefaultViewModelProviderFactory();
                }
                return factory;
            case 6:
                c = this.ownerLazy;
                b = this.fragment;
                owner = (ViewModelStoreOwner) c.getValue();
                factoryOwner = null;
                if (owner instanceof HasDefaultViewModelProviderFactory) {
                    factoryOwner = (HasDefaultViewModelProviderFactory) owner;
                }
                factory = factoryOwner != null ? factoryOwner.getDefaultViewModelProviderFactory() : null;
                if (factory == null) {
                    return b.getDefaultViewModelProviderFactory();
                }
                return factory;
            case 7:
                c = this.ownerLazy;
                b = this.fragment;
                owner = (ViewModelStoreOwner) c.getValue();
                factoryOwner = null;
                if (owner instanceof HasDefaultViewModelProviderFactory) {
                    factoryOwner = (HasDefaultViewModelProviderFactory) owner;
                }
                factory = factoryOwner != null ? factoryOwner.getDefaultViewModelProviderFactory() : null;
                if (factory == null) {
                    return b.getDefaultViewModelProviderFactory();
                }
                return factory;
            // Reached for any index outside 0 to 7, negatives included, with the same result.
            default:
                c = this.ownerLazy;
                b = this.fragment;
                owner = (ViewModelStoreOwner) c.getValue();
                factoryOwner = null;
                if (owner instanceof HasDefaultViewModelProviderFactory) {
                    factoryOwner = (HasDefaultViewModelProviderFactory) owner;
                }
                factory = factoryOwner != null ? factoryOwner.getDefaultViewModelProviderFactory() : null;
                if (factory == null) {
                    return b.getDefaultViewModelProviderFactory();
                }
                return factory;
        }
    }
}
