/*
 * Creates view models for the lifecycle ViewModelProvider in one of three modes chosen by kind,
 * with payload holding what each mode needs. Mode 0 builds a ComponentHolderViewModel that wraps
 * the creation extras and a RetainedComponent made from the application's singleton component.
 * Mode 1 resolves a Hilt view model from a dependency graph built from the two components in
 * payload plus a SavedStateHandle, using either a provider map or an assisted factory with a
 * creation callback. Any other kind matches the requested class against a list of initializer
 * entries.
 */
package unnamed;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import android.content.Context;

import java.io.Closeable;
import java.util.Arrays;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

public final class ViewModelFactory2 implements ViewModelProvider.Factory {
    public final int kind;
    /**
     * Its type depends on kind: a Context for 0, a CallbackDispatcher3 for 1 and an
     * InitializerEntry array otherwise; create casts it without checking.
     */
    public final Object payload;

    public ViewModelFactory2(Object obj, int i) {
        this.kind = i;
        this.payload = obj;
    }

    @Override
    public final ViewModel create(Class cls, CreationExtras creationArgs) {
        int i = this.kind;
        // Left null in the initializer branch when no entry matches, which leads to the failure
        // report below.
        BaseViewModel viewModel = null;
        if (i == 0) {
            // The view model keeps the creation extras next to a retained component built on the
            // app-wide singleton component, fetched through the entry point on the Context.
            ExtrasHolder extrasHolder = new ExtrasHolder(creationArgs);
            AppComponent appComponent = ((AppComponent) BaseFlag.getEntryPoint((Context) this.payload, ComponentEntryPoint.class)).singletonComponent;
            RetainedComponent retainedComponent = new RetainedComponent(appComponent);
            return new ComponentHolderViewModel(retainedComponent, extrasHolder);
        } else if (i != 1) {
            KClass type = JvmClassMappingKt.getKotlinClass(cls);
            InitializerEntry[] entries = (InitializerEntry[]) this.payload;
            // The loop runs over a copy of the array; the first entry whose Kotlin class equals
            // the requested class wins, so later duplicates are ignored.
            InitializerEntry[] copies = Arrays.copyOf(entries, entries.length);
            InitializerEntry match = null;
            for (InitializerEntry entry : copies) {
                if (entry.type.equals(type)) {
                    match = entry;
                    break;
                }
            }
            if (match != null) {
                // The initializer receives the creation extras, and its result is cast to
                // BaseViewModel.
                viewModel = (BaseViewModel) match.initializer.invoke(creationArgs);
            }
            if (viewModel != null) {
                return viewModel;
            }
            // Reached both when nothing matched and when the matching initializer returned null;
            // the message names the Kotlin qualified class name.
            Failures.raise(LayoutInflaterUtils.concat("No initializer set for given class ", type.getQualifiedName()));
            return null;
        } else {
            // A new close action is made for each view model and registered with that view model's
            // resource manager at the end of this branch.
            CloseAction closeAction = new CloseAction();
            CallbackDispatcher3 callbackDispatcher3 = (CallbackDispatcher3) this.payload;
            SavedStateHandle stateHandle = SavedStateHandleSupport.createSavedStateHandle(creationArgs);
            // The dependency graph is built on each creation from the app and retained components
            // in the payload and a SavedStateHandle drawn from the creation extras.
            DependencyFactory dependencyFactory = new DependencyFactory((AppComponent) callbackDispatcher3.primary, (RetainedComponent) callbackDispatcher3.secondary, stateHandle);
            DependencyFactory component = (DependencyFactory) CommonUtils.unwrapComponent(dependencyFactory, ViewModelMapEntryPoint.class);
            component.getClass();
            // The map is presized to 69, which equals the number of providers put below, so the
            // two must be kept in step when the list changes.
            PropertyFactory.checkNonNegative(69, "expectedSize");
            CallbacksFactory callbacksFactory = new CallbacksFactory(69);
            callbacksFactory.put("", component.cProvider);
            callbacksFactory.put("", component.dProvider);
            callbacksFactory.put("", component.eProvider);
            callbacksFactory.put("", component.gProvider);
            callbacksFactory.put("", component.hProvider);
            callbacksFactory.put("", component.iProvider);
            callbacksFactory.put("", component.jProvider);
            callbacksFactory.put("", component.kProvider);
            callbacksFactory.put("", component.lProvider);
            callbacksFactory.put("", component.nProvider);
            callbacksFactory.put("", component.oProvider);
            callbacksFactory.put("", component.pProvider);
            callbacksFactory.put("", component.qProvider);
            callbacksFactory.put("", component.rProvider);
            callbacksFactory.put("", component.sProvider);
            callbacksFactory.put("", component.tProvider);
            callbacksFactory.put("", component.uProvider);
            callbacksFactory.put("", component.vProvider);
            callbacksFactory.put("", component.wProvider);
            callbacksFactory.put("", component.xProvider);
            callbacksFactory.put("", component.yProvider);
            callbacksFactory.put("", component.zProvider);
            callbacksFactory.put("", component.AProvider);
            callbacksFactory.put("", component.BProvider);
            callbacksFactory.put("", component.CProvider);
            callbacksFactory.put("", component.DProvider);
            callbacksFactory.put("", component.EProvider);
            callbacksFactory.put("", component.FProvider);
            callbacksFactory.put("", component.GProvider);
            callbacksFactory.put("", component.KProvider);
            callbacksFactory.put("", component.LProvider);
            callbacksFactory.put("", component.MProvider);
            callbacksFactory.put("", component.NProvider);
            callbacksFactory.put("", component.OProvider);
            callbacksFactory.put("", component.PProvider);
            callbacksFactory.put("", component.QProvider);
            callbacksFactory.put("", component.RProvider);
            callbacksFactory.put("", component.SProvider);
            callbacksFactory.put("", component.UProvider);
            callbacksFactory.put("", component.WProvider);
            callbacksFactory.put("", component.XProvider);
            callbacksFactory.put("", component.YProvider);
            callbacksFactory.put("", component.ZProvider);
            callbacksFactory.put("", component.a0Provider);
            callbacksFactory.put("", component.b0Provider);
            callbacksFactory.put("", component.c0Provider);
            callbacksFactory.put("", component.d0Provider);
            callbacksFactory.put("", component.e0Provider);
            callbacksFactory.put("", component.f0Provider);
            callbacksFactory.put("", component.g0Provider);
            callbacksFactory.put("", component.h0Provider);
            callbacksFactory.put("", component.i0Provider);
            callbacksFactory.put("", component.j0Provider);
            callbacksFactory.put("", component.k0Provider);
            callbacksFactory.put("", component.l0Provider);
            callbacksFactory.put("", component.m0Provider);
            callbacksFactory.put("", component.n0Provider);
            callbacksFactory.put("", component.o0Provider);
            callbacksFactory.put("", component.p0Provider);
            callbacksFactory.put("", component.q0Provider);
            callbacksFactory.put("", component.r0Provider);
            callbacksFactory.put("", component.s0Provider);
            callbacksFactory.put("", component.t0Provider);
            callbacksFactory.put("", component.u0Provider);
            callbacksFactory.put("", component.v0Provider);
            callbacksFactory.put("", component.w0Provider);
            callbacksFactory.put("", component.x0Provider);
            callbacksFactory.put("", component.y0Provider);
            callbacksFactory.put("", component.z0Provider);
            // The provider is looked up by the requested class's binary name and may be null.
            javax.inject.Provider provider = (javax.inject.Provider) callbacksFactory.build(true).get(cls.getName());
            CreationExtras.Key callbackKey = CreationCallbackKeys.CREATION_CALLBACK;
            // This callback in the extras is optional and is needed only for classes registered
            // with an assisted factory.
            Function1 function1 = (Function1) creationArgs.get(callbackKey);
            ((ViewModelMapEntryPoint) CommonUtils.unwrapComponent(dependencyFactory, ViewModelMapEntryPoint.class)).getClass();
            // Exactly one source must apply: with no assisted factory a provider is needed and no
            // callback, and with an assisted factory a callback is needed and no provider. For
            // example, a class found in both sources ends in AssertionError, and one with a
            // factory but no callback is reported.
            Object obj = AssistedFactoryRegistry.FACTORIES.get(cls);
            if (obj == null) {
                if (function1 != null) {
                    Failures.raiseJoined("Found creation callback but class ", cls.getName(), " does not have an assisted factory specified in @HiltViewModel.");
                    return null;
                } else if (provider != null) {
                    // In the plain case the provider supplies a fully injected instance.
                    viewModel = (BaseViewModel) provider.get();
                } else {
                    Failures.raiseJoined("Expected the @HiltViewModel-annotated class ", cls.getName(), " to be available in the multi-binding of @HiltViewModelMap but none was found.");
                    return null;
                }
            } else if (provider != null) {
                throw new AssertionError("Found the @HiltViewModel-annotated class " + cls.getName() + " in both the multi-bindings of @HiltViewModelMap and @HiltViewModelAssistedMap.");
            } else if (function1 != null) {
                // The callback receives the assisted factory and must return the view model.
                viewModel = (BaseViewModel) function1.invoke(obj);
            } else {
                Failures.raiseJoined("Found @HiltViewModel-annotated class ", cls.getName(), " using @AssistedInject but no creation callback was provided in CreationExtras.");
                return null;
            }
            // The close action is wrapped as a Closeable so the view model's resource manager can
            // run it.
            Closeable closeable = closeAction::perform;
            viewModel.getClass();
            ResourceManager resourceManager = viewModel.resourceManager;
            // If the manager is already closed, the closeable is closed at once instead of being
            // stored, so it still runs; otherwise it is added to keys while holding the
            // stateMachine lock.
            if (resourceManager.closed) {
                ResourceManager.closeQuietly(closeable);
            } else {
                synchronized (resourceManager.stateMachine) {
                    resourceManager.keys.add(closeable);
                }
            }
            return viewModel;
        }
    }
}
