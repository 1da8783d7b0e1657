package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import android.app.Activity;

/**
 * Saves the order, an object, the activity and primitive locals of createAdditionalOptionsIntent
 * across suspension.
 */
public final class ActivityContinuation extends ContinuationImpl {
    public OrderStatus L$0;
    public Object L$1;
    public Activity L$2;
    public long J$0;
    public int I$0;
    public int label;
    public Object result;
    public final TripOrderPresenter this$0;

    public ActivityContinuation(TripOrderPresenter tripOrderPresenter, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = tripOrderPresenter;
    }

    /**
     * Sets the sign bit of label before re-entering createAdditionalOptionsIntent with this frame.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.createAdditionalOptionsIntent(null, this);
    }
}
