package unnamed;

/**
 * Result wrapping a single string, stored as given, so it may be null.
 */
public final class StringHolder extends ResultBase {
    public final String value;

    public StringHolder(String str) {
        this.value = str;
    }
}
