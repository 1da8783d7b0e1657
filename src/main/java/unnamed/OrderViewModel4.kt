/*
 * Order view model with loose nullable fields and three observable channels; each public channel
 * property refers to the same object as its mutable counterpart, so it gives no read-only
 * protection.
 */
package unnamed

class OrderViewModel4(
    val repository: LegacyLoginDataHolder,
    val preferences: OrderRepository,
    remoteConfig: RemoteConfig
) : BaseCoroutine() {

    var isActive: Boolean? = null
    var lastMessage: String? = null
    var pendingIds: HashSet<Any>? = null
    var lastId: Long? = null

    val mutableState = EventSubject<Any?>(0)
    val state: EventSubject<Any?> = mutableState

    val mutableEvent = FlowLiveData<Any?>()
    val event: FlowLiveData<Any?> = mutableEvent

    val mutableError = EventSubject<Any?>(0)
    val error: EventSubject<Any?> = mutableError
}
