/* Stand-in for pjsua2 (PJSIP's Java API, not served): a call state change (the state is read from the call's info). No SIP runs here. */
package org.pjsip.pjsua2;

public class OnCallStateParam {
}
