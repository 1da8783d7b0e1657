package unnamed

/*
 * Types that first-commit files of parts login and misc name and no file of the commit holds, under any name;
 * each is written in its plainest form from the lines that use it, with only what they read.
 */

/** The parcelable base of AuthorizationObject (a parcelled object with no fields). */
abstract class ParcelableItem : android.os.Parcelable

/** What KasproAccountStateChanged is: a state change of the wallet. */
interface Stateful

/** LazyProvider's two stores: kind 0 reads the first, any other kind the second. */
class StoreProviders(@JvmField val primaryStore: javax.inject.Provider<*>, @JvmField val secondaryStore: javax.inject.Provider<*>)

/** PanelViewModel's data source, which ConnectionStateLambda loads again after a lost connection (a Failure shows the snackbar). */
interface RemoteDataSource4 {
    suspend fun load(): Any
}

/** PanelViewModel's state: a text and two numbers, the second its label (ConnectionStateLambda.updateState). */
data class UiState(val text: String, val value: Int, val label: Int)

/** The panel's one-off scroll and click events (ConnectionStateLambda; the build's ClickAction is a click listener). */
object ScrollAction : UiEvent
object PanelClick : UiEvent

/** AddressSuggestionLoader.resolveAddress's source (slot 12: its dispatcher and the last address) and store (slot 13). */
interface AddressLookup {
    val dispatcher: kotlin.coroutines.CoroutineContext
    suspend fun loadAddress(): CachedAddress?
}
class CachedAddress
class AddressStore(val state: kotlinx.coroutines.flow.MutableStateFlow<CachedAddress?>) {
    /** The saved addresses (ApiClient.getAddresses). */
    val addresses = kotlinx.coroutines.flow.MutableStateFlow<List<AddressEntity>>(emptyList())
}

/** The address as the panel suggests it: the address itself. */
fun toSuggestion(address: CachedAddress): Any = address

/** PreferencesActivity's names: BindingViews is view binding's ViewBindings; NullableHolder the paired dependencies the injector sets (case 9). */
typealias BindingViews = androidx.viewbinding.ViewBindings
typealias NullableHolder = PairedDependencies

/** Two dependencies held together with a kind and a flag (ActivityMembersInjector 9: the analytics and the preferences store, 23). */
class PairedDependencies(val first: Any?, val second: Any?, val kind: Int, val flag: Boolean)

/** ItemsLoader's base and parameters: a use case the preferences screen holds as its view model. */
abstract class UseCase : androidx.lifecycle.ViewModel() {
    abstract suspend fun execute(params: LoadParams): Any?
}
class LoadParams

/** The sources ItemsLoader refreshes in turn before it loads the items again. */
interface AppConfigSource { suspend fun update(params: LoadParams) }
interface StoreRepository { suspend fun refresh() }
interface UserSyncManager { val session: kotlinx.coroutines.flow.StateFlow<SyncSession> }
class SyncSession(val items: kotlinx.coroutines.flow.MutableStateFlow<List<Any?>>)
interface LanguageController { suspend fun reload() }
interface DataRefresher { suspend fun refresh() }
interface ProductSyncController
abstract class ProductSyncControllerImpl : ProductSyncController { abstract fun reset() }
interface ProductSettingsViewModel {
    val settings: ProductSettings
    val repository: ProductRepository
}
interface ProductSettings { fun current(): ProductSelection }
class ProductSelection(val selection: SelectedItem?)
class SelectedItem(val id: Int, val title: String? = null, val subtitle: String? = null)
interface ProductRepository {
    suspend fun select(id: Int)
    suspend fun load(): Any?
}

/**
 * NotificationScheduler.stateFlow's producer (kind 1) and its flow builder: the body stands nowhere in the first
 * commit, so the flow emits nothing (nothing collects it).
 */
class NotificationFlowProducer(val owner: NotificationScheduler, completion: kotlin.coroutines.Continuation<*>?, val kind: Int) :
    suspend (kotlinx.coroutines.flow.FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: kotlinx.coroutines.flow.FlowCollector<Any?>) = Unit
}
fun AndroidUtils.Companion.produceFlow(block: suspend (kotlinx.coroutines.flow.FlowCollector<Any?>) -> Unit) =
    kotlinx.coroutines.flow.flow<Any?> { block(this) }

