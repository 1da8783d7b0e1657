/*
 * Wraps one of two view-model dispatches as a single-argument suspending lambda, chosen by
 * actionType. invoke first builds a fresh copy bound to the given continuation through create,
 * then runs invokeSuspend on that copy. invokeSuspend checks the resumed result and dispatches a
 * new ActionSuspendLambda against the view model's current state. Type 0 passes 6 as the second
 * constructor argument, and any other type passes 7.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class NotificationStatusAction extends SuspendLambdaBase implements Function1 {
    public final int actionType;
    public final MainScreenViewModel repository;

    public NotificationStatusAction(MainScreenViewModel repository, Continuation continuation, int actionType) {
        super(1, continuation);
        this.actionType = actionType;
        this.repository = repository;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        // Any actionType other than 0 is copied as 1, so a copy made from type 5 becomes type 1;
        // both dispatch the same action here.
        switch (actionType) {
            case 0:
                return new NotificationStatusAction(repository, continuation, 0);
            default:
                return new NotificationStatusAction(repository, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object continuation) {
        switch (actionType) {
            case 0:
                return ((NotificationStatusAction) create((Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((NotificationStatusAction) create((Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (actionType) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                // throwOnFailure rethrows the stored exception when the resumed result is a
                // failure, so nothing is dispatched in that case.
                ResultKt.throwOnFailure(result);
                MainScreenViewModel mainScreenViewModel = repository;
                mainScreenViewModel.dispatch(mainScreenViewModel.getState(), new ActionSuspendLambda(2, 6, null));
                return Unit.INSTANCE;
            default:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                MainScreenViewModel mainScreenViewModel2 = repository;
                mainScreenViewModel2.dispatch(mainScreenViewModel2.getState(), new ActionSuspendLambda(2, 7, null));
                return Unit.INSTANCE;
        }
    }
}
