package unnamed;

/**
 * A stored string-set preference key, by its name (TicketRepository's saveContactAttempt puts the
 * trips' contact attempts under "contact_attempts_for_trips").
 */
public final class ReportedException extends PreferenceKey<java.util.Set<String>> {
    public ReportedException(String message) {
        super(message);
    }
}
