package unnamed;

public final class ReconnectStrategy extends BaseStrategy {
    public boolean armed;
    public final AbstractToggleState state;
    public int retryCount;

    public ReconnectStrategy(AbstractToggleState maxRetries) {
        super();

        this.state = maxRetries;
    }

    @Override
    public boolean accepts(BaseState baseState) {
        if (!(baseState instanceof NestedState)) return false;

        if (armed && retryCount == 1) {
            state.toggled = false;
            armed = false;
        }

        return true;
    }

    @Override
    public BaseState current() {
        return state;
    }

    @Override
    public boolean isSticky() {
        return true;
    }

    @Override
    public ContinueResult onEvent(ResponseEvent response) {
        if (response.isStart) {
            armed = true;
            retryCount = 0;
        }
        else if (armed)
            retryCount++;

        return ContinueResult.at(response.index);
    }
}
