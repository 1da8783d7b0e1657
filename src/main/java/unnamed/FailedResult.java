/*
 * Failure outcome of a calculation that holds the exception as given, null included.
 */
package unnamed;

public final class FailedResult extends CalculationResult {
    public final Throwable exception;

    public FailedResult(Throwable exception) {
        this.exception = exception;
    }
}
