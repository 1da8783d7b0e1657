/*
 * Abstract base that keeps one final label string for its subclasses.
 */
package unnamed;

public abstract class LabeledValue {
    public final String label;

    public LabeledValue(String label) {
        this.label = label;
    }
}
