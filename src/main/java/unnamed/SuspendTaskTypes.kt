package unnamed

import androidx.appcompat.app.AppCompatDialogFragment
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableStateFlow

/*
 * The names SuspendTask's five helpers read, written plainly from their lines (nothing in the tree calls the
 * helpers): the contact request's owner and endpoint (a path of our own), the auth-code check's controller, the
 * payment method's cards and the segment sender.
 */
class ContactRequestOwner(val api: Lazy<NetworkRouter>, val router: Lazy<HostResolver>)

suspend fun NetworkRouter.sendRequest(request: Request2, attempt: Int) = executeWithRetry(request, attempt)
suspend fun HostResolver.buildUrl(path: String): String = queryHostCandidate(path)

object JsonUtils {
    val gson: Gson get() = GsonHelper.gson
}

class ContactEndpoint(val path: String, val headers: Map<String, String>)

/** The order contact's name and phone (the order id in its path). */
val Endpoints.contact: ContactEndpoint get() = ContactEndpoint("api/v1/order/%s/contact", emptyMap())

/** The R8 name under which the dialog closes itself. */
fun AppCompatDialogFragment.t() = dismissAllowingStateLoss()

fun interface ErrorCallback {
    fun invoke()
}

class CodeCheckResponse(val status: Any?, val token: String)
class ErrorCallRequired
class ErrorCodeRequired

data class AuthCredentials(val phone: String, val token: String)

interface AuthController {
    val authRepository: AuthCodeRepository
    val user: AuthUser?
    val credentialsLoader: CredentialsLoader
    val settingsRepository: AuthSettingsRepository
    fun scheduleRetryCheck(phone: String, code: String)
}

interface AuthCodeRepository {
    /** Success(CodeCheckResponse) or a failure. */
    suspend fun sendCode(phone: String, code: String): Any?
}

interface AuthUser {
    fun toCredentials(): AuthCredentials
}

interface CredentialsLoader {
    suspend fun load(): AuthCredentials
}

interface AuthSettingsRepository {
    suspend fun updateSettings(credentials: AuthCredentials, source: String)
}

interface PaymentMethodViewModel {
    val mapFlow: MutableStateFlow<Any?>
    val cardRepository: PaymentCardRepository
}

interface PaymentCardRepository {
    suspend fun fetchCards(methodId: Int): Any?
}

interface SegmentCollector {
    fun addSegment(segment: String)
}

interface RouteSender {
    suspend fun sendSegment(id: Int, segment: String)
    suspend fun sendRoute(id: Int, from: String, to: String)
}
