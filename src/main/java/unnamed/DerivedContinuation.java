/*
 * Pairs a ViewSpec with an action function and hands the spec's key to BoundView. A null spec or
 * null action throws NullPointerException during construction.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class DerivedContinuation extends BoundView {
    public final ViewSpec spec;
    public final Function1 action;

    public DerivedContinuation(ViewSpec viewSpec, Function1 function1) {
        super(viewSpec.key);
        function1.getClass();
        this.spec = viewSpec;
        this.action = function1;
    }
}
