/*
 * MapUpdateLambda's kind 0, which nothing builds (as kind 1), moved verbatim (s21/written): the order map's camera on a
 * credentials change reads the rider's place from nearDriversSource.getValue().location, and the tree holds no
 * near-drivers state (RemoteDataSource3 kind 11 stands over OrdersRemoteSource, which keeps none). Left out of the build.
 */
package unnamed;

final class MapUpdateLambdaLeftOut {
    // create(value, continuation):
            case 0:
                MapUpdateLambda lambda0 = new MapUpdateLambda(this.mapViewModel, continuation, 0);
                lambda0.value = value;
                return lambda0;
    // invoke(a, value):
            case 0:
                // The first argument is cast by kind, so passing a value of the wrong type throws
                // ClassCastException.
                return ((MapUpdateLambda) create((TimeValue) a, (Continuation) value)).invokeSuspend(Unit.INSTANCE);
    // invokeSuspend(a):
            case 0:
                TimeValue timeValue = (TimeValue) value;
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(a);
                FlowLiveData commands = mapViewModel.mapCommands;
                UserLocation userLocation = mapViewModel.nearDriversSource.getValue().location;
                LocationPoint point1;
                // fall back to the last known location when the user location is missing or invalid
                if (userLocation == null || ColorUtils.isInvalid(point1 = new LocationPoint(userLocation.lat, userLocation.lon))) {
                    // This fallback is used only when the user location is absent or invalid. An
                    // invalid or missing stored location leaves no point at all.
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
                List validItems = OrderMapViewModel.validAddresses(((OrderFlowViewModel) mapViewModel.stateStore).getOrder().getValue());
                // With no valid addresses, the camera centres on the found point at zoom 12. With
                // exactly one, it centres on that address at the provider's zoom. With two or
                // more, the camera stays where it is.
                if (validItems.isEmpty() && point1 != null) {
                    commands.setValue(new MoveCameraCommand(point1, 12.0f, null));
                } else if (validItems.size() == 1) {
                    address = (Address) CollectionsKt.firstOrNull(validItems);
                    GeoPoint geoPoint;
                    LocationPoint addressPoint;
                    if (address != null && (geoPoint = GeoPoints.toGeoPoint(address)) != null) {
                        addressPoint = ColorUtils.toLocationPoint(geoPoint);
                    } else {
                        addressPoint = null;
                    }
                    // An address without a geo point leaves the camera unchanged.
                    if (addressPoint != null) {
                        commands.setValue(new MoveCameraCommand(addressPoint, (float) mapViewModel.distanceProvider.mapZoom(), null));
                    }
                }
                return Unit.INSTANCE;
}
