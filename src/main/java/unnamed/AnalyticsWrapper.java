/*
 * Passes a WrappedSource unchanged to WrapperBase and adds no behavior of its own.
 */
package unnamed;

public final class AnalyticsWrapper extends WrapperBase {

    public AnalyticsWrapper(WrappedSource source) {
        super(source);
    }
}
