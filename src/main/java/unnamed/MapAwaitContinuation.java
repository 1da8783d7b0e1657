package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MapAwaitContinuation extends ContinuationImpl {
    public org.maplibre.android.maps.MapLibreMap map;
    public Object result;
    public int label;
    public final LocationComponentState this$0;

    public MapAwaitContinuation(LocationComponentState locationComponentState, Continuation continuationFrame) {
        super(continuationFrame);
        this.this$0 = locationComponentState;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit flags a resumption, so awaitMapAndStyle re-enters with this frame and continues from
        // its label.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.awaitMapAndStyle(this);
    }
}
