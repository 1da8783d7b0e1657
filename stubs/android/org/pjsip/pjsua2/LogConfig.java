/* Stand-in for pjsua2 (PJSIP's Java API, not served): the log settings. No SIP runs here. */
package org.pjsip.pjsua2;

public class LogConfig {
    private LogWriter writer;
    private int level;
    private int consoleLevel;

    public LogWriter getWriter() {
        return writer;
    }

    public void setWriter(LogWriter writer) {
        this.writer = writer;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getConsoleLevel() {
        return consoleLevel;
    }

    public void setConsoleLevel(int consoleLevel) {
        this.consoleLevel = consoleLevel;
    }
}
