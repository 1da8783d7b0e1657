package unnamed

// Types that first-commit classes name and nothing in the tree holds, each in its plainest form
// (issue 35, infra-b): the element types of Gson type tokens, the sealed parents of event and
// command leaves, and the types of interface members and fields.

/** ParsedEntryTypeToken's element. */
class ParsedEntry

/** ParsedModelTypeToken's element. */
class ParsedModel

/** RecordTypeHolder's element. */
class StoredRecord

/** RequestStateStore's element. */
class RequestState

/** StoredItemState's element. */
class StoredItem

/** TypedHolder's element. */
class HolderValue

/** ScreenStateStore's element. */
class ScreenState

/** PlaceholderListAdapter's element. */
class ProductPlaceholderItemModel

/** TypedBaseHolder's base: a concrete subclass fixing a type argument, as its sibling type tokens do. */
typealias BaseHolder<T> = com.google.gson.reflect.TypeToken<T>

/** TypedBaseHolder's element. */
class HolderItem

/** OtherValue's parent. */
interface ValueVariant

/** SendMenuItemClick's parent. */
interface MenuAction

/** SetReplyTo's parent. */
interface ReplyEvent

/** NoopCallback's parent. */
interface DescriptorHolder

/** SetPaddingAction's parent. */
interface ViewCommand

/** Provider4.getProvider's type. */
interface FragmentContainer

/** ResultCallback2's and ResultCallback4's result. */
class CallbackResult

/** ResultCallback4's task. */
class TaskSpec

/** SyncJobCoroutine's repository: both of its entry points sync. */
interface SyncRepository {
    suspend fun sync()
}

/** SyncJobCoroutine.runForEvent's event. */
class SyncEvent

/** ObservableViewModel's fields. */
class PaymentDisplayInfo

class TaskHandler

/** PlaceCheckRequester's answer: the first commit names no type for it, so Gson reads it as it comes. */
class PlaceCheckTypeToken : com.google.gson.reflect.TypeToken<Any?>()
