package unnamed

/** Rethrows the failure a suspend lambda was resumed with (kotlin's own throwOnFailure is internal). */
fun Any?.throwOnFailure() = ResultUtils.throwOnFailure(this)
