/*
 * Holds seven one-shot coroutine bodies selected by kind, each acting on the scope object cast to
 * the type its kind expects. invoke builds a fresh copy with create and runs invokeSuspend once;
 * no body suspends, so each runs to completion. The bodies start payment handling, launch the main
 * presenter job, cancel an order map search and refresh a profile list. They also route the splash
 * screen through permission checks, open the profile screen from a trip and show a cashless
 * option. A scope of the wrong type for its kind throws ClassCastException when the body runs.
 */
package unnamed;

import kotlinx.coroutines.Dispatchers;
import kotlin.Lazy;

import android.content.Intent;
import androidx.activity.result.ActivityResultLauncher;
import android.os.Build;

import com.priravik.priravik.feature.main.MainActivityV2;
import com.priravik.priravik.feature.permission.PermissionsWizardActivity;
import com.priravik.priravik.feature.profile.ProfileActivity;
import com.priravik.priravik.feature.splash.SplashScreen;
import com.priravik.priravik.feature.trip.TripActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class StartupCoroutine extends SuspendLambdaBase implements Function1 {
    public final Object scope;
    public final int kind;

    public StartupCoroutine(Object scope, Continuation continuation, int kind) {
        super(1, continuation);
        this.kind = kind;
        this.scope = scope;
    }

    /**
     * Kinds outside 0 to 5, such as 9, become kind 6, which runs the same default body.
     */
    public final Continuation create(Continuation continuation) {
        switch (this.kind) {
            case 0:
                return new StartupCoroutine(this.scope, continuation, 0);
            case 1:
                return new StartupCoroutine(this.scope, continuation, 1);
            case 2:
                return new StartupCoroutine(this.scope, continuation, 2);
            case 3:
                return new StartupCoroutine(this.scope, continuation, 3);
            case 4:
                return new StartupCoroutine(this.scope, continuation, 4);
            case 5:
                return new StartupCoroutine(this.scope, continuation, 5);
            default:
                return new StartupCoroutine(this.scope, continuation, 6);
        }
    }

    /**
     * The value from invokeSuspend is dropped and Unit is returned instead; every body ends in
     * Unit without suspending, so nothing is lost.
     */
    public final Object invoke(Object a) {
        Continuation continuation = (Continuation) a;
        switch (this.kind) {
            case 0:
                StartupCoroutine coroutineAt = (StartupCoroutine) create(continuation);
                Unit unit = Unit.INSTANCE;
                coroutineAt.invokeSuspend(unit);
                return unit;
            case 1:
                StartupCoroutine coroutineBt = (StartupCoroutine) create(continuation);
                Unit unit3 = Unit.INSTANCE;
                coroutineBt.invokeSuspend(unit3);
                return unit3;
            case 2:
                StartupCoroutine coroutineCt = (StartupCoroutine) create(continuation);
                Unit unit5 = Unit.INSTANCE;
                coroutineCt.invokeSuspend(unit5);
                return unit5;
            case 3:
                StartupCoroutine coroutineDt = (StartupCoroutine) create(continuation);
                Unit unit7 = Unit.INSTANCE;
                coroutineDt.invokeSuspend(unit7);
                return unit7;
            case 4:
                StartupCoroutine coroutineGt = (StartupCoroutine) create(continuation);
                Unit unitG = Unit.INSTANCE;
                coroutineGt.invokeSuspend(unitG);
                return unitG;
            case 5:
                StartupCoroutine coroutineHt = (StartupCoroutine) create(continuation);
                Unit unit9 = Unit.INSTANCE;
                coroutineHt.invokeSuspend(unit9);
                return unit9;
            default:
                StartupCoroutine coroutineEt = (StartupCoroutine) create(continuation);
                Unit unit11 = Unit.INSTANCE;
                coroutineEt.invokeSuspend(unit11);
                return unit11;
        }
    }

    public final Object invokeSuspend(Object a) {
        Object b;
        switch (this.kind) {
            case 0:
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                // Rethrows when the step is resumed with a failure; every kind does this before
                // its work.
                ResultKt.throwOnFailure(a);
                // Kind 0 expects an AppComponent3 scope, and its two services come from Lazy
                // holders, so each is created on first getValue.
                AppComponent3 component = (AppComponent3) this.scope;
                ((PaymentHandler) component.paymentHandler.getValue()).start();
                CommonUtils.cancelChildJobs(((ScopeHolder) component.scopeHolder.getValue()).context);
                return Unit.INSTANCE;
            case 1:
                CoroutineSingletons suspendedA = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(a);
                MainActivityV2 activity = (MainActivityV2) this.scope;
                BaseViewModel presenter = com.priravik.priravik.feature.main.MainActivityV2MembersKt.getMainPresenter(activity);
                // Its scope() (workScope): nothing attaches this view model, so getScope() would find none.
                kotlinx.coroutines.CoroutineScope scope = presenter.workScope();
                Dispatchers dispatchers = Dispatchers.INSTANCE;
                CoroutineLauncher.launch(scope, Dispatchers.getMain(), null, new MainPresenterJob(presenter, true, activity, null, 0), 2);
                return Unit.INSTANCE;
            case 2:
                CoroutineSingletons suspendedB = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(a);
                OrderMapViewModel model = (OrderMapViewModel) this.scope;
                // Cancels any running search and clears the field so a later search sees no job;
                // with no job set, this only writes null.
                kotlinx.coroutines.Job job = model.searchJob;
                if (job != null) {
                    job.cancel(null);
                }
                model.searchJob = null;
                return Unit.INSTANCE;
            case 3:
                CoroutineSingletons suspendedC = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(a);
                ((RequiredProfileFragment) this.scope).adapter.refresh();
                return Unit.INSTANCE;
            case 4:
                CoroutineSingletons suspendedG = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(a);
                // Lazy caches its value, so the retry list checked here is the same list put into
                // the intent.
                SplashScreen splashScreen = (SplashScreen) this.scope;
                Lazy lazy = splashScreen.lazyRetryHolder;
                // The splash flow has three outcomes. Pending permissions from the retry list go
                // to the permission wizard. Without navigation, or with an empty status list, the
                // VPN check continues. Otherwise missing runtime permissions are requested through
                // the settings launcher.
                if (splashScreen.canNavigate && !((List) lazy.getValue()).isEmpty()) {
                    ActivityResultLauncher launcher = splashScreen.postPermissionLauncher;
                    int depth = PermissionsWizardActivity.INITIAL_SKIP_COUNT;
                    List permissions = (List) lazy.getValue();
                    permissions.getClass();
                    Intent intent = new Intent(splashScreen, PermissionsWizardActivity.class);
                    // The list is copied into an ArrayList because that extra takes that type, and
                    // it is passed under the key permissions.
                    intent.putParcelableArrayListExtra("permissions", new ArrayList<>(permissions));
                    launcher.launch(intent);
                } else if (!splashScreen.canNavigate || ((List) splashScreen.lazyStatusHolder.getValue()).isEmpty()) {
                    splashScreen.checkVpnAndContinue(false);
                } else {
                    int i2 = Build.VERSION.SDK_INT;
                    // checkSelfPermission returns 0 for a granted permission. The notification
                    // permission counts as held below API 33 and phone state below API 28; fine
                    // location is always checked.
                    boolean hasPostPerm = i2 < 33 || androidx.core.content.ContextCompat.checkSelfPermission(splashScreen, "android.permission.POST_NOTIFICATIONS") == 0;
                    boolean hasPhonePerm = i2 < 28 || androidx.core.content.ContextCompat.checkSelfPermission(splashScreen, "android.permission.READ_PHONE_STATE") == 0;
                    boolean hasLocPerm = androidx.core.content.ContextCompat.checkSelfPermission(splashScreen, "android.permission.ACCESS_FINE_LOCATION") == 0;
                    // The request runs only when phone state or location is missing. A missing
                    // notification permission alone starts nothing, but it is added when a request
                    // does run. For example, on API 30 with phone state granted and location
                    // denied, the array is just ACCESS_FINE_LOCATION.
                    if (!hasPhonePerm || !hasLocPerm) {
                        ActivityResultLauncher launcher2 = splashScreen.settingsLauncher;
                        ArrayList<String> list2 = new ArrayList<>();
                        if (!hasPostPerm) {
                            list2.add("android.permission.POST_NOTIFICATIONS");
                        }
                        if (!hasPhonePerm) {
                            list2.add("android.permission.READ_PHONE_STATE");
                        }
                        if (!hasLocPerm) {
                            list2.add("android.permission.ACCESS_FINE_LOCATION");
                        }
                        launcher2.launch(list2.toArray(new String[0]));
                    }
                }
                return Unit.INSTANCE;
            case 5:
                CoroutineSingletons suspendedH = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(a);
                TripActivity tripActivity = (TripActivity) this.scope;
                Intent intent2 = new Intent(tripActivity, ProfileActivity.class);
                int suggestion = TripActivity.INITIAL_STATE;
                // startActivity is wrapped in Result style: any Throwable becomes a Failure, which
                // maps to false below.
                try {
                    kotlin.Result.Companion companion3 = kotlin.Result.Companion;
                    tripActivity.startActivity(intent2);
                    b = Boolean.TRUE;
                } catch (Throwable t) {
                    kotlin.Result.Companion companion4 = kotlin.Result.Companion;
                    // Failure only wraps the thrown value; just its type is checked.
                    b = new Failure(t);
                }
                Boolean isSuccess = (Boolean) (b instanceof Failure ? Boolean.FALSE : b);
                // The trip screen closes only once the profile screen was started, so a failed
                // start leaves the trip screen open.
                if (isSuccess) {
                    tripActivity.finish();
                }
                return Unit.INSTANCE;
            default:
                CoroutineSingletons suspendedE = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(a);
                OrderViewModel2 viewModel2 = (OrderViewModel2) this.scope;
                viewModel2.cashlessVisible.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
        }
    }
}
