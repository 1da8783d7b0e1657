/*
 * An abstract base whose constructor always passes 6, an empty string and null to AnalyticsEvent.
 */
package unnamed;

public abstract class BaseRequest extends AnalyticsEvent {
    public BaseRequest() {
        super(6, "", null);
    }
}
