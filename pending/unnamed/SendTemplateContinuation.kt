package unnamed

class SendTemplateContinuation(
    val dependencies: LazyDependencies,
    val ids: List<String>,
    completion: BaseContinuation?,
) : SuspendLambdaBase(2, completion), Function2<Any?, Any?, Any?> {
    var service: ApiService? = null
    var method: HttpMethod? = null
    var label = 0

    override fun create(value: Any?, completion: BaseContinuation): BaseContinuation =
        SendTemplateContinuation(dependencies, ids, completion)

    override fun invoke(value: Any?, completion: Any?): Any? =
        (create(value, completion as BaseContinuation) as SendTemplateContinuation).invokeSuspend(Unit)

    /**
     * Label 0 resolves the URL, label 1 resumes after resolution, and label 2 resumes after the
     * request has run.
     */
    override fun invokeSuspend(result: Any?): Any? {
        val suspended = SuspensionMarker.COROUTINE_SUSPENDED
        val state = label
        var outcome = result
        if (state != 2) {
            val executor: ApiService?
            val requestMethod: HttpMethod?
            if (state == 1) {
                // After a suspension, locals are lost, so the executor and method come back from
                // the fields stored before suspending.
                requestMethod = method
                executor = service
                // Rethrows if the previous step ended with a failure.
                ResultChecks.throwOnFailure(outcome)
            } else if (state == 0) {
                ResultChecks.throwOnFailure(outcome)
                executor = dependencies.executor.value as ApiService
                val urlProvider = dependencies.urlProvider.value as UrlProvider
                val path = Endpoints.sendTemplate.url as String
                service = executor
                requestMethod = RequestMethod.post
                method = requestMethod
                label = 1
                outcome = (urlProvider as UrlProviderImpl).resolve(path, this)
                if (outcome === suspended) {
                    return suspended
                }
            } else {
                StateErrors.raise("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            val url = outcome as String
            // Each id becomes one item, so an empty list sends an empty item list.
            val body = TemplateBody(ids.map { TemplateBody.Item(it) })
            val request = Request2(requestMethod, url, body = body)
            // The fields are cleared because only the request is needed after this point.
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
        val response = outcome as ApiResponse
        // A body that fails to decode is logged and gives null instead of throwing.
        return runCatching {
            runCatching { JsonParser.converter.decode(response.body, TemplateResponseType().type) }
                .onFailure { GsonHelper.logError(it) }
                .getOrNull()
        }.getOrNull()
    }
}
