package unnamed

/*
 * Types that first-commit support files name and no file of the commit holds, under any name (issue 35);
 * each is written in its plainest form from the lines that use it, with only what they read.
 */

/** The element types of the Gson type tokens ActionResultTypeToken, ContentStore, EmptyGenericHolder, ItemContainer, ItemStore, ItemTypeHolder, JobStateHolder, JsonItemListTypeToken and MpTypeToken. */
class ActionResult
class StoredContent
class HeldType
class ContainerItem
class StoreItem
class StoredItem
class JobState
class JsonItem
class StoredModel

/** A row of a list (ItemListToken, ListItemListState; DrawableListItem is one, with its style). */
abstract class ListItem
class DataSource2

/** The menu's load commands (LoadCustomItemList, LoadHeaderTitle). */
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
}

/** What KeyConverter serializes and parses back. */
interface BaseFlag

/** What a FunctionalAdapter holder is built on: the item view. */
class AdapterSettings(@JvmField val itemView: android.view.View)
