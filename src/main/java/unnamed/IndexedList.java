/*
 * A random-access List that can make a copy sized for a given capacity.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public interface IndexedList extends List, RandomAccess {
    IndexedList copyWithCapacity(int capacity);
}
