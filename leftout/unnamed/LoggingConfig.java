/*
 * Declares one Boolean ConfigFlag keyed do_not_log_to_logcat, built with two false arguments.
 */
package unnamed;

public abstract class LoggingConfig {
    public static final ConfigFlag doNotLogToLogcat = new ConfigFlag("do_not_log_to_logcat", Boolean.class, false, false);
}
