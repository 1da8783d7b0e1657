package unnamed

import org.json.JSONObject

/** The install deep link's query parameters as a JSON object (the analytics start's deeplinkPayload); null without a hierarchical data URI. */
fun android.content.Intent?.resolveEventToJson(): String? {
    val data = this?.data ?: return null
    if (!data.isHierarchical) return null
    val json = JSONObject()
    for (name in data.queryParameterNames) json.put(name, data.getQueryParameter(name))
    return json.toString()
}
