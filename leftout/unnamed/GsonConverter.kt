/*
 * Writes a flow of values out as a JSON array and reads a JSON value of a requested type from a
 * request body, both through Gson. beginArray writes the brackets around the flow, passes each
 * element to EntryFormatter together with this converter, and then flushes. deserialize rejects
 * excluded types first, then parses on the IO dispatcher.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import io.ktor.serialization.JsonConvertException
import io.ktor.serialization.gson.ExcludedTypeGsonException
import java.io.OutputStreamWriter
import java.nio.charset.Charset
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GsonConverter(val gson: Gson) {

    suspend fun beginArray(list: kotlinx.coroutines.flow.Flow<Any?>, writer: OutputStreamWriter) {
        writer.write('['.code)
        list.collect(EntryFormatter(writer, this))
        writer.write(']'.code)
        writer.flush()
    }

    suspend fun deserialize(charset: Charset, typeInfo: TypeInfo, content: RequestBuilder): Any? {
        // A type that Gson's excluder rejects fails here with ExcludedTypeGsonException, before
        // the body is read.
        if (gson.excluder.excludeClass(typeInfo.type.java, false)) {
            throw ExcludedTypeGsonException(typeInfo.type)
        }

        try {
            return withContext(Dispatchers.IO) {
                gson.fromJson(content.reader(charset), typeInfo.reifiedType)
            }
        } catch (e: JsonSyntaxException) {
            throw JsonConvertException("Illegal json parameter found: ${e.message}", e)
        }
    }
}
