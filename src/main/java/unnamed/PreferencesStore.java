package unnamed;

/** The app's language setting: refresh() rereads it, getLocale() gives the language code (null: the system's). */
public interface PreferencesStore {
    void refresh();

    String getLocale();
}
