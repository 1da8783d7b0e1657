/* Stand-in for pjsua2 (PJSIP's Java API, not served): the library version. No SIP runs here. */
package org.pjsip.pjsua2;

public class Version {
    private final String full;

    Version(String full) {
        this.full = full;
    }

    public String getFull() {
        return full;
    }
}
