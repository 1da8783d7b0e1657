/*
 * OrderCoroutineTask's constructors of kinds 4, 2 and 1 and its kinds 1 (a feedback code's name from the ticket
 * messages: FeedBackViewModel.selection, CodeEntry), 2 (a ten-second poll of an order's remote state: OrderWatcher,
 * RemoteOrderState) and
 * else (a trip update with a set and a text, which OrderRepository's sendTripUpdate doesn't take), moved here verbatim
 * (s19/order-a): their owners stand nowhere and nothing constructs these kinds; kind 0 (the cancel reasons' load) is
 * built, and its `when` keeps `else -> Unit`; kind 3 (the order check request) is back in it (s20/order-a).
 */
package unnamed

    /**
     * Kind 4: owner is the repository, while extra and input are the set and string passed to the
     * trip update call in the else branch.
     */
    constructor(owner: OrderRepository, orderId: Long, isForced: Boolean, extra: Set<*>, input: String) :
        this(4, orderId, isForced, owner, extra, input)

    constructor(input: OrderWatcher, orderId: Long) :
        this(2, orderId, false, null, null, input)

    /**
     * Kind 1: extra is an optional start id that is read only when isForced is false, and orderId
     * stays 0 because that branch never uses it.
     */
    constructor(isForced: Boolean, owner: FeedBackViewModel, extra: Long?, input: String) :
        this(1, orderId = 0L, isForced = isForced, owner = owner, extra = extra, input = input)

            1 -> {
                val vm = owner as FeedBackViewModel
                val start = extra as Long?
                val id = if (isForced) vm.lastOrderId else start ?: vm.startTimestamp
                val messages = vm.ticketRepository.fetchTicketMessages()
                val code = input as String
                val entries = if (messages is RequestSuccess<*>) messages.data as List<*>? else null
                // entries is null when the fetch fails, so match is also null and the code is
                // posted with no name.
                val match = entries?.firstOrNull { (it as CodeEntry).code == code } as CodeEntry?
                if (match != null) {
                    vm.selection.postValue(Pair(NamedCode(match.code, match.name), id))
                    return Unit
                }
                vm.selection.postValue(Pair(NamedCode(code, null), id))
                Unit
            }
            2 -> {
                val task = input as OrderWatcher
                // Polls the order every 10 seconds while the scope is active
                while (scope.isActive) {
                    // The wait comes before each fetch, so the first request goes out ten seconds
                    // after start.
                    delay(10000L.milliseconds)
                    val result = task.orderApi.fetchState(orderId)
                    val enabled = task.state.value.enabled
                    if (result is RequestSuccess<*>) {
                        // Refreshes only when the remote enabled flag differs from the local one,
                        // for example remote true against local false.
                        if ((result.data as RemoteOrderState).enabled != enabled) {
                            task.refreshOrder(orderId)
                        }
                    }
                    // A failure calls handleFailure but doesn't end the loop; only cancellation
                    // does.
                    if (result is RequestError) {
                        task.handleFailure()
                    }
                }
                Unit
            }
            else -> {
                val repo = owner as OrderRepository
                repo.tripApi.sendTripUpdate(orderId, isForced, extra as Set<*>, input as String)
            }
