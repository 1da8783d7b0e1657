package unnamed

import kotlinx.coroutines.CoroutineScope

/** The search-wait status of an order (RemoteDataSource.fetchStatus); the DI graph hands in its implementation. */
interface StatusApi {
    suspend fun fetchStatus(orderId: Long, isForced: Boolean): StatusResponseDto?
}

/** fetchStatus' IO step: the order's status as the source answers it. */
class FetchStatusBlock(val api: StatusApi, val orderId: Long, val isForced: Boolean, val unused: Any?, val kind: Int) :
    suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = api.fetchStatus(orderId, isForced)
}

/** The status answer; every field may be missing, message explains a failure. */
data class StatusResponseDto(
    val success: Boolean? = null,
    val message: String? = null,
    val data: StatusDataDto? = null,
    val items: List<StatusItemDto>? = null,
)

data class StatusDataDto(
    val title: String? = null,
    val subtitle: String? = null,
    val description: String? = null,
    val icon: String? = null,
)

data class StatusItemDto(val label: String? = null, val value: String? = null)

data class StatusItemModel(val label: String?, val value: String?) {
    // The search-wait screen reads each item as a reason: its code and its shown name.
    val code get() = value
    val name get() = label
}

data class StatusModel(
    val title: String?,
    val subtitle: String?,
    val description: String?,
    val items: List<StatusItemModel>,
    val icon: String?,
)

/** The search-wait screen's name for the status (OrderCoroutineTask kind 0): its message is the description, its hint the icon's text. */
typealias SearchInfo = StatusModel

val StatusModel.message get() = description
val StatusModel.hint get() = icon

/** A reason as a list shows it: its code and its shown name. */
data class NamedCode(val code: String?, val name: String?)
