/* Stand-in for pjsua2 (PJSIP's Java API, not served): a codec's parameters. No SIP runs here. */
package org.pjsip.pjsua2;

public class CodecParam {
    private final CodecParamSetting setting = new CodecParamSetting();

    public CodecParamSetting getSetting() {
        return setting;
    }
}
