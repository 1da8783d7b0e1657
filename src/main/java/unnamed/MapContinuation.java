/*
 * Keeps the state of a suspended InstallReferrerTracker.trackInstallReferrer call, its saved map,
 * fields, step and session, between suspension points.
 */
package unnamed;

import java.util.LinkedHashMap;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import java.util.Map;

public final class MapContinuation extends ContinuationImpl {
    public final InstallReferrerTracker owner;
    public LinkedHashMap fields;
    public Map map;
    public ApiService step;
    public HttpMethod session;
    public Object result;
    public int label;

    public MapContinuation(InstallReferrerTracker mapProcessor, Continuation continuation3) {
        super(continuation3);
        this.owner = mapProcessor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit in label marks this call as a resume; the placeholder arguments are passed,
        // and the owner gets its state from this object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.trackInstallReferrer(null, 0L, 0L, 0, null, null, null, this);
    }
}
