package unnamed;

import kotlin.Unit;

public final class SelectOnJoinFunction extends BoundFunctionReference implements Function3 {
    public static final SelectOnJoinFunction INSTANCE = new SelectOnJoinFunction(3, CancellableJob.class, "registerSelectForOnJoin", "registerSelectForOnJoin(Lkotlinx/coroutines/selects/SelectInstance;Ljava/lang/Object;)V", 0);

    public SelectOnJoinFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object job, Object select, Object param) {
        CancellableJob cancellableJob = (CancellableJob) job;
        SelectInstance selectInstance = (SelectInstance) select;
        while (true) {
            Object state = cancellableJob.getState();
            if (state instanceof Incomplete) {
                // Retry until the job has been started
                if (cancellableJob.tryStart(state) >= 0) {
                    selectInstance.handle = CommonUtils.attachCompletionHandler(cancellableJob, true, new OnJoinHandler(cancellableJob, selectInstance));
                    break;
                }
            } else {
                selectInstance.result = Unit.INSTANCE;
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
