/*
 * Two kinds of chat event, with a cached list of the constants for Kotlin's entries.
 */
package unnamed;

public enum ChatEventType {
    TypingEvent,
    UserHasNewMessage;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}
