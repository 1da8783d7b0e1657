package unnamed

import com.google.gson.Gson
import java.lang.reflect.Type

/** Reads a remote-config JSON entry (BankCardSuggestionHelper): the value as [type], null for none. */
class ConfigJsonReader {
    private val gson = Gson()

    fun fromJson(json: String?, type: Type): Any? = json?.let { gson.fromJson<Any?>(it, type) }
}
