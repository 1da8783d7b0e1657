/*
 * Two levels of process importance: foreground or unknown.
 */
package unnamed;

public enum ProcessImportance {
    FOREGROUND,
    UNKNOWN
}
