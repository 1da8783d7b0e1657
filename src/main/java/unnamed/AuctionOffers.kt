package unnamed

import android.content.Context
import androidx.core.content.ContextCompat
import com.google.gson.reflect.TypeToken
import kotlin.time.Duration
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * The auction offers MapScreenController (SP 213) keeps from the "MAIN" socket channel ("add" and
 * "del" messages), with the small helpers its socket part reads. Written from its uses (inferred).
 */
data class AuctionOfferEntry(
    val id: String?,
    val title: String?,
    val subtitle: String?,
    val description: String?,
    val imageUrl: String?,
    val createdAt: Long?,
    val endsInSeconds: Long,
    val isActive: Boolean?
)

/** A "del" message's body: the id of the offer to drop. */
class DeleteRequest(private val id: String?) {
    fun id(): String? = id
}

/** The offers the socket has added and not removed yet. */
class StorageHolder {
    val offers = MutableStateFlow<List<AuctionOfferEntry>>(emptyList())

    /** Drops every offer of [id]. */
    fun remove(id: String?) = offers.update { list -> list.filterNot { it.id == id } }
}

/** The one offer storage of the app, made on first use; read as a lazy (getValue()). */
object OfferStorage {
    private val holder by lazy { StorageHolder() }

    fun getValue(): Any? = holder
}

/** A store the controller reaches the offers through (its order and session store lazies). */
interface EventSource {
    val storage: OfferStorage
        get() = OfferStorage
}

/** The auction's remaining time as the server last gave it; no source in the first commit sets it yet. */
private val offerTimer = MutableStateFlow<Duration?>(null)

fun CoroutineDispatchers.timerFlow(): Flow<Duration?> = offerTimer

/** An offer's remaining time (DescriptorResolver.resolve / ClockProvider.toMillis in the controller). */
object OfferDeadline {
    fun resolve(timer: Any): Duration? = (timer as? Duration)?.takeIf { it.isPositive() }

    fun toMillis(deadline: Duration): Long = deadline.inWholeMilliseconds
}

/** The Gson type of [type], for fromJson. */
fun <T> JsonType(type: Class<T>): TypeToken<T> = TypeToken.get(type)

/** The job of a scope whose children fail alone. */
object JobCreator {
    fun create(): CompletableJob = SupervisorJob()
}

/** The dispatcher the map controller's own coroutines run on. */
object ControllerDispatchers {
    val dispatcher: CoroutineDispatcher
        get() = BackgroundDispatcher.shared
}

val BackgroundDispatcher.instance: CoroutineDispatcher
    get() = this

/** PackageManager.PERMISSION_GRANTED (0) when [permission] is granted. */
fun Permissions.check(context: Context, permission: String): Int = ContextCompat.checkSelfPermission(context, permission)

/** The socket message's kind as the offer commands name it ("add", "del"): its action. */
fun OutgoingMessage.type(): String? = action

/** The socket message's JSON body. */
fun OutgoingMessage.payload(): String? = data
