package unnamed;

/** Debug setting (DebugSettings): the HTTP proxy port of the app's OkHttp client, as text. */
public final class ProxyPortKey {
    public static final ProxyPortKey INSTANCE = new ProxyPortKey();

    private ProxyPortKey() {
    }
}
