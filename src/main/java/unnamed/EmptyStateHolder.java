/*
 * A stateless mp4 subtype offered as one shared INSTANCE.
 */
package unnamed;

public final class EmptyStateHolder extends mp4 {
    public static final EmptyStateHolder INSTANCE = new EmptyStateHolder();
}
