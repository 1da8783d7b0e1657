/*
 * Adapts a StringCallable into an AnalyticsEvent whose value is computed on each resolveValue call
 * by invoking the callable and casting its result to String.
 */
package unnamed;

public final class CallableStringSupplier extends AnalyticsEvent {
    public final StringCallable callable;

    public CallableStringSupplier(StringCallable callable) {
        super(false, (Object) null, (Object) null);
        this.callable = callable;
    }

    @Override
    public final String resolveValue() {
        Object value = null;

        try {
            value = this.callable.call();
        } catch (Exception e) {
            Errors.throwUnchecked(e);
        }

        // A null result passes the cast and is returned as null, while a non-String result throws
        // ClassCastException.
        String result = (String) value;
        return result;
    }
}