/** DaoQueryFunction's record (cases 1 to 8 each copy it with one field set to the value): the fields those cases set. */
data class MessageRecord(
    val field0: String? = null, val field1: String? = null, val field2: String? = null, val field4: String? = null,
    val field5: String? = null, val field7: String? = null, val field11: String? = null, val field12: String? = null,
)

/** DaoQueryFunction 22's preferences key; applyValue has no more to write than the key already holds. */
object PrefKeys {
    @Suppress("UNCHECKED_CAST")
    val valueKey = androidx.datastore.preferences.core.stringPreferencesKey("value") as androidx.datastore.preferences.core.Preferences.Key<String?>
    fun applyValue(preferences: androidx.datastore.preferences.core.MutablePreferences, value: String?) = Unit
}

/** MultiTaskSuspendLambda's targets: kind 1 an order action's view model, 2 a selection, any other a position. */
interface OrderActionViewModel {
    val orderInteractor: Any?
    val cache: MutableMap<*, *>
    val actionRepository: OrderActionRepository
    val successEvent: MutableValue<Unit>
    val errorEvent: MutableValue<Exception>
}
interface OrderActionRepository { suspend fun execute(value: Int): Any? }
abstract class OrderInteractorImpl { abstract suspend fun refresh()
    private val serviceOrder = ServiceOrderStore()
    fun serviceOrderState() = serviceOrder }
class ServerResponse(val success: Boolean?, val message: String?)
interface SelectionHandler { fun onSelect(value: Int) }
interface PositionHandler { fun handlePosition(value: Int) }

/** DialogLauncherTask's text source and its dialog's action: the action hands the options to the task's launcher. */
interface TextProvider { suspend fun loadText(): CharSequence? }
class DialogActionHandler(
    val interactor: kotlinx.coroutines.CoroutineScope?, val provider: TextProvider, val activity: androidx.fragment.app.FragmentActivity,
    val executor: androidx.activity.result.ActivityResultLauncher<Any?>, val mode: DialogOptions, val flags: Int,
) : () -> Unit {
    override fun invoke() = executor.launch(mode)
}

/** The types ProviderFactory3's cases cast their provider's instance to; no file reads a member of theirs. */
interface DebtRepository
interface TariffRepository {
    /** The tariffs (CoroutineTripLoader 5, continuation form) and those of the ids given. */
    fun getTariffs(continuation: kotlin.coroutines.Continuation<*>): Any?
    fun filterByIds(tariffs: Collection<*>, ids: List<Int>): List<*>
}
interface ApiService
interface PaymentProvider
interface ReceiptStore
interface CardStore
interface UserStore
interface CityStore
interface AccountStore
interface CouponStore

/** MultiActionFunction 0's row (a title and a value text) and the text dialog's config it fills. */
class ChatBinding(@JvmField val titleView: android.view.View, @JvmField val valueView: android.view.View, @JvmField val phoneInput: android.view.View? = null) {
    /** A search header's content and app bar, as SwitchFunction1 6 reads them. */
    @JvmField var contentLayout: android.view.View? = null
    @JvmField var appBar: android.view.View? = null
}
class DialogConfigBuilder {
    @JvmField var mode = 0
    @JvmField var maxLength = 0
    @JvmField var text: String? = null
    @JvmField var inputType = 0
    @JvmField var title: String? = null
    @JvmField var onResult: Any? = null
}

/** Bound one-argument function reference; functionId picks the call (26: the value view's setText). */
class MergedFunctionReference(arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int, val functionId: Int) :
    kotlin.jvm.internal.FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (functionId) {
            26 -> (receiver as android.widget.TextView).text = p1 as CharSequence?
            else -> throw IllegalArgumentException("functionId $functionId")
        }
        return Unit
    }
}

/** The owner of LanguageContinuation: the suspend load its frame re-enters (index and map are the frame's saved locals). */
interface LanguageRepository {
    suspend fun load(index: Int, map: java.util.LinkedHashMap<*, *>?): Any?
}
