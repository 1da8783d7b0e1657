package unnamed;

/** The one flag ProcessDeathGuard installs, disabled, when none is present yet. */
public final class FlagHolder {
    public static FlagHolder instance;
    public boolean enabled;
}
