package unnamed;

import androidx.collection.ArrayMap;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.android.gms.internal.firebase_auth_api.zzaaw;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonParser {
    public static final CallbacksFactory LOGGER = new CallbacksFactory("JSONParser", new String[0]);
    /** The app's configured Gson (GsonHelper), as the response parsers read it. */
    public static final com.google.gson.Gson gson = GsonHelper.gson;

    /**
     * Converts a JSONObject into a Map, recursively converting arrays and objects.
     *
     * @param json The JSONObject to convert.
     * @return The converted Map.
     * @throws JSONException if there is a problem with the JSON structure.
     */
    public static ArrayMap toMap(JSONObject json) throws JSONException {
        // Nested JSONObject and JSONArray values become nested maps and lists. Recursion goes as
        // deep as the JSON nesting.
        ArrayMap map = new ArrayMap(0);
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.get(key);
            // Only arrays and objects are converted. Other values, JSONObject.NULL included, are
            // stored as get returns them.
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            map.put(key, value);
        }
        return map;
    }

    /**
     * Converts a JSONArray into a List, recursively converting nested arrays and objects.
     *
     * @param array The JSONArray to convert.
     * @return The converted List.
     * @throws JSONException if there is a problem with the JSON structure.
     */
    public static ArrayList toList(JSONArray array) throws JSONException {
        ArrayList list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }

    public static Map parseIdTokenClaims(String idToken) {
        MapMarkerHelper.requireNotEmpty(idToken);
        SeparatorMatcher splitter = new SeparatorMatcher('.', 0);
        SplitSettings settings = new SplitSettings();
        settings.matcher = splitter;
        List<String> tokenParts = new TextSplitter(settings).split(idToken);
        // A token with fewer than two dot-separated parts gives an empty map, never null.
        if (tokenParts.size() < 2) {
            LOGGER.log("Invalid idToken", new Object[0]);
            return new HashMap();
        } else {
            // The second part is the claims segment of the dot-separated token.
            String str = tokenParts.get(1);
            // Flags 11 combine URL_SAFE (8), NO_WRAP (2) and NO_PADDING (1), which matches
            // base64url segments without padding.
            byte[] bytesStr = str == null ? null : Base64.decode(str, 11);
            String jsonStr = new String(bytesStr, StandardCharsets.UTF_8);
            ArrayMap map = parseJsonObject(jsonStr);
            Map parsedMap = map;
            // An empty payload parses to null and becomes an empty map. A malformed one throws
            // from parseJsonObject instead.
            if (parsedMap == null) {
                return new HashMap();
            } else {
                return parsedMap;
            }
        }
    }

    /**
     * Parses a JSON object from a string into a Map<String, Object>.
     *
     * @param jsonObjectStr The JSON object string to parse; may be null or empty.
     * @return A non-null Map<String, Object> if parsing is successful; otherwise, null.
     * @throws zzaaw If there is an error parsing the JSON string.
     */
    public static ArrayMap parseJsonObject(String jsonObjectStr) {
        if (TextUtils.isEmpty(jsonObjectStr)) {
            return null; // Return null if the string is null or empty.
        }
        try {
            // Create a JSON object from the provided string.
            JSONObject jsonObject = new JSONObject(jsonObjectStr);

            // Check if the JSON object is not null and convert it to a Map.
            if (jsonObject != JSONObject.NULL) {
                return toMap(jsonObject);
            }
            return null; // Return null if the JSON object is null.
        } catch (Exception e) {
            // Log an error message if parsing fails.
            Log.d("JSONParser", "Failed to parse JSONObject into Map.");
            // Throw a custom exception wrapping the original exception.
            throw new zzaaw(e);
        }
    }
}
