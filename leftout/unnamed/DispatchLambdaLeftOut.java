/*
 * DispatchLambda kinds that no file constructs (built: 10, 11, 14, 15), with the two constructors
 * only they use: Room statement code (1, 2), a channel's undelivered
 * element handling (17), and cases whose types exist nowhere in the tree (0, 3, 4, 6-9, 12, 16,
 * 18), moved verbatim (DECISION 2); 0, 7, 8, 11 and 16 are back (s20/misc); the default (VoIpCallActivity's microphone rationale, kind 19) is back (s19/infra-a); 13, the profile's e-mail sheet, is back in DispatchLambda (s16/loginmisc), and 5, the HTTP client's OkHttp setup (s18/loginmisc); 1 and 2 with the kind-2 constructor (androidx.sqlite statements, s21/loginmisc); 4 with its constructor, 6 and 12 (s23/r3d); 18 (s27/lm). Left out of the build (see the README).
 */
package unnamed;

final class DispatchLambdaLeftOut {

                case 3:
                    return FragmentResultHandler.handle((FragmentResultHandler) this.first, (Fragment) this.second, (ResultRequest) this.third, (ResultEvent) obj);
                case 9:
                    {
                        MapController controller = (MapController) this.first;
                        TargetPoint target = (TargetPoint) this.second;
                        CancellableContinuation continuation = (CancellableContinuation) this.third;
                        // If the controller is not ready, the camera is left unchanged but the
                        // continuation is still resumed with true.
                        if (controller.isReady()) {
                            MutableState state = controller.state;
                            Object current;
                            MapState mapState;
                            // The read-copy-compareAndSet loop repeats until no other writer
                            // changed the state in between, so a concurrent update is not
                            // overwritten.
                            do {
                                current = state.getValue();
                                mapState = (MapState) current;
                            } while (!state.compareAndSet(current, MapState.copy(mapState, MapCamera.copy(mapState.camera, 0.0, 0.0, GeoPoints.create(target.latitude, target.longitude, 1.0F), 11))));
                        }
                        try {
                            continuation.resumeWith(Boolean.TRUE);
                        } catch (Throwable th) {
                            // a failed resume is ignored
                        }
                        return Unit.INSTANCE;
                    }
                case 17:
                    {
                        UnhandledExceptionHandler onUnhandledException = (UnhandledExceptionHandler) this.first;
                        ChannelHolder holder = (ChannelHolder) this.second;
                        UndeliveredElementHandler onUndeliverableElement = (UndeliveredElementHandler) this.third;
                        Throwable th = (Throwable) obj;
                        // The handler sees the throwable before the channel is closed with it.
                        onUnhandledException.invoke(th);
                        BufferedChannel channel = (BufferedChannel) holder.channel;
                        channel.close(th, false);
                        // hands every element still buffered in the closed channel to the undelivered handler
                        while (true) {
                            Object next = channel.poll();
                            if (next instanceof ClosedMarker) {
                                next = null;
                            }
                            if (next == null) {
                                return Unit.INSTANCE;
                            }
                            onUndeliverableElement.invoke(next, th);
                        }
                    }
}
