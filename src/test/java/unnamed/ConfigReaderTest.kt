/*
 * Checks int reads over two sources: the build source's "3" beats the user map's 5, LIMIT falls
 * through to 7, and the unparsable "soon" or a missing key returns the passed default, 9.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Test

class ConfigReaderTest {

    @Test
    fun buildTimeValueWinsAndBadNumbersReadAsDefault() {
        val build = BuildConfigSource().apply { put("RETRIES", "3"); put("TIMEOUT", "soon") }
        val user = hashMapOf<String, Any?>("RETRIES" to 5, "LIMIT" to 7)
        val config = ObjectListWrapper(LocationSource.lazy { listOf(build, user) }, 2)

        assertEquals(3, config.getInt(0, "RETRIES"))
        assertEquals(7, config.getInt(0, "LIMIT"))
        assertEquals(9, config.getInt(9, "TIMEOUT"))
        assertEquals(9, config.getInt(9, "MISSING"))
    }
}
