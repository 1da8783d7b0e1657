/*
 * Converts Date values for Gson. Writing always uses UTC text with milliseconds. Reading accepts
 * JSON null, a number taken as epoch milliseconds, or UTC text with or without milliseconds.
 */
package unnamed

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Writes dates as ISO-8601 UTC text; reads that text, with or without milliseconds, or epoch milliseconds. */
class DateAdapter : TypeAdapter<Date>() {
    /**
     * Each call builds a new formatter, so no instance is shared across threads; Locale.ROOT and
     * UTC keep the text independent of device settings.
     */
    private fun format(pattern: String) = SimpleDateFormat(pattern, Locale.ROOT).apply { timeZone = TimeZone.getTimeZone("UTC") }

    override fun write(out: JsonWriter, value: Date?) {
        if (value == null) out.nullValue() else out.value(format("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").format(value))
    }

    override fun read(reader: JsonReader): Date? {
        return when (reader.peek()) {
            JsonToken.NULL -> { reader.nextNull(); null }
            JsonToken.NUMBER -> Date(reader.nextLong())
            else -> {
                val text = reader.nextString()
                try {
                    // Text without the ".SSS" part fails this pattern and falls back to the
                    // seconds-only one; if that also fails, its ParseException leaves read.
                    format("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").parse(text)
                } catch (e: ParseException) {
                    format("yyyy-MM-dd'T'HH:mm:ss'Z'").parse(text)
                }
            }
        }
    }
}
