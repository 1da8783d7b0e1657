package unnamed;

/**
 * Adds nothing to AppLinkRouteJob and only forwards gc to its constructor.
 */
public final class CoroutineScopeWrapper extends AppLinkRouteJob {
    public CoroutineScopeWrapper(MessageBase gc) {
        super(gc);
    }
}
