package unnamed;

/** The app's language setting: refresh() rereads it, getLocale() gives the language code (null: the system's). */
public interface PreferencesStore {
    void refresh();

    String getLocale();

    /** The same as refresh() (PhoneAuthViewModel2). */
    default void load() {
        refresh();
    }

    /** Reads the setting unless it is read already (ChatSyncUseCase). */
    void ensureLoaded();

    /** What a code request sends in AuthApi's locale slot (PhoneAuthViewModel's clientId, PhoneAuthViewModel2's appId): the language code (inferred). */
    default PreferencesConfig getConfig() {
        return new PreferencesConfig(getLocale());
    }
}
