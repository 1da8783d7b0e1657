/*
 * Implements EventListenerType without declaring any members of its own.
 */
package unnamed;

public final class DefaultListener implements EventListenerType {
}
