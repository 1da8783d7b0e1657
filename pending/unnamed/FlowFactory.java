package unnamed;

/** Builds a flow over a source (AppUiUtils kind 13 wraps it). */
public interface FlowFactory {
    kotlinx.coroutines.flow.Flow create(kotlinx.coroutines.flow.Flow scope);
}
