/*
 * Holds the login request fields; withReason copies them, changing only reason.
 */
package unnamed

data class RequestLoginDataset(
    val phone: String,
    val authKey: String,
    val cityId: Int?,
    val reason: String,
    val payTypes: List<String>
) {
    fun withReason(reason: String) = copy(reason = reason)
}
