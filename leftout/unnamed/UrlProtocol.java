/*
 * Value type pairing a URL scheme name with its default port. Five predefined protocols are kept
 * in byName, keyed by name in insertion order. Equality and hashing use both name and port, and
 * the constructor rejects any name containing a character that changes when lowercased.
 */
package unnamed;

import java.io.Serializable;
import java.util.LinkedHashMap;

public final class UrlProtocol implements Serializable {
    /**
     * Declared before the static block, so HTTP is already built when the block stores it in
     * elements[0].
     */
    public static final UrlProtocol HTTP = new UrlProtocol("http", 80);
    public static final LinkedHashMap byName;
    public final String name;
    public final int defaultPort;

    static {
        UrlProtocol[] elements = new UrlProtocol[5];
        UrlProtocol https = new UrlProtocol("https", 443);
        UrlProtocol ws = new UrlProtocol("ws", 80);
        UrlProtocol wss = new UrlProtocol("wss", 443);
        UrlProtocol urlProtocol = new UrlProtocol("socks", 1080);
        elements[0] = HTTP;
        elements[1] = https;
        elements[2] = ws;
        elements[3] = wss;
        elements[4] = urlProtocol;
        Iterable protocols = kotlin.collections.CollectionsKt.listOf(elements);
        int capacity = MapsExt.mapCapacity(CollectionsBuilder.sizeOrDefault(protocols, 10));
        // The map's initial capacity never drops below 16.
        LinkedHashMap linkedHashMap = new LinkedHashMap(capacity < 16 ? 16 : capacity);
        for (Object obj : protocols) {
            // The key is the protocol name, so a repeated name would replace the earlier entry.
            linkedHashMap.put(((UrlProtocol) obj).name, obj);
        }
        byName = linkedHashMap;
    }

    public UrlProtocol(String str, int i) {
        this.name = str;
        this.defaultPort = i;
        // After fail, the throw null raises a NullPointerException if fail returns, so
        // construction never completes for such a name.
        for (int i2 = 0; i2 < str.length(); i2++) {
            char charAt = str.charAt(i2);
            if (Character.toLowerCase(charAt) != charAt) {
                RuntimeHelpers.fail("All characters should be lower case");
                throw null;
            }
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof UrlProtocol) && this.name.equals(((UrlProtocol) obj).name) && this.defaultPort == ((UrlProtocol) obj).defaultPort;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Hash = 31 * name hash + port, which matches equals. Two protocols with the same name but
        // different ports hash differently unless the sums collide.
        return Integer.hashCode(this.defaultPort) + (this.name.hashCode() * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("URLProtocol(name=");
        sb.append(this.name);
        sb.append(", defaultPort=");
        return IteratorError.finish(sb, this.defaultPort, ')');
    }
}
