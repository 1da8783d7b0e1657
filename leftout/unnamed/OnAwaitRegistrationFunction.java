/*
 * Registers an await clause of a select on a job: it either hooks a completion handler onto a
 * still-running job or hands the finished job's result straight to the select.
 */
package unnamed;

import kotlin.Unit;

public final class OnAwaitRegistrationFunction extends FunctionReferenceBase implements ThreeArgFunction {
    public static final OnAwaitRegistrationFunction INSTANCE = new OnAwaitRegistrationFunction(3, CancellableJob.class, "onAwaitInternalRegFunc",
            "onAwaitInternalRegFunc(Lkotlinx/coroutines/selects/SelectInstance;Ljava/lang/Object;)V", 0);

    public OnAwaitRegistrationFunction(int i, Class c, String s, String s1, int i1) {
        super(i, c, s, s1, i1);
    }

    @Override
    public final Object apply(Object o, Object o1, Object o2) {
        CancellableJob job = (CancellableJob) o;
        SelectRegistration select = (SelectRegistration) o1;
        int flags = CancellableJob.FLAGS;
        // Loops until one branch settles: a pending job is started and, if startInternal returns
        // zero or more, gets an AwaitHandler whose disposable handle is kept on the select; a
        // negative return re-reads the state and tries again.
        while (true) {
            Object state = job.getState();
            if (state instanceof PendingState) {
                if (job.startInternal(state) >= 0) {
                    select.disposableHandle = CommonUtils.attachHandler(job, true, new AwaitHandler(job, select));
                    break;
                }
            } else {
                // A failure state is stored as is so the select can rethrow it; any other final
                // state is unboxed first.
                select.result = state instanceof FailureState ? state : StateBoxing.unbox(state);
                break;
            }
        }

        return Unit.INSTANCE;
    }
}
