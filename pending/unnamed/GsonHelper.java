package unnamed;

import java.util.Date;

public final class GsonHelper {
    public static final GsonHelper INSTANCE = new GsonHelper();
    public static final JsonDecoder json;

    static {
        JsonConfig jsonConfig = new JsonConfig();
        // Every encode through json uses DateAdapter for Date values.
        jsonConfig.registerAdapter(Date.class, new DateAdapter());
        json = new JsonDecoder(jsonConfig);
    }

    /**
     * Never throws. An encoding failure is logged and returns "", and so does a null encode
     * result.
     */
    public static String toJson(Object obj) {
        Object outcome;
        try {
            OutcomeCompanion companion = Outcome.companion;
            outcome = json.encode(obj);
        } catch (Throwable th) {
            OutcomeCompanion companion2 = Outcome.companion;
            outcome = new OutcomeFailure(th);
        }
        Throwable error = Outcome.exceptionOf(outcome);
        if (error != null) {
            AppLog.logError(INSTANCE, error);
        }
        String str = (String) (outcome instanceof OutcomeFailure ? null : outcome);
        return str == null ? "" : str;
    }
}
