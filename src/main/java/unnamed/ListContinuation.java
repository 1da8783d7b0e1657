package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.List;

public final class ListContinuation extends ContinuationImpl {
    public AppUtils analytics;
    public List newButtons;
    public Object result;
    public int label;
    public final ButtonListSource me;

    public ListContinuation(ButtonListSource owner, ContinuationImpl completion) {
        super(completion);
        this.me = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.me.loadButtons(null, this);
    }
}
