/*
 * Drives a screen that creates, edits and deletes one favorite address, held in the mutable
 * favorite field. loadFavoriteAddress runs first: it fills favorite from the recent entries or
 * from repository.loadItems(), then pushes the name, delete visibility and save state. setAddress,
 * resetAddress, updateName and onAddressSearchResult edit the route's first point, and
 * saveFavoriteAddress and deleteFavoriteAddress launch addTemplate and submitTemplate. Results
 * leave through paired private and public live data fields. Many of these are also exposed under
 * the names the edit screen observes, and each write uses setValue on the main thread and
 * postValue elsewhere.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.core.content.IntentCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.priravik.priravik.feature.address_search.AddressSearchActivity
import com.pyaterochka.client.R
import com.priravik.priravik.struct.SuccessMessageResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.cancellation.CancellationException

class AddFavoriteViewModel(
    private val resourceProvider: ResourceProvider,
    private val repository: LoginApiService,
    private val navigator: FavoriteAnalytics,
    private val analytics: Analytics,
    private val messageDisplay: SharedHelper,
    private val appContext: Context
) : BaseCoroutine() {

    /**
     * State shared by every method below. While it is null, submitTemplate and setAddress return
     * at once and addTemplate posts the missing-name prompt.
     */
    var favorite: Template? = null

    private val loadingLiveData = FlowLiveData<Boolean>()
    val loadingState: FlowLiveData<Boolean> = loadingLiveData
    /**
     * The in-progress flag for both saving and deleting, read as isSaving. It is set true before
     * the IO call and false after it.
     */
    private val loadingFlag = EventSubject<Boolean>(0)
    val loadingFlagState: EventSubject<Boolean> = loadingFlag

    private val successLiveData = FlowLiveData<Boolean>()
    val successState: FlowLiveData<Boolean> = successLiveData

    private val errorLiveData = FlowLiveData<String>()
    val errorState: FlowLiveData<String> = errorLiveData

    private val messageLiveData = FlowLiveData<String>()
    val messageState: FlowLiveData<String> = messageLiveData

    private val nameLiveData = FlowLiveData<String>()
    val nameState: FlowLiveData<String> = nameLiveData

    private val pairLiveData = FlowLiveData<Pair<Int?, Address?>>()
    val pairState: FlowLiveData<Pair<Int?, Address?>> = pairLiveData

    private val finishLiveData = FlowLiveData<Unit>()
    val finishState: FlowLiveData<Unit> = finishLiveData

    private val doneLiveData = EventSubject<Unit>(0)
    val doneState: EventSubject<Unit> = doneLiveData

    private val addressLiveData = EventSubject<String>(0)
    val addressState: EventSubject<String> = addressLiveData

    /**
     * Receives the raw delete response, which may be null. deletedAddressId reacts to it only when
     * success is true.
     */
    private val resultLiveData = EventSubject<SuccessMessageResponse?>(0)
    val resultState: EventSubject<SuccessMessageResponse?> = resultLiveData

    /**
     * Deletes the current favorite by sending a one-element list holding its id as a Long, and
     * returns before any state change when favorite or its id is null. The response message, or an
     * empty string, is shown whatever the outcome. The response is posted before the flag is
     * cleared.
     */
    suspend fun submitTemplate() {
        val orderId = favorite?.id?.toLong() ?: return
        if (Looper.getMainLooper().isCurrentThread) loadingFlag.setValue(true) else loadingFlag.postValue(true)
        val ids = arrayListOf(orderId)
        // The request runs on the IO dispatcher. The posts after it run back in the caller's
        // context.
        val idResult: SuccessMessageResponse? = withContext(Dispatchers.IO) {
            repository.submitRequest(ids)
        }
        val message = idResult?.message.orEmpty()
        messageDisplay.showSaveFavoriteResult(message)
        resultLiveData.postValue(idResult)
        if (Looper.getMainLooper().isCurrentThread) loadingFlag.setValue(false) else loadingFlag.postValue(false)
    }

    /**
     * Validates, then saves. An empty name is first filled from getRemark(). If the name is still
     * empty, or no first point exists, a prompt goes to addressLiveData (read as nameError) and
     * nothing is sent. A null params value also ends the call without any message.
     */
    suspend fun addTemplate(context: Context) {
        if (favorite?.name.isNullOrEmpty()) {
            favorite?.let { it.name = it.getRemark() }
        }

        if (favorite?.name.isNullOrEmpty()) {
            val text = resourceProvider.getStringById(R.string.specify_favorite_name)
            if (Looper.getMainLooper().isCurrentThread) addressLiveData.setValue(text) else addressLiveData.postValue(text)
            return
        }
        // Covers a null favorite or route, an empty route and a null first element, since
        // setAddress can store a null OrderField.
        if (favorite?.route?.firstOrNull() == null) {
            val text = resourceProvider.getStringById(R.string.specify_favorite_address)
            if (Looper.getMainLooper().isCurrentThread) addressLiveData.setValue(text) else addressLiveData.postValue(text)
            return
        }
        val params = favorite?.toParams(context) ?: return
        // Progress starts only after validation passes, so a rejected form never shows the saving
        // state.
        if (Looper.getMainLooper().isCurrentThread) loadingFlag.setValue(true) else loadingFlag.postValue(true)

        val result: SuccessMessageResponse? = withContext(Dispatchers.IO) {
            repository.addTemplate(params)
        }

        // A null response also counts as failure, and its message falls back to the generic error
        // string.
        if (result?.success != true) {
            if (Looper.getMainLooper().isCurrentThread) loadingFlag.setValue(false) else loadingFlag.postValue(false)
            val message = result?.message ?: resourceProvider.getStringById(R.string.ProgramErrorMsg)
            if (Looper.getMainLooper().isCurrentThread) addressLiveData.setValue(message) else addressLiveData.postValue(message)
            return
        }
        LayoutInflaterUtils.logEvent("sAddTemplateReady", null, 6, navigator.tracker)
        messageDisplay.showSaveFavoriteResult(result?.message.orEmpty())

        // Failures while reloading the list are ignored
        runCatching {
            repository.loadRecentEntries()
        }

        if (Looper.getMainLooper().isCurrentThread) loadingFlag.setValue(false) else loadingFlag.postValue(false)
        // Each done event makes savedAddressId emit the current favorite id.
        if (Looper.getMainLooper().isCurrentThread) doneLiveData.setValue(Unit) else doneLiveData.postValue(Unit)
    }

    // The streams EditFavoriteAddressActivity reads, under its names. Most are the streams above.
    val isLoading: MutableLiveData<Boolean> get() = loadingLiveData
    val isInitLoading: LiveData<Boolean> get() = loadingLiveData
    val isSaving: LiveData<Boolean> get() = loadingFlag
    val nameError: LiveData<String> get() = addressLiveData
    val addressName: LiveData<String> get() = nameLiveData
    val closeEvent: LiveData<Unit> get() = finishLiveData
    /**
     * This field and the three below have no private twin and are written directly through put.
     */
    val isSaveEnabled = FlowLiveData<Boolean>()
    val isDeleteVisible = FlowLiveData<Boolean>()
    val addressSearchIntent = EventSubject<Intent>(0)
    val failure = EventSubject<Exception>(0)

    // A finished save or delete gives the favorite's id, -1 when it has none.
    val savedAddressId: LiveData<Long> = doneLiveData.map { favorite?.id ?: -1L }
    /**
     * Like map, a MediatorLiveData observes its source only while it has an active observer, so a
     * delete is reported only while it is observed.
     */
    val deletedAddressId: LiveData<Long> = MediatorLiveData<Long>().apply {
        addSource(resultLiveData) { if (it?.success == true) value = favorite?.id ?: -1L }
    }

    /**
     * Writes at once on the main thread and posts otherwise. Rapid posts coalesce, so only the
     * last posted value may be delivered.
     */
    private fun <T> MutableLiveData<T>.put(value: T) =
        if (Looper.getMainLooper().isCurrentThread) setValue(value) else postValue(value)

    /**
     * Save is enabled exactly when the route has a non-null first point. It is refreshed after
     * loading and after every route change.
     */
    private fun refreshSaveEnabled() {
        isSaveEnabled.put(favorite?.route?.firstOrNull() != null)
        // The point's card shows the address (pairState: the rider's place, as updateName posts it, and the address, null while none).
        pairLiveData.put(Pair(analytics.settings.lastLocation?.placeId, favorite?.route?.firstOrNull()?.toAddress()))
    }

    /** Loads the favorite with this id from the templates (GetTemplates); -1 or an unknown id starts a new one. */
    suspend fun loadFavoriteAddress(id: Long?) {
        try {
            // A null or negative id skips the list fetch. Any other id is matched against the
            // recent entries fetched on IO.
            val saved = if (id == null || id < 0) null else withContext(Dispatchers.IO) {
                repository.loadRecentEntries()
            }?.firstOrNull { it.id == id }
            // With no match, a fresh template from loadItems() takes its place, so each successful
            // call replaces favorite.
            favorite = saved ?: withContext(Dispatchers.IO) { repository.loadItems() }
            nameLiveData.put(favorite?.name.orEmpty())
            // Delete is offered only for an entry that was found among the saved ones.
            isDeleteVisible.put(saved != null)
            refreshSaveEnabled()
        } catch (e: CancellationException) {
            // Cancellation is rethrown rather than reported through failure. The finally block
            // still clears the loading state.
            throw e
        } catch (e: Exception) {
            failure.put(e)
        } finally {
            loadingLiveData.put(false)
        }
    }

    /**
     * Renames the first point through copy and stores a new ArrayList, so route is replaced and
     * not mutated. With no first point the route is left alone, and the pair carries a null second
     * value.
     */
    fun updateName(name: String) {
        val first = favorite?.route?.firstOrNull()?.copy(name = name)
        first?.let {
            favorite?.route?.let { route ->
                val list = ArrayList(route)
                list[0] = it
                favorite?.route = ArrayList(list)
            }
        }

        val id = analytics.settings.lastLocation?.placeId
        val pair = Pair(id, first?.descriptor)
        if (Looper.getMainLooper().isCurrentThread) pairLiveData.setValue(pair) else pairLiveData.postValue(pair)
    }

    /** updateName's read: the rider's last location is the stored rider's place (CredentialsStore, as OptionsViewModel reads it). */
    private val Analytics.settings: User get() = dagger.hilt.android.EntryPointAccessors.fromApplication(
        appContext, AppComponent::class.java).cityRepositoryProvider.get().getSettings()
    private val User.lastLocation get() = location

    /**
     * Only stores the name. Nothing is posted, and addTemplate reads the name when it runs.
     */
    suspend fun onNameChanged(name: String?) {
        favorite?.name = name
    }

    fun setAddress(point: OrderField?) {
        val template = favorite ?: return
        val route = ArrayList(template.route)
        // An empty route gets the point appended. Otherwise the point replaces index 0 and later
        // points stay: route [A, B] with point C becomes [C, B].
        if (route.isEmpty()) route.add(point) else route[0] = point
        template.route = route
        refreshSaveEnabled()
    }

    fun resetAddress() {
        // An empty route disables save, and refreshSaveEnabled posts a null address in the pair.
        favorite?.route = ArrayList()
        refreshSaveEnabled()
    }

    fun openAddressSearch() {
        // Index 0 matches the point that setAddress writes.
        addressSearchIntent.put(Intent(appContext, AddressSearchActivity::class.java).putExtra("extraPointIndex", 0))
    }

    // The search screen also holds the choice on the map.
    fun openMap() = openAddressSearch()

    fun onAddressSearchResult(resultCode: Int, data: Intent?) {
        // A cancelled result, missing data or a missing address extra is ignored, and the current
        // address is kept.
        if (resultCode != Activity.RESULT_OK || data == null) return
        val address = IntentCompat.getParcelableExtra(data, "address", ParcelableRouteAddress::class.java)?.address ?: return
        setAddress(RoutePoint(null, address).toOrderField())
    }

    /** Saves through TemplateAdd (addTemplate); done gives savedAddressId. */
    fun saveFavoriteAddress() {
        // Returns at once. The outcome arrives later through savedAddressId or nameError.
        launch { addTemplate(appContext) }
    }

    /** Deletes through TemplateDel (submitTemplate); a successful answer gives deletedAddressId. */
    fun deleteFavoriteAddress() {
        launch { submitTemplate() }
    }
}
