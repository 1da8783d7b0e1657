/*
 * Holds the parameters of one push message as an immutable value: deeplink, show type and count,
 * lifetimes, optional content, hosts, statuses and inbox settings.
 */
package unnamed

data class PushMessageParams(
        val chatMessageId: Long?,
        val deeplink: String,
        val showType: PushShowType,
        val showCount: Int?,
        val dialogButtons: List<Any>?,
        val ttl: Int,
        val dr: Int,
        val data: String?,
        val header: String?,
        val hosts: List<Any>?,
        val allowedStatuses: List<Any>?,
        val customHeader: CustomHeaderDto?,
        val htmlContent: PushHtmlContent?,
        val inbox: Int,
        val inboxLifetime: Int
)
