/*
 * Runs a coroutine whose channel lives in a ChannelBuffer, forwarding receive, take, send, offer
 * and iteration calls straight to that buffer, so the job and the channel share one state. Normal
 * completion closes the buffer with no cause, while cancellation cancels the buffer with the
 * cancellation cause and then cancels the job with the same cause. registerCloseHandler keeps at
 * most one handler in the buffer's close-handler slot, set by compare-and-swap, and runs it at
 * once if the buffer closed first.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.JobCancellationException;

import sun.misc.Unsafe;

public final class CancellableCoroutine extends CoroutineBase implements ChannelScope, SendPort {
    /**
     * The buffer all channel calls delegate to; iterators made by iterator() read from this same
     * instance.
     */
    public final ChannelBuffer state;

    public CancellableCoroutine(CoroutineContext coroutineContext, ChannelBuffer channelBuffer) {
        super(coroutineContext, true);
        this.state = channelBuffer;
    }

    @Override
    public final ReceiveClause receiveClause() {
        return this.state.receiveClause();
    }

    @Override
    public final Object tryTake() {
        return this.state.tryTake();
    }

    public final boolean closeWith(Throwable th) {
        // Passing false closes the buffer rather than cancelling it; the result is whatever
        // closeOrCancel reports.
        return this.state.closeOrCancel(th, false);
    }

    @Override
    public final Object awaitReceive(SuspendFrame suspendFrame) {
        ChannelBuffer channelBuffer = this.state;
        return ChannelBuffer.awaitNext(channelBuffer, suspendFrame);
    }

    public final void registerCloseHandler(CloseHandler closeHandler) {
        ChannelBuffer channelBuffer = this.state;
        long j = ChannelBuffer.CLOSE_HANDLER_OFFSET;
        Unsafe unsafe;
        // Installs the handler only into an empty slot; the loop retries while the slot still
        // reads null and falls through once any other value is seen.
        do {
            unsafe = UnsafeAccess.UNSAFE;
            if (unsafe.compareAndSwapObject(channelBuffer, ChannelBuffer.CLOSE_HANDLER_OFFSET, null, closeHandler)) {
                return;
            }
        } while (unsafe.getObjectVolatile(channelBuffer, j) == null);
        Object current;
        // A CLOSE_HANDLER_CLOSED marker means the buffer closed before any handler was set:
        // swapping it for CLOSE_HANDLER_INVOKED lets exactly one caller run its handler with the
        // close cause.
        while (true) {
            current = UnsafeAccess.UNSAFE.getObjectVolatile(channelBuffer, j);
            Marker closedMarker = ChannelMarkers.CLOSE_HANDLER_CLOSED;
            if (current != closedMarker) {
                break;
            }
            Marker invokedMarker = ChannelMarkers.CLOSE_HANDLER_INVOKED;
            Unsafe unsafe2;
            do {
                unsafe2 = UnsafeAccess.UNSAFE;
                if (unsafe2.compareAndSwapObject(channelBuffer, ChannelBuffer.CLOSE_HANDLER_OFFSET, closedMarker, invokedMarker)) {
                    closeHandler.invoke(channelBuffer.closeCause());
                    return;
                }
            } while (unsafe2.getObjectVolatile(channelBuffer, j) == closedMarker);
        }
        // Any other slot value means a handler is already present; a handler that already ran gets
        // its own message, otherwise the registered handler is named in the failure.
        if (current == ChannelMarkers.CLOSE_HANDLER_INVOKED) {
            Errors.illegalState("Another handler was already registered and successfully invoked");
            return;
        }
        ErrorMessages.failWith(current, "Another handler is already registered: ");
    }

    @Override
    public final ChannelIterator iterator() {
        ChannelBuffer channelBuffer = this.state;
        return new ChannelIterator(channelBuffer);
    }

    @Override
    public final void cancelWith(CancellationException cancellationException) {
        // Converting the argument first means the buffer and the job are cancelled with the same
        // cause object.
        CancellationException cause = CancellableJob.toCancellation(this, cancellationException);
        this.state.closeOrCancel(cause, true);
        cancelSelf(cause);
    }

    @Override
    public final Object sendSuspending(Continuation2 continuation2, Object obj) {
        return this.state.sendSuspending(continuation2, obj);
    }

    @Override
    public final Object offerElement(Object obj) {
        return this.state.offerElement(obj);
    }

    @Override
    public final void handleCancelled(Throwable th, boolean z) {
        // Closes the buffer with the failure; the error reaches the coroutine exception handler
        // only when closeOrCancel returns false and z is false.
        if (this.state.closeOrCancel(th, false) || z) {
            return;
        }
        AppUtils2.handleCoroutineException(th, this.jobContext);
    }

    @Override
    public final void handleCompleted(Object obj) {
        this.state.close(null);
    }

    @Override
    public final void cancel(CancellationException cancellationException) {
        // Does nothing once cancelled; a null cause is replaced by a JobCancellationException
        // naming this job.
        if (isCancelled()) {
            return;
        }
        cancelWith(cancellationException != null ? cancellationException : new JobCancellationException(defaultCancelMessage(), null, this));
    }
}
