/*
 * Passes an object and an int unchanged to IndexedWrapperBase.
 */
package unnamed;

public final class ObjectListWrapper extends IndexedWrapperBase {
    public ObjectListWrapper(Object obj, int i) {
        super(obj, i);
    }
}
