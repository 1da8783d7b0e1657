/*
 * Builds a Template from the first tariff group and runs three background operations on
 * Dispatchers.IO. Each of these operations is an IoTask or IoCall bound to this service.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.VisibilityHolder
import com.priravik.priravik.struct.SuccessMessageResponse

class LoginApiService(
    @JvmField val repository: TripResultFlow,
    @JvmField val dataSource: TariffGroupRepository,
    @JvmField val mapper: TripCoordinator
) {
    @JvmField
    var cachedItems: List<Any>? = null
    suspend fun loadItems(): Template {
        // If the list is empty or its first group has no tariff, tariffs stay unset and
        // mergeServices receives null. Otherwise the tariffs become the single classId of the
        // first tariff, and its services are copied into a mutable list.
        return Template(0).also {
            var services: MutableList<VisibilityHolder>? = null
            dataSource.loadItems().firstOrNull()?.also { group ->
                group.getFirstTariff()?.also { tariff ->
                    it.setTariffs(arrayListOf(tariff.classId))
                    services = tariff.services?.toMutableList()
                }
            }
            it.mergeServices(services, true)
        }
    }

    suspend fun processOnIo(input: ServiceInput): Any? =
        withContext(Dispatchers.IO, IoTask(input, this, null, 20))

    suspend fun loadOnIo(): Any? =
        withContext(Dispatchers.IO, IoCall(this, null, 1))

    suspend fun updateOnIo(): Any? =
        withContext(Dispatchers.IO, IoTask(this, null, 21))

    /** The saved favorites (loadOnIo: IoCall 1); null when the answer doesn't parse. */
    @Suppress("UNCHECKED_CAST")
    suspend fun loadRecentEntries(): List<Template>? = loadOnIo() as List<Template>?

    /** Saves a favorite from its request fields (Template.toParams): processOnIo, IoTask 20. */
    suspend fun addTemplate(params: OrderRequest): SuccessMessageResponse? = processOnIo(params) as SuccessMessageResponse?

    /** IoCall 1: Public.svc GetTemplates. */
    internal suspend fun fetchTemplates(): List<Template>? {
        val body = send(HttpMethod.GET, TemplatesEndpoint.path, emptyMap())
        return runCatching { GsonHelper.gson.fromJson<List<Template>>(body, TemplateListType().type) }.getOrNull()
    }

    /** IoTask 20: Public.svc TemplateAdd. */
    internal suspend fun sendTemplate(params: OrderRequest): SuccessMessageResponse? =
        parseAnswer(send(HttpMethod.POST, TemplateAddEndpoint.path, params.params.orEmpty()))

    /** Deletes the favorites of [ids]: Public.svc TemplateDel, the ids comma-separated. */
    suspend fun submitRequest(ids: List<Long>): SuccessMessageResponse? = withContext(Dispatchers.IO) {
        parseAnswer(send(HttpMethod.POST, FavoritesDeleteEndpoint.INSTANCE.path, mapOf("id" to ids.joinToString(","))))
    }

    /** The addresses from history (the saved templates of type 2) deleted, as one TemplateDel (checkSuccess's SuccessRequest). */
    suspend fun clearHistory(): SuccessMessageResponse? = updateOnIo() as SuccessMessageResponse?

    /** IoTask 21: the history templates (type 2) deleted as one TemplateDel. */
    internal suspend fun deleteHistory(): SuccessMessageResponse? =
        submitRequest(fetchTemplates().orEmpty().filter { it.type == 2 }.mapNotNull { it.id })

    private suspend fun send(method: HttpMethod, path: String, body: Map<String, Any?>): String? {
        val url = repository.requestExecutor.queryHostCandidate(path)
        // The templates are the signed-in rider's: the request names the rider by the auth key (as TripResultFlow's do);
        // a GET carries no body (HTTP has none for it).
        return repository.client.executeWithRetry(Request2(method, url, query = repository.authQuery(), body = body.takeIf { method != HttpMethod.GET }), 0).body
    }

    private fun parseAnswer(body: String?): SuccessMessageResponse? =
        runCatching { GsonHelper.gson.fromJson(body, SuccessMessageResponse::class.java) }.getOrNull()
}

/** Public.svc GetTemplates and TemplateAdd (TemplateDel is FavoritesDeleteEndpoint). */
private object TemplatesEndpoint : ApiEndpoint5("GetTemplates")
private object TemplateAddEndpoint : ApiEndpoint5("TemplateAdd")
private class TemplateListType : com.google.gson.reflect.TypeToken<List<Template>>()
