/*
 * An array-backed random-access List whose mutators first call ensureMutable, so the constructor
 * flag decides whether add, set and remove are allowed. Elements live in array[0..size), with
 * spare capacity beyond size. Inserts grow a full array through Capacities.grow and shift elements
 * with System.arraycopy. mutableCopyWithCapacity makes a mutable instance from any instance,
 * including the shared EMPTY_LIST, and every change bumps modCount.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;
import java.util.RandomAccess;

public final class ImmutableObjectList extends MutableListBase implements RandomAccess {
    public static final Object[] EMPTY_ARRAY = new Object[0];
    /**
     * Shared empty instance, created immutable, with a zero-length backing array.
     */
    public static final ImmutableObjectList EMPTY_LIST = new ImmutableObjectList(EMPTY_ARRAY, 0, false);
    public Object[] array;
    public int size;

    public ImmutableObjectList(Object[] objArr, int i, boolean z) {
        super(z);
        this.array = objArr;
        this.size = i;
    }

    @Override
    public final void add(int i, Object obj) {
        ensureMutable();
        // Index size is allowed and appends. For example, with size 3 and i 1, elements 1 and 2
        // move to slots 2 and 3 before slot 1 is written.
        if (i >= 0 && i <= this.size) {
            int i2 = i + 1;
            Object[] objArr = this.array;
            if (this.size < objArr.length) {
                System.arraycopy(objArr, i, objArr, i2, this.size - i);
            } else {
                // A full array is replaced by two copies that leave slot i empty, so growing and
                // shifting happen in one pass.
                Object[] objArr2 = new Object[Capacities.grow(objArr.length, 3, 2, 1, 10)];
                System.arraycopy(this.array, 0, objArr2, 0, i);
                System.arraycopy(this.array, i, objArr2, i2, this.size - i);
                this.array = objArr2;
            }
            this.array[i] = obj;
            this.size++;
            this.modCount++;
            return;
        }
        Preconditions.failIndex(IndexMessages.format(this.size, i, (byte) 13, "Index:", ", Size:"));
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != this) {
            if (obj instanceof List) {
                // Lists without random access use the base class comparison; a peer of this class
                // is read straight from its array.
                if (!(obj instanceof RandomAccess)) {
                    return super.equals(obj);
                }
                List list = (List) obj;
                int i = this.size;
                if (i == list.size()) {
                    if (obj instanceof ImmutableObjectList) {
                        ImmutableObjectList immutableObjectList = (ImmutableObjectList) obj;
                        for (int i2 = 0; i2 < i; i2++) {
                            if (!this.array[i2].equals(immutableObjectList.array[i2])) {
                                return false;
                            }
                        }
                    } else {
                        for (int i3 = 0; i3 < i; i3++) {
                            if (!this.array[i3].equals(list.get(i3))) {
                                return false;
                            }
                        }
                    }
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public final Object get(int i) {
        checkIndex(i);
        return this.array[i];
    }

    @Override
    public final int hashCode() {
        // Uses the same 31-based fold as the List contract, so an empty list hashes to 1.
        int i = 1;
        for (int i2 = 0; i2 < this.size; i2++) {
            i = (i * 31) + this.array[i2].hashCode();
        }
        return i;
    }

    @Override
    public final Object remove(int i) {
        ensureMutable();
        checkIndex(i);
        Object[] objArr = this.array;
        Object obj = objArr[i];
        int i2 = this.size;
        // Removing the last element needs no shift; otherwise the tail moves left by one.
        if (i < i2 - 1) {
            System.arraycopy(objArr, i + 1, objArr, i, i2 - i - 1);
        }
        this.size--;
        this.modCount++;
        return obj;
    }

    @Override
    public final Object set(int i, Object obj) {
        ensureMutable();
        checkIndex(i);
        Object obj2 = this.array[i];
        this.array[i] = obj;
        this.modCount++;
        return obj2;
    }

    @Override
    public final int size() {
        return this.size;
    }

    @Override
    public final CopyableList mutableCopyWithCapacity(int i) {
        Object[] copyOf;
        // The capacity must hold every current element, and a smaller request goes to the failure
        // helper. Zero capacity, possible only for an empty list, reuses EMPTY_ARRAY. For example,
        // size 3 with capacity 8 gives a mutable copy with 8 slots and size 3.
        if (i >= this.size) {
            if (i == 0) {
                copyOf = EMPTY_ARRAY;
            } else {
                copyOf = Arrays.copyOf(this.array, i);
            }
            return new ImmutableObjectList(copyOf, this.size, true);
        }
        TransportHelper.throwIllegalArgumentEmpty();
        return null;
    }

    public final void checkIndex(int i) {
        if (i >= 0 && i < this.size) {
            return;
        }
        Preconditions.failIndex(IndexMessages.format(this.size, i, (byte) 13, "Index:", ", Size:"));
    }

    @Override
    public final boolean add(Object obj) {
        ensureMutable();
        int i = this.size;
        Object[] objArr = this.array;
        if (i == objArr.length) {
            this.array = Arrays.copyOf(objArr, Capacities.grow(objArr.length, 3, 2, 1, 10));
        }
        Object[] objArr2 = this.array;
        int i2 = this.size;
        this.size = i2 + 1;
        objArr2[i2] = obj;
        this.modCount++;
        return true;
    }
}
