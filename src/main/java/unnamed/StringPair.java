/*
 * An immutable pair of strings with a shared DEFAULT companion. There is no equals override, so
 * pairs holding the same strings are still distinct objects to collections.
 */
package unnamed;

public final class StringPair {

    public static final CompanionObject DEFAULT = new CompanionObject(15);

    public final String key;
    public final String value;

    public StringPair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
