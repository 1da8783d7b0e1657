/*
 * Fetches a ticket with GET and parses the body into the ticket type. expiresAt fills the TICKET
 * path template, the host resolver turns the path into a URL, and the remaining fields go into the
 * request's TrashPage.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

internal class FetchAndParseTask(
    private val context: CancelTimerHost,
    private val expiresAt: Long,
    private val closedAt: String?,
    private val description: Long?,
    private val attachments: TicketAttachmentDto?
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        val client = context.api
        val resolver = context.hostResolver
        val path = (CredentialsRouter.TICKET.template as String).format(expiresAt)
        val method = HttpMethod.GET
        val url = resolver.queryHostCandidate(path)
        // Request failures are not caught here and reach the caller; only the parsing below is
        // guarded.
        val response = client.executeWithRetry(
            Request2(method, url, body = TrashPage(closedAt, description, attachments)),
            0
        )
        return runCatching {
            // Parse failures are logged and yield null
            val parsed = runCatching<Any?> {
                GsonHelper.gson.fromJson<Any?>(response.body, TicketTypeToken().type)
            }
            parsed.exceptionOrNull()?.let { GsonHelper.logError(it) }
            parsed.getOrNull()
        }.getOrNull()
    }

}
