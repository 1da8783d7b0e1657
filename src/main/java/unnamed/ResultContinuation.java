package unnamed;

import java.util.LinkedHashMap;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the locals and the resume label of TripResultFlow.submitForm across its suspensions.
 */
public final class ResultContinuation extends ContinuationImpl {
    public LinkedHashMap map;
    public NetworkRouter state;
    public HttpMethod item;
    public Object result;
    public int label;
    public final TripResultFlow this$0;

    public ResultContinuation(TripResultFlow tripResultFlow, Continuation continuation3) {
        super(continuation3);
        this.this$0 = tripResultFlow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Mark the call as a resumption of this continuation
        this.label |= Integer.MIN_VALUE;
        // Re-enters submitForm with this object so it continues from the saved label.
        return this.this$0.submitForm(null, this);
    }
}
