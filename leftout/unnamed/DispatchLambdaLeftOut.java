/*
 * DispatchLambda kinds that no file constructs (built: 10, 11, 14, 15), with the two constructors
 * only they use: Room statement code (1, 2), a channel's undelivered
 * element handling (17), and cases whose types exist nowhere in the tree (0, 3, 4, 6-9, 12, 16,
 * 18), moved verbatim (DECISION 2); 0, 7, 8, 11 and 16 are back; the default (VoIpCallActivity's microphone rationale, kind 19) is back; 13, the profile's e-mail sheet, is back in DispatchLambda, and 5, the HTTP client's OkHttp setup; 1 and 2 with the kind-2 constructor (androidx.sqlite statements); 4 with its constructor, 6 and 12; 18; 3 and 9: it holds the library copy 17 alone. Left out of the build (see the README).
 */
package unnamed;

final class DispatchLambdaLeftOut {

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
