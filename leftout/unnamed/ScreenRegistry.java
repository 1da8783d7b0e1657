/*
 * Process-wide lookup of ScreenSpec entries by key, through one shared BoundedCache built with
 * capacity 20; a null key returns null without touching the cache.
 */
package unnamed;

public final class ScreenRegistry {
    public static final ScreenRegistry shared = new ScreenRegistry();
    public final BoundedCache cache = new BoundedCache(20);

    public final ScreenSpec lookup(String key) {
        if (key == null) {
            return null;
        }
        return (ScreenSpec) cache.get(key);
    }
}
