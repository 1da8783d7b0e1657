package unnamed

import com.google.gson.annotations.SerializedName

// The identity-flags check (ApiClient2.fetchProfile -> SuspendCaseLambda 3), written from its uses
//. Its one caller is BindCardCoroutine.runProfileCheck; CpfIdentityService implements
// FlagsApi.

/** What is asked for: [key] names the profile whose flags the server is asked about, as the caller gives it. */
open class FlagsRequest(val key: String?)

/** The service ApiClient2's resolved dependency is for this check. */
interface FlagsApi {
    suspend fun fetchFlags(key: String?): FlagsResponse?
}

/** The server's answer: [success] false or missing means no answer; a missing flag counts as false. */
class FlagsResponse(
    @SerializedName("Success") val success: Boolean? = null,
    @SerializedName("FirstFlag") private val first: Boolean? = null,
    @SerializedName("SecondFlag") private val second: Boolean? = null,
    @SerializedName("ThirdFlag") private val third: Boolean? = null,
) {
    fun firstFlag(): Boolean? = first

    fun secondFlag(): Boolean? = second

    fun thirdFlag(): Boolean? = third
}

/** The three flags of a successful answer: the rider's identity card number, CPF and birth date are known. */
data class FlagSet(val first: Boolean, val second: Boolean, val third: Boolean) {
    /** The check holds the binding back (runProfileCheck hands the answer to the screen) while a flag is unset. */
    fun isSatisfied(): Boolean = !(first && second && third)
}

/** The profile BindCardCoroutine.runProfileCheck reads: the flag set. */
typealias IdentityProfile = FlagSet

/** The request runProfileCheck sends: the signed-in client's own flags, so no key. */
val IdentityFlagsRequest = FlagsRequest(null)

/** [FlagsApi.fetchFlags] for a state machine that passes its own continuation (SuspendCaseLambda 3). */
fun FlagsApi.fetchFlags(key: String?, continuation: kotlin.coroutines.Continuation<*>): Any? =
    SuspendUtils.resume(continuation) { fetchFlags(key) }
