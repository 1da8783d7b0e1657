/*
 * Holds one MutableStateFlow of query text whose initial value is the empty string.
 */
package unnamed;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class StringStateHolder {
    public final MutableStateFlow queryState = StateFlowKt.MutableStateFlow("");
}
