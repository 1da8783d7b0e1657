package unnamed;

import java.util.LinkedHashMap;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class FlowCache {
    public final MutableStateFlow latestVersion = StateFlowKt.MutableStateFlow(0L);
    public final LinkedHashMap versionsById = new LinkedHashMap<>();

    /**
     * Creation is double-checked: the map is read once and again, both under the lock, so
     * each id gets one shared flow. New flows start at 0.
     */
    public final synchronized StateFlow getFlowById(long id) {
        MutableStateFlow stateFlow = (MutableStateFlow) this.versionsById.get(Long.valueOf(id));
        if (stateFlow == null) {
            synchronized (this) {
                stateFlow = (MutableStateFlow) this.versionsById.get(Long.valueOf(id));
                if (stateFlow == null) {
                    stateFlow = StateFlowKt.MutableStateFlow(0L);
                    this.versionsById.put(Long.valueOf(id), stateFlow);
                }
            }
        }
        // Callers get a read-only view and cannot emit into the cached flow.
        return FlowKt.asStateFlow(stateFlow);
    }
}
