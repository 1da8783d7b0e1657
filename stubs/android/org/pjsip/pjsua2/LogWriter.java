/* Stand-in for pjsua2 (PJSIP's Java API, not served): the log sink the app subclasses. No SIP runs here. */
package org.pjsip.pjsua2;

public class LogWriter {
    public void write(LogEntry entry) {
    }
}
