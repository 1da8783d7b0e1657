/*
 * A suspend lambda that takes a MainView, casts it to MainActivityV2 and asks it to select the
 * order tab. It hands over a TabSelectLambda built from the view model, the path and the URI. The
 * state number is copied into each new instance made by create and into the TabSelectLambda, so
 * the variants differ only in that number; create and invokeSuspend treat any value other than 0
 * or 1 as 2. invoke runs create and then the body at once, and the body never suspends.
 */
package unnamed;

import android.net.Uri;

import com.priravik.priravik.feature.main.MainActivityV2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class UriHandlerSuspendLambda extends SuspendLambdaBase implements Function2 {
    public final MainScreenViewModel repository;
    public final String path;
    public final Uri uri;
    public final int state;
    /**
     * The MainView argument; create sets it on the new instance before invokeSuspend reads it, so
     * it is null on an instance that never went through create.
     */
    public Object receiver;

    public UriHandlerSuspendLambda(MainScreenViewModel repository, String path, Uri uri, Continuation continuation2, int state) {
        super(2, continuation2);
        this.state = state;
        this.repository = repository;
        this.path = path;
        this.uri = uri;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        switch (this.state) {
            case 0:
                UriHandlerSuspendLambda lambda = new UriHandlerSuspendLambda(this.repository, this.path, this.uri, continuation2, 0);
                lambda.receiver = obj;
                return lambda;
            case 1:
                UriHandlerSuspendLambda lambda2 = new UriHandlerSuspendLambda(this.repository, this.path, this.uri, continuation2, 1);
                lambda2.receiver = obj;
                return lambda2;
            default:
                UriHandlerSuspendLambda lambda3 = new UriHandlerSuspendLambda(this.repository, this.path, this.uri, continuation2, 2);
                lambda3.receiver = obj;
                return lambda3;
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // All branches do the same work: cast the arguments, build a fresh instance and run its
        // body with Unit, whose result is Unit.
        switch (this.state) {
            case 0:
                return ((UriHandlerSuspendLambda) create((MainView) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((UriHandlerSuspendLambda) create((MainView) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((UriHandlerSuspendLambda) create((MainView) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.state) {
            case 0:
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                // Rethrows if the resumed value is a failed Result; the suspension marker read
                // just above is never returned.
                ResultKt.throwOnFailure(obj);
                ((MainActivityV2) (MainView) this.receiver).selectOrderTab(new TabSelectLambda(this.repository, this.path, this.uri, 0));
                return Unit.INSTANCE;
            case 1:
                CoroutineSingletons suspended2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                ((MainActivityV2) (MainView) this.receiver).selectOrderTab(new TabSelectLambda(this.repository, this.path, this.uri, 1));
                return Unit.INSTANCE;
            default:
                CoroutineSingletons suspended3 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                ((MainActivityV2) (MainView) this.receiver).selectOrderTab(new TabSelectLambda(this.repository, this.path, this.uri, 2));
                return Unit.INSTANCE;
        }
    }
}
