/*
 * javax.inject Provider whose get returns the constructor's object every time.
 */
package unnamed;

public final class ValueHolder2 implements javax.inject.Provider {

    public final Object value;

    public ValueHolder2(Object obj) {
        this.value = obj;
    }

    @Override
    public Object get() {
        return this.value;
    }
}
