/*
 * Chainable logger: withCause and withStackTrace each return a builder, and log emits a message
 * with its params.
 */
package unnamed;

public interface LogBuilder {
    void log(String message, Object[] params);

    LogBuilder withCause(Throwable cause);

    LogBuilder withStackTrace();
}
