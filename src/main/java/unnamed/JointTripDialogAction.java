package unnamed;

import com.priravik.priravik.feature.joint_trip.JointTripInfoActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The joint trip cancel confirmation's buttons and dismissal (JointTripInfoAction 3): 0 back, 1 cancel the
 * trip, 2 dismissed; each runs JointTripClickHandler's same kind. A dialog button takes it as a suspend block
 * (one argument, the continuation) and the dismissal as a plain function, so it is both.
 */
public final class JointTripDialogAction implements Function0<Object>, Function1<Object, Object> {
    private final JointTripInfoActivity activity;
    private final int kind;

    public JointTripDialogAction(JointTripInfoActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        new JointTripClickHandler(activity, kind).invoke();
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public Object invoke(Object continuation) {
        return invoke();
    }
}
