/*
 * OrderCoroutineTask's constructor of kind 4 and its
 * else (a trip update with a set and a text, which OrderRepository's sendTripUpdate doesn't take), moved here verbatim
 * (s19/order-a): their owners stand nowhere and nothing constructs these kinds; kind 0 (the cancel reasons' load) is
 * built, and its `when` keeps `else -> Unit`; kind 3 (the order check request) is back in it (s20/order-a); kind 1 (a feedback code's name from the
 * feedback's config, its constructor with it) is back in it (s23/orderb); kind 2 (a ten-second poll of an order's remote state) with its constructor is back in it,
 * OrderWatcher and RemoteOrderState written from its lines (s25/ob).
 */
package unnamed

    /**
     * Kind 4: owner is the repository, while extra and input are the set and string passed to the
     * trip update call in the else branch.
     */
    constructor(owner: OrderRepository, orderId: Long, isForced: Boolean, extra: Set<*>, input: String) :
        this(4, orderId, isForced, owner, extra, input)

            else -> {
                val repo = owner as OrderRepository
                repo.tripApi.sendTripUpdate(orderId, isForced, extra as Set<*>, input as String)
            }
