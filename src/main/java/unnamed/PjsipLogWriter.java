package unnamed;

import org.pjsip.pjsua2.LogEntry;
import org.pjsip.pjsua2.LogWriter;

import timber.log.Timber;

/** The SIP library's log sink (VoIpAccountHolder): each line goes to the app log under the VoIP tag. */
public final class PjsipLogWriter extends LogWriter {
    @Override
    public void write(LogEntry entry) {
        Timber.tag("VoIP").d(entry.getMsg());
    }
}
