package unnamed

/** Reads an integer system parameter of the server's configuration, [defaultValue] when unset. */
interface GetIntSystemParameterUseCase {
    fun getInt(defaultValue: Int, key: String): Int
}

/** Reads a long system parameter of the server's configuration, [defaultValue] when unset. */
interface GetLongSystemParameterUseCase {
    fun getLong(defaultValue: Long, key: String): Long
}
