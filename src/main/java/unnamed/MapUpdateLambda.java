/*
 * Runs the body of a coroutine step for an order map screen. create makes a fresh instance holding
 * the incoming argument, and invoke creates one and runs it at once. invokeSuspend then does the
 * work with no suspension points and returns Unit. Kind 0 picks a camera target from the order's
 * valid addresses and the user's position; the other kind reports an error for the order's first
 * valid address. Each instance passes the view model it was built with on to every copy.
 */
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
     * Any kind other than 0 produces a kind 1 copy, so kind 1 and every higher kind behave alike.
     */
    public final Continuation create(Object value, Continuation continuation) {
        switch (this.kind) {
            case 0:
                MapUpdateLambda lambda0 = new MapUpdateLambda(this.mapViewModel, continuation, 0);
                lambda0.value = value;
                return lambda0;
            default:
                MapUpdateLambda lambda1 = new MapUpdateLambda(this.mapViewModel, continuation, 1);
                lambda1.value = value;
                return lambda1;
        }
    }

    /**
     * The first argument is cast to TimeValue or OrderData by kind, so an argument of the other
     * type throws ClassCastException.
     */
    public final Object invoke(Object a, Object value) {
        switch (this.kind) {
            case 0:
                return ((MapUpdateLambda) create((TimeValue) a, (Continuation) value)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((MapUpdateLambda) create((OrderData) a, (Continuation) value)).invokeSuspend(Unit.INSTANCE);
        }
    }

    public final Object invokeSuspend(Object a) {
        Address address;
        OrderMapViewModel mapViewModel = this.mapViewModel;
        Object value = this.value;
        switch (this.kind) {
            case 0:
                TimeValue timeValue = (TimeValue) value;
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                // Rethrows if the step was resumed with a failure instead of a value.
                ResultKt.throwOnFailure(a);
                FlowLiveData commands = mapViewModel.mapCommands;
                UserLocation userLocation = mapViewModel.nearDriversSource.getValue().location;
                LocationPoint point1;
                // fall back to the last known location when the user location is missing or invalid
                if (userLocation == null || ColorUtils.isInvalid(point1 = new LocationPoint(userLocation.lat, userLocation.lon))) {
                    UserLocation rawLocation = timeValue.location;
                    if (rawLocation != null) {
                        point1 = new LocationPoint(rawLocation.lat, rawLocation.lon);
                        if (ColorUtils.isInvalid(point1)) {
                            point1 = null;
                        }
                    } else {
                        point1 = null;
                    }
                }
                // The camera moves in only two cases. With no valid addresses and a usable
                // position, it centres on that position at zoom 12. With exactly one valid
                // address, it goes to that address at the distance provider's zoom. With two or
                // more addresses, or none and no position, no command is sent.
                List validItems = OrderMapViewModel.validAddresses(((OrderFlowViewModel) mapViewModel.stateStore).getOrder().getValue());
                if (validItems.isEmpty() && point1 != null) {
                    commands.setValue(new MoveCameraCommand(point1, 12.0f, null));
                } else if (validItems.size() == 1) {
                    address = (Address) CollectionsKt.firstOrNull(validItems);
                    GeoPoint geoPoint;
                    LocationPoint addressPoint;
                    // An address whose geo point cannot be built gives no target, so no command is
                    // sent.
                    if (address != null && (geoPoint = GeoPoints.toGeoPoint(address)) != null) {
                        addressPoint = ColorUtils.toLocationPoint(geoPoint);
                    } else {
                        addressPoint = null;
                    }
                    if (addressPoint != null) {
                        commands.setValue(new MoveCameraCommand(addressPoint, (float) mapViewModel.distanceProvider.mapZoom(), null));
                    }
                }
                return Unit.INSTANCE;
            default:
                OrderData order = (OrderData) value;
                CoroutineSingletons suspended2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(a);
                // Only the first valid address is named in the error; an order with none shows
                // nothing.
                Address firstOrNull = (Address) CollectionsKt.firstOrNull(OrderMapViewModel.validAddresses(order));
                if (firstOrNull != null) {
                    mapViewModel.showAddressError(firstOrNull.getName(null));
                }
                return Unit.INSTANCE;
        }
    }
}
