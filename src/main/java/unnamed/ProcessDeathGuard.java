/*
 * Provides a shared guard for saved process-death state. The constructor creates a FlagHolder with
 * enabled off if none exists yet. resetProcessDeathState clears the activity's preferences file of
 * that name and zeroes the helper's timestamp.
 */
package unnamed;

public final class ProcessDeathGuard {
    public static final ProcessDeathGuard INSTANCE = new ProcessDeathGuard();
    public final ProcessHelper helper;

    public ProcessDeathGuard() {
        this.helper = ProcessHelper.DEFAULT;
        // Only the first guard creates the holder; an existing holder and its flag are left
        // unchanged.
        if (FlagHolder.instance == null) {
            FlagHolder flagHolder = new FlagHolder();
            flagHolder.enabled = false;
            FlagHolder.instance = flagHolder;
        }
    }

    public final void resetProcessDeathState(androidx.fragment.app.FragmentActivity activity) {
        ProcessHelper helper = this.helper;
        helper.getClass();
        ProcessHelper.clear(
                activity.getSharedPreferences("com.google.firebase.auth.internal.ProcessDeathHelper", 0));
        // The helper is ProcessHelper.DEFAULT, so this reset also applies to every other holder of
        // that object.
        helper.timestamp = 0L;
    }
}
