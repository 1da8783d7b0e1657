package unnamed;

/** The app's debug and consent switches; null when a switch was never set. */
public interface LogScope {
    Boolean isEnabled(Object flag);

    Boolean getFlag(Object flag);
}
