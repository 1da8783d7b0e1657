package unnamed

import kotlin.coroutines.Continuation

/*
 * MessageSender's requests to the shared DataLoader (written from its lines): each is the loader's
 * transform (its loadData), and the report it packs, a throwable with its settings or a text, becomes the
 * loader's data. Nothing builds a MessageSender yet.
 */
@Suppress("UNCHECKED_CAST")
suspend fun DataLoader.runInContext(request: suspend (Any?) -> Any?): Any? = loadData(request as Function2<Any?, Any?, Any?>)

class LoadRequest(val throwable: Throwable, val settings: Any?, completion: Continuation<*>?, val kind: Int) : suspend (Any?) -> Any? {
    override suspend fun invoke(data: Any?): Any? = this
}

class LoadRequestText(val message: String, completion: Continuation<*>?, val kind: Int) : suspend (Any?) -> Any? {
    override suspend fun invoke(data: Any?): Any? = this
}
