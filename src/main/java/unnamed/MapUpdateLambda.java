package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

/**
 * Two suspend lambdas share this class and are chosen by kind. Kind 0 takes a TimeValue and may
 * move the map camera. Any other kind takes an OrderData and shows an address error.
 */
public final class MapUpdateLambda extends SuspendLambdaBase implements Function2 {
    public Object value;
    public final int kind;
    public final OrderMapViewModel mapViewModel;

    public MapUpdateLambda(OrderMapViewModel mapViewModel, Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.mapViewModel = mapViewModel;
    }

    /**
     * Each call builds a fresh instance that holds its own argument, so concurrent invocations do
     * not share value.
     */
    public final Continuation create(Object value, Continuation continuation) {
        switch (this.kind) {
            default:
                MapUpdateLambda lambda1 = new MapUpdateLambda(this.mapViewModel, continuation, 1);
                lambda1.value = value;
                return lambda1;
        }
    }

    public final Object invoke(Object a, Object value) {
        switch (this.kind) {
            default:
                return ((MapUpdateLambda) create((OrderData) a, (Continuation) value)).invokeSuspend(Unit.INSTANCE);
        }
    }

    public final Object invokeSuspend(Object a) {
        Address address;
        OrderMapViewModel mapViewModel = this.mapViewModel;
        Object value = this.value;
        switch (this.kind) {
            default:
                OrderData order = (OrderData) value;
                CoroutineSingletons suspended2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(a);
                // Only the first valid address is reported. An empty list shows nothing.
                Address firstOrNull = (Address) CollectionsKt.firstOrNull(OrderMapViewModel.validAddresses(order));
                if (firstOrNull != null) {
                    mapViewModel.showAddressError(firstOrNull.getName(null));
                }
                return Unit.INSTANCE;
        }
    }
}
