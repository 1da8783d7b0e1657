package unnamed

/** Joins the parts into one string, in order. */
object StringConcat {
    @JvmStatic
    fun concat(vararg parts: String?): String = parts.joinToString("")
}
