package unnamed;

public enum ChatEventType {
    TypingEvent,
    UserHasNewMessage;

    /**
     * Built once from values() at class load and shared by all callers.
     */
    private static final EnumEntryList $ENTRIES = EnumEntriesHelper.entriesOf(values());

    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
}
