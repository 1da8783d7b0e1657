/* Stand-in for pjsua2 (PJSIP's Java API, not served): a list of strings. No SIP runs here. */
package org.pjsip.pjsua2;

import java.util.ArrayList;

public class StringVector extends ArrayList<String> {
}
