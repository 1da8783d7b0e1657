/*
 * Identifies a BaseFlag by the key "sessions_sampling_percentage" and a content-type string; the
 * static instance slot starts as null.
 */
package unnamed;

public final class SessionSamplingRateFlag extends BaseFlag {
    public static SessionSamplingRateFlag instance = null;

    @Override
    public final String getFlagKey() {
        return "sessions_sampling_percentage";
    }

    @Override
    public final String getContentType() {
        return "com.google.firebase.perf.SessionSamplingRate";
    }
}
