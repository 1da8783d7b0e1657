/*
 * Part of the backend stand-in (BackendServer): reads values out of what the app sends, whatever
 * nesting its DTOs give them, and builds the small JSON answers.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Json {

    private Json() {
    }

    /** The first value under this name (any case), searched depth first. */
    static JsonElement find(JsonElement e, String name) {
        if (e == null) return null;
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                if (m.getKey().equalsIgnoreCase(name)) return m.getValue();
            }
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                JsonElement v = find(m.getValue(), name);
                if (v != null) return v;
            }
        } else if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                JsonElement v = find(item, name);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Every point (an object holding lat and lon under the usual names) in the order sent. */
    static List<double[]> points(JsonElement e) {
        List<double[]> out = new ArrayList<>();
        collect(e, out);
        return out;
    }

    private static void collect(JsonElement e, List<double[]> out) {
        if (e == null) return;
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            Double lat = number(o, "Lat", "Latitude");
            Double lon = number(o, "Lon", "Lng", "Longitude");
            if (lat != null && lon != null) {
                out.add(new double[]{lat, lon});
                return;
            }
            for (Map.Entry<String, JsonElement> m : o.entrySet()) collect(m.getValue(), out);
        } else if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) collect(item, out);
        }
    }

    private static Double number(JsonObject o, String... names) {
        for (String name : names) {
            for (Map.Entry<String, JsonElement> m : o.entrySet()) {
                if (m.getKey().equalsIgnoreCase(name) && m.getValue().isJsonPrimitive()) {
                    try {
                        return m.getValue().getAsDouble();
                    } catch (NumberFormatException ignored) {
                        return null;
                    }
                }
            }
        }
        return null;
    }

    /** A flat reading of an XML body: each element's text under its tag name, repeats as arrays. */
    static JsonElement fromXml(String xml) {
        JsonObject o = new JsonObject();
        Matcher m = Pattern.compile("<([A-Za-z_][\\w.-]*)[^>/]*>([^<]*)</\\1>").matcher(xml);
        while (m.find()) {
            String key = m.group(1);
            JsonPrimitive value = new JsonPrimitive(m.group(2).trim());
            if (!o.has(key)) {
                o.add(key, value);
            } else {
                JsonElement prev = o.get(key);
                JsonArray arr = prev.isJsonArray() ? prev.getAsJsonArray() : new JsonArray();
                if (!prev.isJsonArray()) arr.add(prev);
                arr.add(value);
                o.add(key, arr);
            }
        }
        return o;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            put(o, (String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static void put(JsonObject o, String key, Object v) {
        if (v == null) o.add(key, null);
        else if (v instanceof JsonElement) o.add(key, (JsonElement) v);
        else if (v instanceof Number) o.addProperty(key, (Number) v);
        else if (v instanceof Boolean) o.addProperty(key, (Boolean) v);
        else o.addProperty(key, v.toString());
    }

    static JsonArray arr(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    static JsonObject ok(String message) {
        return obj("Success", true, "Message", message, "Error", null);
    }

    static JsonObject error(String message) {
        return obj("Success", false, "Message", message, "Error", message);
    }
}
