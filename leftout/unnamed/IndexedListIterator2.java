package unnamed;

import java.util.ListIterator;

/**
 * This list iterator is read-only: add and set always throw UnsupportedOperationException.
 */
public final class IndexedListIterator2 extends IteratorBase implements ListIterator {

    /**
     * The size of the associated list.
     */
    public final int size;

    /**
     * The index of the element that would be returned by a subsequent call to next.
     */
    public int cursor;

    /**
     * The list being traversed.
     */
    public final IndexedList list;

    /**
     * Constructs an iterator over the given list, positioned at the given index.
     *
     * @param list the list that the returned iterator will traverse
     * @param start the index of the first element that will be returned by a call to .next()
     */
    public IndexedListIterator2(IndexedList list, int start) {
        super(3);
        // The size is read once, so hasNext does not see later changes to the list.
        int len = list.size();
        int length = len;
        // start may equal the size, which puts the cursor after the last element.
        if (start < 0 || start > length) {
            Preconditions.indexOutOfBounds(SettingKeyFactory.positionIndexMessage(start, length, "index"));
            throw null;
        }
        this.size = len;
        this.cursor = start;
        this.list = list;
    }

    public final Object getElement(int i) {
        return this.list.get(i);
    }

    @Override // java.util.ListIterator
    public final void add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.ListIterator
    public final boolean hasNext() {
        return this.cursor < this.size;
    }

    @Override // java.util.ListIterator
    public final boolean hasPrevious() {
        return this.cursor > 0;
    }

    @Override // java.util.ListIterator
    public final Object next() {
        if (!hasNext()) {
            Errors.noSuchElement();
            return null;
        }
        int i = this.cursor;
        // cursor stays within 0..size, so previousIndex is -1 at the start.
        this.cursor++;
        return getElement(i);
    }

    @Override // java.util.ListIterator
    public final int nextIndex() {
        return this.cursor;
    }

    @Override // java.util.ListIterator
    public final Object previous() {
        if (!hasPrevious()) {
            Errors.noSuchElement();
            return null;
        }
        // The cursor steps back before the read, so next and previous at one position return the
        // same element.
        this.cursor--;
        return getElement(this.cursor);
    }

    @Override // java.util.ListIterator
    public final int previousIndex() {
        return this.cursor - 1;
    }

    @Override // java.util.ListIterator
    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }
}
