/*
 * Provides one shared DescriptorHolder instance that declares no members of its own.
 */
package unnamed;

public final class NoopCallback implements DescriptorHolder {
	public static final NoopCallback INSTANCE = new NoopCallback();
}
