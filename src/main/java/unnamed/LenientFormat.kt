package unnamed

import com.google.common.base.Strings

/** Guava's lenient %s formatting with this string as the template (CommonUtils2's checks). */
fun String.lenientFormat(vararg args: Any?): String = Strings.lenientFormat(this, *args)
