/*
 * Builds immutable sets from an array: zero or one element give the shared empty set or a
 * single-element set, and larger inputs are deduplicated into an open-addressed table sized by
 * tableSizeFor. equals uses the cached hashes of two hashed sets as a quick reject before
 * comparing size and membership.
 */
package unnamed;

import java.util.Arrays;
import java.util.Set;

public abstract class ImmutableSetBase extends ImmutableCollectionBase implements Set {
    public transient SetListView asListView;

    /**
     * Rewrites the first size slots of array in place: distinct elements are packed to the front
     * in first-seen order and the rest are nulled, so the caller's array is consumed. A null
     * element throws with its index.
     */
    public static ImmutableSetBase createFromArray(int size, Object... array) {
        switch (size) {
            case 0:
                return HashedImmutableSet.EMPTY;
            case 1:
                Object element = array[0];
                element.getClass();
                return new SingleElementSet(element);
            default:
                int hashSetSize = tableSizeFor(size);
                Object[] array2 = new Object[hashSetSize];
                int mask = hashSetSize - 1;
                int hashCode = 0;
                int index = 0;
                for (int i = 0; i < size; i++) {
                    Object o = array[i];
                    if (o == null) {
                        TransportHelper.throwNullPointer(HashCombiner.concat(i, "at index "));
                        return null;
                    }
                    int hash = o.hashCode();
                    // Mixes the hash with two multiplies and a rotation to spread nearby hash
                    // codes over the table; the unmixed hash is what gets summed into hashCode.
                    int probe = (int) (Integer.rotateLeft((int) (hash * -862048943L), 15) * 461845907L);

                    // Linear probing; duplicates are skipped, unique elements are packed to the front
                    while (true) {
                        int slot = probe & mask;
                        Object item = array2[slot];
                        if (item == null) {
                            array[index] = o;
                            array2[slot] = o;
                            hashCode += hash;
                            index++;
                            break;
                        }
                        if (item.equals(o)) {
                            break;
                        }
                        probe++;
                    }
                }
                Arrays.fill(array, index, size, null);
                if (index == 1) {
                    Object obj = array[0];
                    obj.getClass();
                    return new SingleElementSet(obj);
                }
                // When duplicates shrink the count so far that a table under half the current size
                // would do, the set is rebuilt from the packed prefix: 8 inputs get a 16-slot
                // table, and if only 2 are distinct, tableSizeFor(2) is 4, below 8, so the call
                // recurses with 2.
                int halfSize = hashSetSize / 2;
                int tableSizeFor = tableSizeFor(index);
                if (tableSizeFor < halfSize) {
                    return createFromArray(index, array);
                }

                if (index <= 0) {
                    array = Arrays.copyOf(array, index);
                }
                return new HashedImmutableSet(hashCode, mask, index, array, array2);
        }
    }

    /**
     * Returns the smallest power of two, at least 4, whose 70% load still holds n: for n=5 it
     * starts at highestOneBit(4)=4, doubles to 8, and 8*0.7=5.6 covers 5, so 8. Sizes from
     * 751619276 up to 2^30-1 get 2^30; larger ones call g.n and return 0.
     */
    public static int tableSizeFor(int n) {
        int k = 2;
        int largestAllowedSize = Math.max(n, k);
        if (largestAllowedSize < 751619276) {
            int x = Integer.highestOneBit(largestAllowedSize - 1);
            double result;
            do {
                x += x;
                result = x * 0.7;
            } while (result < largestAllowedSize);
            return x;
        } else if (largestAllowedSize < 1073741824) {
            return 1073741824;
        } else {
            g.n("collection too large");
            return 0;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        // Two hashed sets with different cached hashes are unequal without a scan; any other pair
        // falls through to the size and containsAll check, where a NullPointerException or
        // ClassCastException counts as not equal.
        if (obj != this) {
            if (!(obj instanceof ImmutableSetBase) || !(this instanceof HashedImmutableSet) || !(obj instanceof HashedImmutableSet)
                    || ((HashedImmutableSet) this).cachedHash == obj.hashCode()) {
                if (obj == this) {
                    return true;
                }
                if (obj instanceof Set) {
                    Set set = (Set) obj;
                    try {
                        if (size() == set.size() && containsAll(set)) {
                            return true;
                        }
                    } catch (NullPointerException | ClassCastException unused) {
                    }
                }
            }
            return false;
        }
        return true;
    }
}
