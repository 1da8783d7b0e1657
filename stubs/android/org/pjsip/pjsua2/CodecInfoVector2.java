/* Stand-in for pjsua2 (PJSIP's Java API, not served): the codec list (no codecs here). No SIP runs here. */
package org.pjsip.pjsua2;

import java.util.ArrayList;

public class CodecInfoVector2 extends ArrayList<CodecInfo> {
}
