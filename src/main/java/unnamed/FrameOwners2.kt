/*
 * Types that first-commit files build on and that the tree holds nowhere under any name (as
 * FrameOwners.kt). The owners of the continuation frames: each the suspend member its frame re-enters, written from
 * the frame's call; the types of the locals a frame saves, of which nothing is read, as bare types. Then the bases
 * and parts of NoOpListener2 and ParserKind, with only what their lines name.
 */
package unnamed

interface SuspendingTask {
    suspend fun execute(arg: Any?): Any?
}

interface ProcessRunner {
    suspend fun run(arg: Any?): Any?
    suspend fun execute(): Any?
}

interface ResultOwner {
    suspend fun resume(): Any?
}

interface RetryingOperation {
    suspend fun retry(attempt: RetryAttempt?): Any?
}

interface RetryAttempt

interface FeatureFlagLoader {
    suspend fun load(): Any?
}

interface FlagEntry
interface FlagResult

interface SuspendingStateLoader {
    suspend fun load(): Any?
}

interface StateLoader {
    suspend fun load(): Any?
}

interface ItemLoader {
    suspend fun load(offset: Int, limit: Int): Any?
}

interface SuspendResultOwner {
    suspend fun collectResult(value: Any?): Any?
}

/** NoOpListener2's base: a listener handed a target and its source, with a count and a set. */
abstract class d99 {
    abstract fun a(target: zna?, source: qna?)
    abstract fun b(): Int
    abstract fun c(): Set<*>
}

interface zna
interface qna

/** ParserKind's converters: each binds a source value type to the typed value it converts to. */
class TypeBinding(@JvmField val from: Class<*>, @JvmField val to: Class<*>, @JvmField val converter: ValueConverter)

abstract class ValueConverter(@JvmField val kind: Int)
class TextValueConverter(kind: Int) : ValueConverter(kind)
class NumberValueConverter(kind: Int) : ValueConverter(kind)
class BooleanValueConverter(kind: Int) : ValueConverter(kind)
class DateValueConverter(kind: Int) : ValueConverter(kind)
class ObjectValueConverter(kind: Int) : ValueConverter(kind)

class SourceValue
class KeyProtoValue
class NumberKeyValue
class BooleanKeyValue
class DateKeyValue
class ObjectKeyValue

/** StatusFetchContinuation's owner: a request's status, which the request's repository loads (the frame saves both). */
interface StatusRequest {
    val repository: StatusRepository
}

interface StatusRepository {
    suspend fun load(request: StatusRequest): Any?
}

object StatusLoader {
    @JvmStatic
    suspend fun load(request: StatusRequest): Any? = request.repository.load(request)
}

/** ResultDelegateContinuation's owner (AppLog.handle): a pending request's call, whose result goes to the delegate with the flag. */
interface PendingRequest {
    val call: ApiCall
}

interface ApiCall {
    suspend fun execute(): Any?
}

interface ResultDelegate {
    fun deliver(result: Any?, flag: Boolean): Any?
}

/** SuspendContinuation4's owner (ShareStartedHelper.share): the captured state shared over the captured handle. */
interface CapturedState {
    suspend fun share(handle: CapturedHandle?): Any?
}

interface CapturedHandle

/** SuspendContinuation6's owner: af1.d, the value the session holds once the step has run (the frame saves the session). */
object af1 {
    @JvmStatic
    suspend fun d(session: ValueHolder?, step: (suspend () -> Any?)?): Any? {
        session?.value = step?.invoke()
        return session?.value
    }
}

/** SuspendJob's state: the service that fetches a key's data, by one of two requests, as a response with a JSON body. */
interface OrderChangeState {
    fun getService(): OrderChangeService
    /** The state ApiClient2.getDeviceSettings shows read-only. */
    val flow: kotlinx.coroutines.flow.StateFlow<Any?>
}

interface OrderChangeService {
    suspend fun fetch(key: String): Any?
    suspend fun fetchAlternative(key: String): Any?
}

class RemoteResponse(@JvmField val body: String?)
