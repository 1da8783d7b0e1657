package unnamed;

/** The app-wide dialog manager screens are given. */
public interface DialogManager {
}
