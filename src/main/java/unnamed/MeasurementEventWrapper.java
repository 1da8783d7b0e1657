/*
 * MeasurementEventBase subtype that only forwards its EventContext to the superclass constructor.
 */
package unnamed;

public final class MeasurementEventWrapper extends MeasurementEventBase {
    public MeasurementEventWrapper(EventContext eventContext) {
        super(eventContext);
    }
}
