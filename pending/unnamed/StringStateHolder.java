package unnamed;

public final class StringStateHolder {
    /**
     * Query state that starts as an empty string.
     */
    public final StateFlow queryState = StateFlowFactory.create("");
}
