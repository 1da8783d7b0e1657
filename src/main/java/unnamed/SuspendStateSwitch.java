/*
 * Bundles thirteen flow completion handlers in one class, told apart by index: 0 to 11, with 12
 * covering every other value. invoke receives a flow collector, a throwable and a continuation,
 * drops the first two, and runs a fresh instance with the same handler number, passing Unit.
 * invokeSuspend does the same thing in every branch: it rethrows a failure carried in its argument
 * and otherwise returns Unit. Each handler therefore finishes at once without suspending, and the
 * throwable given to invoke is never looked at. A new handler number needs a case in both
 * switches, or it falls to the defaults and acts as 12.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.flow.FlowCollector;

public final class SuspendStateSwitch extends SuspendLambdaBase implements Function3 {
    public final int index;

    /**
     * The first argument goes to the base class, and invoke always passes 3.
     */
    public SuspendStateSwitch(int i, int index, Continuation continuation2) {
        super(i, continuation2);
        this.index = index;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int index = this.index;
        FlowCollector flowCollector = (FlowCollector) obj;
        Throwable th = (Throwable) obj2;
        Continuation continuation2 = (Continuation) obj3;
        // An index above 11 or below 0 reaches the default branch and becomes 12 in the new
        // instance, so the copy's index can differ from this one's.
        switch (index) {
            case 0:
                // Only the continuation is handed on; the collector and the throwable are not
                // used.
                return new SuspendStateSwitch(3, 0, continuation2).invokeSuspend(Unit.INSTANCE);
            case 1:
                return new SuspendStateSwitch(3, 1, continuation2).invokeSuspend(Unit.INSTANCE);
            case 2:
                return new SuspendStateSwitch(3, 2, continuation2).invokeSuspend(Unit.INSTANCE);
            case 3:
                return new SuspendStateSwitch(3, 3, continuation2).invokeSuspend(Unit.INSTANCE);
            case 4:
                return new SuspendStateSwitch(3, 4, continuation2).invokeSuspend(Unit.INSTANCE);
            case 5:
                return new SuspendStateSwitch(3, 5, continuation2).invokeSuspend(Unit.INSTANCE);
            case 6:
                return new SuspendStateSwitch(3, 6, continuation2).invokeSuspend(Unit.INSTANCE);
            case 7:
                return new SuspendStateSwitch(3, 7, continuation2).invokeSuspend(Unit.INSTANCE);
            case 8:
                return new SuspendStateSwitch(3, 8, continuation2).invokeSuspend(Unit.INSTANCE);
            case 9:
                return new SuspendStateSwitch(3, 9, continuation2).invokeSuspend(Unit.INSTANCE);
            case 10:
                return new SuspendStateSwitch(3, 10, continuation2).invokeSuspend(Unit.INSTANCE);
            case 11:
                return new SuspendStateSwitch(3, 11, continuation2).invokeSuspend(Unit.INSTANCE);
            default:
                return new SuspendStateSwitch(3, 12, continuation2).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Every branch does the same work, so the index here only decides which case label is
        // taken.
        switch (this.index) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                // throwOnFailure rethrows when obj is a failed Result; the Unit passed by invoke
                // goes straight through to the return.
                ResultKt.throwOnFailure(obj);
                return Unit.INSTANCE;
            case 1:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                return Unit.INSTANCE;
            case 2:
                CoroutineSingletons coroutineSingletons3 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                return Unit.INSTANCE;
            case 3:
                CoroutineSingletons coroutineSingletons4 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                return Unit.INSTANCE;
            case 4:
                CoroutineSingletons coroutineSingletons5 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                return Unit.INSTANCE;
            case 5:
                CoroutineSingletons coroutineSingletons6 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                return Unit.INSTANCE;
            case 6:
                CoroutineSingletons coroutineSingletons7 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                return Unit.INSTANCE;
            case 7:
                CoroutineSingletons coroutineSingletons8 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                return Unit.INSTANCE;
            case 8:
                CoroutineSingletons coroutineSingletons9 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                return Unit.INSTANCE;
            case 9:
                CoroutineSingletons coroutineSingletons10 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                return Unit.INSTANCE;
            case 10:
                CoroutineSingletons coroutineSingletons11 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                return Unit.INSTANCE;
            case 11:
                CoroutineSingletons coroutineSingletons12 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                return Unit.INSTANCE;
            default:
                CoroutineSingletons coroutineSingletons13 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                return Unit.INSTANCE;
        }
    }
}
