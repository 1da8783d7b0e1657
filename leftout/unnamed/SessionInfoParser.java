/*
 * Parses a JSON response body, stores its "sessionInfo" string after TextUtil.normalize, and
 * returns itself. Bad JSON or a null body is rethrown through CommonUtils.parseError.
 */
package unnamed;

import com.google.android.gms.internal.firebase_auth_api.zzacw;

import org.json.JSONException;
import org.json.JSONObject;

public final class SessionInfoParser implements ResponseParser {
    public String sessionInfo;

    @Override
    public final ResponseParser parseSessionInfo(String str) throws zzacw {
        try {
            // A missing key gives null to normalize, not an error.
            this.sessionInfo = TextUtil.normalize(new JSONObject(str).optString("sessionInfo", null));
            return this;
        } catch (JSONException | NullPointerException e) {
            throw CommonUtils.parseError(e, "eh9", str);
        }
    }
}
