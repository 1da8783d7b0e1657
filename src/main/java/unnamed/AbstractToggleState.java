/*
 * Adds a mutable enabled flag to BaseState for subclasses to share.
 */
package unnamed;

public abstract class AbstractToggleState extends BaseState {
    public boolean enabled;
}
