package unnamed;

public final class ForegroundTraceEvents extends BaseFlag {
    public static ForegroundTraceEvents instance;

    @Override
    public final String getEventName() {
        return "com.google.firebase.perf.TraceEventCountForeground";
    }
}
