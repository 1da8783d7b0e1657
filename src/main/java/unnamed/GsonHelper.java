package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;

public final class GsonHelper {
    public static final GsonHelper INSTANCE = new GsonHelper();
    public static final Gson gson;
    /** The owner its parse failures are logged under (callers that name it JsonParser read it as logger). */
    public static final GsonHelper logger = INSTANCE;

    static {
        GsonBuilder jsonConfig = new GsonBuilder();
        // Every encode through gson uses DateAdapter for Date values.
        jsonConfig.registerTypeAdapter(Date.class, new DateAdapter());
        gson = jsonConfig.create();
    }

    /**
     * Never throws. An encoding failure is logged and returns "", and so does a null encode
     * result.
     */
    public static String toJson(Object obj) {
        String str;
        try {
            str = gson.toJson(obj);
        } catch (Throwable th) {
            logError(th);
            str = null;
        }
        return str == null ? "" : str;
    }

    public static void logError(Throwable error) {
        AppLog.logError(INSTANCE, error);
    }
}
