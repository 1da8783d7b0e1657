/* Stand-in for pjsua2 (PJSIP's Java API, not served): one codec. No SIP runs here. */
package org.pjsip.pjsua2;

public class CodecInfo {
    private final String codecId;
    private final short priority;
    private final String desc;
    CodecParam param = new CodecParam();

    CodecInfo(String codecId, short priority, String desc) {
        this.codecId = codecId;
        this.priority = priority;
        this.desc = desc;
    }

    public String getCodecId() {
        return codecId;
    }

    public short getPriority() {
        return priority;
    }

    public String getDesc() {
        return desc;
    }
}
