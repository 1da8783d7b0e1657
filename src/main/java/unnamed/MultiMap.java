/*
 * Maps string keys to lists of values; forEachEntry hands each key and its list to a two-argument
 * function, and firstValueOf returns a key's first value, or null when its list is absent or
 * empty.
 */
package unnamed;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

public interface MultiMap {
    Set entries();

    default void forEachEntry(Function2 consumer) {
        for (Map.Entry entry : (Set<Map.Entry>) entries()) {
            consumer.invoke((String) entry.getKey(), (List) entry.getValue());
        }
    }

    boolean isEmpty();

    boolean isLoaded();

    List getValues(String key);

    default String firstValueOf(String key) {
        List values = getValues(key);
        return values != null ? (String) CollectionsKt.firstOrNull(values) : null;
    }
}
