package unnamed;

import org.pjsip.pjsua2.AccountConfig;

/** Settings of the VoIP SIP account (VoIpAccountHolder.registerAccount): registrar and the login's credentials. */
public final class SipAccountConfig extends AccountConfig {
    public String login = "";
    public String password = "";

    public void setRegistrar(String domain) {
        getRegConfig().setRegistrarUri(domain.regionMatches(true, 0, "sip:", 0, 4) ? domain : "sip:" + domain);
    }

    public void setCredentials(String login, String password) {
        this.login = login;
        this.password = password;
    }
}
