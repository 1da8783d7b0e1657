/* Stand-in for pjsua2 (PJSIP's Java API, not served): the library endpoint; its calls only keep the settings they are given. No SIP runs here. */
package org.pjsip.pjsua2;

import java.util.ArrayList;
import java.util.List;

public class Endpoint {
    private static Endpoint instance;
    private final List<TransportConfig> transports = new ArrayList<>();
    private final AudDevManager audDevManager = new AudDevManager();
    private final CodecInfoVector2 codecs = new CodecInfoVector2();
    private EpConfig config;
    private StringVector stunServers = new StringVector();
    private boolean started;

    public Endpoint() {
        instance = this;
    }

    public static Endpoint instance() {
        if (instance == null) throw new IllegalStateException("Endpoint not created");
        return instance;
    }

    /** A new library instance: the accounts of an earlier one are gone with it (its registrations end). */
    public void libCreate() {
        instance = this;
        Account.registered.clear();
    }

    public void libInit(EpConfig config) {
        this.config = config;
    }

    public void libStart() {
        if (config == null) throw new IllegalStateException("libInit not called");
        started = true;
    }

    /**
     * A fixed string, not the library's real version.
     */
    public Version libVersion() {
        return new Version("2.14-standin");
    }

    /**
     * Always empty here, unlike PJSIP, which lists its codecs, so codecGetParam here always
     * throws.
     */
    public CodecInfoVector2 codecEnum2() {
        return codecs;
    }

    public CodecParam codecGetParam(String codecId) {
        for (CodecInfo info : codecs) {
            if (info.getCodecId().equals(codecId)) return info.param;
        }
        throw new IllegalArgumentException("No codec " + codecId);
    }

    public void codecSetParam(String codecId, CodecParam param) {
        for (CodecInfo info : codecs) {
            if (info.getCodecId().equals(codecId)) info.param = param;
        }
    }

    /**
     * Opens no socket, unlike PJSIP; the id is the list index.
     */
    public int transportCreate(int type, TransportConfig config) {
        transports.add(config);
        return transports.size() - 1;
    }

    public void utilLogWrite(int level, String sender, String msg) {
        LogWriter writer = config == null ? null : config.getLogConfig().getWriter();
        if (writer != null) writer.write(new LogEntry(level, sender + ": " + msg));
    }

    public void natUpdateStunServers(StringVector servers, boolean wait) {
        stunServers = servers;
    }

    public void handleIpChange(IpChangeParam param) {
    }

    public AudDevManager audDevManager() {
        return audDevManager;
    }
}
