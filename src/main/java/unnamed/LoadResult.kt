package unnamed

/** The outcome of a load: [LoadSuccess] with its value or [LoadFailure] with the error, if any. */
sealed class LoadResult<out T>

data class LoadSuccess<out T>(val value: T) : LoadResult<T>()

data class LoadFailure(val error: Throwable?) : LoadResult<Nothing>()
