package unnamed

/** Turns a KeyedUidSource's key into the uid a screen reports (PhoneAuthHelper.source). */
fun interface UidResolver {
    fun resolve(key: String): String
}
