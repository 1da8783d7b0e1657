/*
 * A suspend block written out as an explicit state machine that POSTs a list of template ids and
 * decodes the answer with Gson. State 0 resolves the endpoint URL, state 1 builds the request with
 * one item per id and runs it with zero retries, and state 2 decodes the body as the
 * success-message type. The executor and method are kept in fields across the first suspension and
 * cleared before the second one. A decoding error is logged and the block returns null.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import unnamed.RouteRepository as LazyDependencies
import unnamed.HostResolverImpl as UrlProvider
import unnamed.HostResolverImpl as UrlProviderImpl

/**
 * The names this frame reads for what the build holds: its sources are the api client and host lazies (as
 * BackgroundWorkCoroutine 5's RouteRepository), the host's URL and the request run as suspend calls, the body
 * decoded by the app's Gson.
 */
private typealias BaseContinuation = Continuation<*>
private object SuspensionMarker { val COROUTINE_SUSPENDED = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED }
private object StateErrors { fun raise(message: String): Nothing = throw IllegalStateException(message) }
private object RequestMethod { val post = HttpMethod.POST }
private object JsonParser { val converter = GsonHelper.gson }
private fun com.google.gson.Gson.decode(body: String, type: java.lang.reflect.Type): Any? = fromJson(body, type)
/**
 * Takes the repository's apiClient lazy as the executor for the request.
 */
private val LazyDependencies.executor get() = apiClient
/**
 * Starts the suspend call with the state machine as its completion and returns either the value or
 * the suspension marker; the unchecked cast assumes the resume carries a String.
 */
private fun UrlProviderImpl.resolve(path: String, completion: Continuation<*>): Any? =
    suspend { queryHostCandidate(path) }.startCoroutineUninterceptedOrReturn(completion as Continuation<String>)
/**
 * Works like resolve, but the resume is expected to carry an HttpResponse.
 */
private fun NetworkRouter.execute(request: Request2, retries: Int, completion: Continuation<*>): Any? =
    suspend { executeWithRetry(request, retries) }.startCoroutineUninterceptedOrReturn(completion as Continuation<HttpResponse>)
/**
 * The method is forced non-null here, so a null method throws NullPointerException.
 */
private fun Request2(method: HttpMethod?, url: String, body: Any?) = Request2(method!!, url, body = body)
/** The templates' send (a path of our own: the first commit names none; unserved). */
private val Endpoints.sendTemplate get() = object { val url = "api/v1/templates/send" }

/** The POST's body: one item a template id. */
class TemplateBody(val items: List<Item>) { class Item(val id: String) }
/** The answer, read as the other templates calls read theirs (LoginApiService.addTemplate). */
class TemplateResponseType : com.google.gson.reflect.TypeToken<com.priravik.priravik.struct.SuccessMessageResponse>()

class SendTemplateContinuation(
    val dependencies: LazyDependencies,
    val ids: List<String>,
    completion: BaseContinuation?,
) : SuspendLambdaBase(2, completion), Function2<Any?, Any?, Any?> {
    /**
     * Holds the executor while URL resolution is suspended.
     */
    var service: NetworkRouter? = null
    var method: HttpMethod? = null
    /**
     * 0 means not started, 1 means waiting for the URL and 2 means waiting for the response.
     */
    var label = 0

    override fun create(value: Any?, completion: BaseContinuation): BaseContinuation =
        SendTemplateContinuation(dependencies, ids, completion)

    /**
     * Each invoke builds a fresh instance through create, so every run starts at label 0 with
     * empty fields.
     */
    override fun invoke(value: Any?, completion: Any?): Any? =
        (create(value, completion as BaseContinuation) as SendTemplateContinuation).invokeSuspend(Unit)

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = SuspensionMarker.COROUTINE_SUSPENDED
        val state = label
        var outcome = result
        // Label 2 means the request has already finished; only the failure check is left before
        // decoding.
        if (state != 2) {
            val executor: NetworkRouter?
            val requestMethod: HttpMethod?
            if (state == 1) {
                requestMethod = method
                executor = service
                // Resumed after URL resolution: the saved executor and method come back from the
                // fields, and a failed resolution is rethrown here.
                ResultChecks.throwOnFailure(outcome)
            } else if (state == 0) {
                ResultChecks.throwOnFailure(outcome)
                executor = dependencies.executor.value as NetworkRouter
                val urlProvider = dependencies.urlProvider.value as UrlProvider
                val path = Endpoints.sendTemplate.url
                service = executor
                requestMethod = RequestMethod.post
                method = requestMethod
                // The label is set before the call, so resuming this instance continues in state
                // 1.
                label = 1
                outcome = urlProvider.resolve(path, this)
                if (outcome === suspended) {
                    return suspended
                }
            } else {
                // Any other label means a resume arrived before the block was started.
                StateErrors.raise("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            val url = outcome as String
            val body = TemplateBody(ids.map { TemplateBody.Item(it) })
            val request = Request2(requestMethod, url, body = body)
            // The fields are cleared before the request suspends, so the instance does not keep
            // holding them while it waits.
            service = null
            method = null
            label = 2
            outcome = executor!!.execute(request, 0, this)
            if (outcome === suspended) {
                return suspended
            }
        } else {
            ResultChecks.throwOnFailure(outcome)
        }
        val response = outcome as HttpResponse
        // A parse failure is logged through GsonHelper and gives null instead of an exception.
        return runCatching {
            runCatching { JsonParser.converter.decode(response.body, TemplateResponseType().type) }
                .onFailure { GsonHelper.logError(it) }
                .getOrNull()
        }.getOrNull()
    }
}
