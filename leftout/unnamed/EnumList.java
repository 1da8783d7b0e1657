package unnamed;

import java.io.Serializable;
import java.util.RandomAccess;

public final class EnumList extends AbstractListBase implements EnumListMarker, RandomAccess, Serializable {
    public final Enum[] values;

    public EnumList(Enum[] values) {
        values.getClass();
        super(0);
        this.values = values;
    }

    @Override
    public final boolean contains(Object obj) {
        if (!(obj instanceof Enum)) {
            return false;
        }
        Enum element = (Enum) obj;
        Object found = null;
        Enum[] array = this.values;
        int ordinal = element.ordinal();
        if (ordinal >= 0) {
            if (ordinal < array.length) {
                found = array[ordinal];
            }
        }
        return found == element;
    }

    @Override
    public final Object get(int index) {
        ListCompanion companion = AbstractListBase.Companion;
        Enum[] array = this.values;
        int length = array.length;
        companion.getClass();
        ListCompanion.checkElementIndex(index, length);
        return array[index];
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof Enum)) {
            return -1;
        }
        Enum element = (Enum) obj;
        int ordinal = element.ordinal();
        Object found = null;
        Enum[] array = this.values;
        if (ordinal >= 0) {
            if (ordinal < array.length) {
                found = array[ordinal];
            }
        }
        int index = -1;
        if (found == element) {
            index = ordinal;
        }
        return index;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof Enum)) {
            return -1;
        }
        Enum element = (Enum) obj;
        int ordinal = element.ordinal();
        Object found = null;
        Enum[] array = this.values;
        if (ordinal >= 0) {
            if (ordinal < array.length) {
                found = array[ordinal];
            }
        }
        int index = -1;
        if (found == element) {
            index = ordinal;
        }
        return index;
    }

    @Override
    public final int getSize() {
        return this.values.length;
    }
}
