package unnamed;

import java.util.LinkedHashMap;

public final class FlowCache {
    public final MutableValueFlow latestVersion = StateFlowFactory.create(0L);
    public final LinkedHashMap versionsById = new LinkedHashMap<>();

    /**
     * Creation is double-checked: the map is read once without the lock and again under it, so
     * each id gets one shared flow. New flows start at 0.
     */
    public final ValueFlow getFlowById(long id) {
        MutableValueFlow stateFlow = (MutableValueFlow) this.versionsById.get(Long.valueOf(id));
        if (stateFlow == null) {
            synchronized (this) {
                stateFlow = (MutableValueFlow) this.versionsById.get(Long.valueOf(id));
                if (stateFlow == null) {
                    stateFlow = StateFlowFactory.create(0L);
                    this.versionsById.put(Long.valueOf(id), stateFlow);
                }
            }
        }
        // Callers get a read-only view and cannot emit into the cached flow.
        return FlowUtils.readOnly(stateFlow);
    }
}
