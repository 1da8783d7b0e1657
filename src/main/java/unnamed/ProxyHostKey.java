package unnamed;

/** Debug setting (DebugSettings): the HTTP proxy host of the app's OkHttp client (blank: none). */
public final class ProxyHostKey {
    public static final ProxyHostKey INSTANCE = new ProxyHostKey();

    private ProxyHostKey() {
    }
}
