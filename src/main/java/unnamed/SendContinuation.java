/*
 * Holds the suspended state of WebSocketConnection.sendMessage between suspension points.
 * invokeSuspend stores the resumed result and calls sendMessage again with this continuation.
 */
package unnamed;

import java.io.Serializable;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation of the suspending {@link WebSocketConnection#sendMessage} call; the sign bit of
 * {@code label} marks a resumed call.
 */
public final class SendContinuation extends ContinuationImpl {

    public Serializable savedData;
    public final WebSocketConnection owner;
    public Object result;
    public int label;

    public SendContinuation(WebSocketConnection owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit to mark a resumed call, then re-enters sendMessage with null as its
        // first argument.
        this.label |= Integer.MIN_VALUE;
        return owner.sendMessage(null, this);
    }
}
