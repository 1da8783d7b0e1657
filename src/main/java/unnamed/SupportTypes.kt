package unnamed

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter

/*
 * Types that first-commit support files name and no file of the commit holds, under any name;
 * each is written in its plainest form from the lines that use it, with only what they read.
 */

/** The element types of the Gson type tokens ContentStore, EmptyGenericHolder, ItemContainer, ItemStore, ItemTypeHolder, JobStateHolder, JsonItemListTypeToken and MpTypeToken. */
class StoredContent
class HeldType
class ContainerItem
class StoreItem
class JobState
class JsonItem
class StoredModel

/** A row of a list (ItemListToken, ListItemListState; DrawableListItem is one, with its style). */
abstract class ListItem
class DataSource2

/** The menu's load commands: each loads one of its lists (LoadCustomItemList, LoadHeaderTitle, MenuItemsInput). */
interface LoadAction

/** What FailureResult2 reports. */
interface ResultState

/** The form data of MultiPartFormBody. */
class FormDataList

/** LceState's status; Idle is its default. */
enum class LceStatus { Idle }

/** The two parts of FinishScreen. */
interface FinishResult
interface FinishLink

/** The date of a DateValue row. */
class DateData

/** The bases and parts that leaf classes name: CommonBase, AnalyticsWrapper, DelegatingWrapper, MeasurementEventWrapper, ConnectionFailEvent, AbstractToggleState, DerivedContinuation. */
abstract class BaseComponent
open class WrapperBase(@JvmField val source: WrappedSource)
interface Delegate
open class DelegatingBase(@JvmField val delegate: Delegate)
interface EventContext
open class MeasurementEventBase(@JvmField val context: EventContext)
open class EndpointEvent(@JvmField val name: String, @JvmField val category: String)
abstract class BaseState
open class BoundView(@JvmField val key: Any?)
class ViewSpec(@JvmField val key: Any?)

/** The interfaces that FailureListener2, FragmentNavigatorOwner, FloatSeries, Aggregator, KeyedHandler and BaseConstraintLayout extend or name. */
interface BaseListener
interface ComponentOwner
interface NavigatorComponent
interface SeriesSnapshot
interface AggregatorBase
interface AggregationKey
interface ActionSink
interface HandlerKey
class HandlerException : Exception()
interface ComponentView

/** What FmHolder and ClientHolder hold. */
interface FmComponent
interface ClientRepository
class ClientHelper(@JvmField val kind: Int)

/** ButtonModel's kind (its name is the row's type). */
enum class ButtonType

/** The values ConstantsHolder and DefaultsHolder read when they load. */
object SharedConstants {
    @JvmField var VALUE = 0
}
object DefaultValues {
    @JvmField var currentVersion = 0
}

/** applyOperations' steps and the list it applies them to. */
enum class ListOperation { NO_OP, ADD, REMOVE }
interface MutableListTarget {
    suspend fun add(data: Aggregator, index: Int)
    suspend fun remove(data: Aggregator, index: Int)
    /** Empties the list (InitialStateLambda's loadAllOrders). */
    suspend fun resetAll()
}

/** What KeyConverter serializes and parses back; its statics write the app's SafeParcelables (WalletAddress) over play-services' SafeParcelWriter. */
interface BaseFlag {
    companion object {
        @JvmStatic fun beginHeader(header: Int, parcel: android.os.Parcel): Int = SafeParcelWriter.beginObjectHeader(parcel)
        @JvmStatic fun writeHeader(parcel: android.os.Parcel, id: Int, size: Int) = parcel.writeInt(size shl 16 or id)
        @JvmStatic fun writeString(parcel: android.os.Parcel, id: Int, value: String?) {
            if (value != null) SafeParcelWriter.writeString(parcel, id, value, false)
        }
        @JvmStatic fun writeParcelable(parcel: android.os.Parcel, id: Int, value: android.os.Parcelable?, flags: Int) {
            if (value != null) SafeParcelWriter.writeParcelable(parcel, id, value, flags, false)
        }
        @JvmStatic fun finishHeader(start: Int, parcel: android.os.Parcel) = SafeParcelWriter.finishObjectHeader(parcel, start)
    }
}

/** What a FunctionalAdapter holder is built on: the item view. */
class AdapterSettings(@JvmField val itemView: android.view.View)

// The element types of Gson type tokens, the sealed parents of event and command leaves, and the types of interface
// members and fields that first-commit classes name.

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

/** TypedBaseHolder's element. */
class HolderItem

/** OtherValue's parent. */
interface ValueVariant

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

