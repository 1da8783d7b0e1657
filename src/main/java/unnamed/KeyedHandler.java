/*
 * Contract for a handler identified by a HandlerKey that handles actions into a sink.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public interface KeyedHandler {

    void handle(Object action, ActionSink sink) throws HandlerException;

    Object transform(Function1 block);

    HandlerKey getKey();
}
