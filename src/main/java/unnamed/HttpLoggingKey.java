package unnamed;

/** Debug switch (DebugSettings): when true, the app's OkHttp client logs whole requests and keeps them in DebugRequestStore. */
public final class HttpLoggingKey {
    public static final HttpLoggingKey INSTANCE = new HttpLoggingKey();

    private HttpLoggingKey() {
    }
}
