package unnamed;

/**
 * Exception with a message only. No constructor here takes a cause.
 */
public final class ReportedException extends Exception {
    public ReportedException(String message) {
        super(message);
    }
}
