/*
 * Offers one shared EmptyDescriptor instance, a CheckResult subtype that adds no members.
 */
package unnamed;

public final class EmptyDescriptor extends CheckResult {
    public static final EmptyDescriptor INSTANCE = new EmptyDescriptor();
}
