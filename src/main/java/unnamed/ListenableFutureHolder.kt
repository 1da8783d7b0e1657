package unnamed

import androidx.concurrent.futures.ResolvableFuture

/** The future CommonUtils.executeAndWrap returns for a [Resolver]: [delegate] holds its value or failure. */
class ListenableFutureHolder(val resolver: Resolver) {
    val delegate: ResolvableFuture<Any?> = ResolvableFuture.create()
}
