/*
 * OrderCoroutineTask's constructors of kinds 4 and 2 and its kinds 2 (a ten-second poll of an order's remote state: OrderWatcher,
 * RemoteOrderState) and
 * else (a trip update with a set and a text, which OrderRepository's sendTripUpdate doesn't take), moved here verbatim
 * (s19/order-a): their owners stand nowhere and nothing constructs these kinds; kind 0 (the cancel reasons' load) is
 * built, and its `when` keeps `else -> Unit`; kind 3 (the order check request) is back in it (s20/order-a); kind 1 (a feedback code's name from the
 * feedback's config, its constructor with it) is back in it (s23/orderb).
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
