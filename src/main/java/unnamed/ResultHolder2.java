/*
 * Mutable holder of a payload, its result status and any error.
 */
package unnamed;

public final class ResultHolder2 {
    public PayloadData payload;
    public ResultState status;
    public Throwable error;
}
