/*
 * Dialog event named logout with value 17, exposed as LOGOUT.
 */
package unnamed;

public final class LogoutEvent extends DialogEventBase {
    public static final LogoutEvent LOGOUT = new LogoutEvent("logout", 17);

    public LogoutEvent(String str, int i) {
        super(str, i);
    }
}
