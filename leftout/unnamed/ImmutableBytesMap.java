/*
 * A LinkedHashMap that can be frozen. clear, put, putAll and remove first call checkMutable, which
 * acts only while isMutable is false. The no-arg constructor makes a mutable map. The copy
 * constructor leaves the flag false, so copies start frozen until mutableCopy turns it on. EMPTY
 * is one shared frozen empty instance. equals and hashCode treat byte arrays by content instead of
 * identity.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class ImmutableBytesMap extends LinkedHashMap<Object, Object> {
    public static final ImmutableBytesMap EMPTY;
    /**
     * Starts false by Java default; only the no-arg constructor and mutableCopy set it to true.
     */
    public boolean isMutable;

    public ImmutableBytesMap() {
        this.isMutable = true;
    }

    public ImmutableBytesMap(Map<?, ?> map) {
        super(map);
    }

    public final void checkMutable() {
        if (!this.isMutable) {
            TransportHelper.throwUnsupportedOperation();
        }
    }

    @Override
    public final void clear() {
        checkMutable();
        super.clear();
    }

    @Override
    public final Set<Map.Entry<Object, Object>> entrySet() {
        // An empty map hands out the shared empty set instead of its own entry view.
        if (isEmpty()) {
            return Collections.emptySet();
        }
        return super.entrySet();
    }

    @Override
    public final boolean equals(Object obj) {
        // Any Map counts as equal if it has the same size and maps every key here to an equal
        // value. Keys are found with the other map's own containsKey and get, so only values get
        // the byte-content comparison.
        if (obj instanceof Map) {
            Map map = (Map) obj;
            if (this != map) {
                if (size() != map.size()) {
                    return false;
                }
                Iterator<Map.Entry<Object, Object>> iterator = entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Object, Object> entry = iterator.next();
                    if (!map.containsKey(entry.getKey())) {
                        return false;
                    }
                    Object value = entry.getValue();
                    Object other = map.get(entry.getKey());
                    // Byte arrays are compared by content.
                    boolean same = value instanceof byte[] && other instanceof byte[]
                            ? Arrays.equals((byte[]) value, (byte[]) other)
                            : value.equals(other);
                    if (!same) {
                        return false;
                    }
                }
            }
            // Also reached when obj is this very map, skipping the entry walk.
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Sums keyHash XOR valueHash over all entries. The sum ignores order, so equal maps built
        // in different insertion orders hash alike, and overflow simply wraps.
        int i = 0;
        for (Map.Entry<Object, Object> entry : entrySet()) {
            Object key = entry.getKey();
            int keyHash;
            // Byte arrays are hashed by content so equal arrays give equal hashes.
            if (key instanceof byte[]) {
                byte[] bytes = (byte[]) key;
                int length = bytes.length;
                Charset charset = TextEncoding.CHARSET;
                // Content hash seeded with the length. For bytes {1, 2}: 2 → 2*31+1 = 63 → 63*31+2
                // = 1955. Bytes are signed, so 0xFF adds -1.
                keyHash = length;
                for (int j = 0; j < length; j++) {
                    keyHash = (keyHash * 31) + bytes[j];
                }
                // A zero result becomes 1, so an empty array (length 0, no loop) hashes to 1.
                if (keyHash == 0) {
                    keyHash = 1;
                }
            } else {
                keyHash = key.hashCode();
            }
            Object value = entry.getValue();
            int valueHash = 1;
            if (value instanceof byte[]) {
                byte[] bytes = (byte[]) value;
                int length = bytes.length;
                Charset charset = TextEncoding.CHARSET;
                int hash = length;
                for (int j = 0; j < length; j++) {
                    hash = (hash * 31) + bytes[j];
                }
                // Same content hash for values; a zero hash keeps valueHash at 1, matching the key
                // rule.
                if (hash != 0) {
                    valueHash = hash;
                }
            } else {
                valueHash = value.hashCode();
            }
            i += keyHash ^ valueHash;
        }
        return i;
    }

    public final ImmutableBytesMap mutableCopy() {
        // An empty source yields a fresh mutable map instead of copying nothing.
        if (isEmpty()) {
            return new ImmutableBytesMap();
        }
        ImmutableBytesMap immutableBytesMap = new ImmutableBytesMap(this);
        // Needed because the copy constructor leaves isMutable false.
        immutableBytesMap.isMutable = true;
        return immutableBytesMap;
    }

    @Override
    public final Object put(Object obj, Object obj2) {
        checkMutable();
        Charset charset = TextEncoding.CHARSET;
        // getClass on key and value throws NullPointerException for null before anything is
        // inserted.
        obj.getClass();
        obj2.getClass();
        return super.put(obj, obj2);
    }

    @Override
    public final void putAll(Map<? extends Object, ? extends Object> map) {
        checkMutable();
        // Every key and value is null-checked before super.putAll runs, so a null anywhere stops
        // the call with nothing inserted.
        for (Object obj : map.keySet()) {
            Charset charset = TextEncoding.CHARSET;
            obj.getClass();
            map.get(obj).getClass();
        }
        super.putAll(map);
    }

    @Override
    public final Object remove(Object obj) {
        checkMutable();
        return super.remove(obj);
    }

    static {
        ImmutableBytesMap immutableBytesMap = new ImmutableBytesMap();
        EMPTY = immutableBytesMap;
        // Frozen after construction because the no-arg constructor switches the flag on.
        immutableBytesMap.isMutable = false;
    }
}
