package unnamed;

import java.util.List;

public final class ListContinuation extends Continuation3 {
    public AppUtils analytics;
    public List newButtons;
    public Object result;
    public int label;
    public final ButtonListSource me;

    public ListContinuation(ButtonListSource owner, Continuation3 completion) {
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
