/*
 * Exposes a user's trip list, empty and loading flags, and the order ids of trips marked
 * DRIVER_SET as observable values for a screen. At construction it checks login. A logged-out user
 * gets an empty list at once. A logged-in user gets the trips cached under "Trips" or, if there
 * are none, a background load. Later lists arrive through onTripsChanged, which drops them while
 * that initial load is still active. Every list is emitted paired with currentTripId.
 */
package unnamed

import android.os.Looper

import kotlin.Pair

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import androidx.lifecycle.asLiveData
import androidx.lifecycle.LiveData
import unnamed.OrderRepository
import unnamed.OrderFlowViewModel

class TripsScreenViewModel(
    val tripsSource: OrderRepository,
    private val ticketStore: TariffGroupRepository,
    private val tripMapper: OrderRepository,
    private val locationProvider: OrderFlowViewModel,
    private val dataSource: DialogAnalytics,
    private val sessionHolder: CredentialsStore,
    private val networkStatus: LegacyLoginDataHolder,
    private val ticketRepository: RouteOptionsResolver,
    private val preferences: CoroutineDispatchers,
    tripLogger: TripLogger
) : BaseCoroutine(), TripsListener {

    /**
     * Starts true for a logged-in user and is cleared only when the background load finishes; a
     * cached list never posts false here.
     */
    private val mutableLoading = FlowLiveData<Boolean>()
    val loading: FlowLiveData<Boolean> = mutableLoading

    val preferenceState = MappedFlow(preferences.observe(), 3).asLiveData()

    val mutableTripsPair =
        FlowLiveData<Pair<List<Trip>, Int>>()
    /**
     * Pairs the trip list with currentTripId, whose value is -1 when the settings hold no user.
     */
    val tripsPair: LiveData<Pair<List<Trip>, Int>> =
        mutableTripsPair.toLiveData()

    private val mutableDriverIds = FlowLiveData<List<Long>>()
    val driverIds: FlowLiveData<List<Long>> = mutableDriverIds

    val mutableEmpty = FlowLiveData<Boolean>()
    val empty: FlowLiveData<Boolean> = mutableEmpty

    /**
     * Set only when init launches a load; while it is active, onTripsChanged ignores incoming
     * lists, so the loaded result is what gets shown.
     */
    private var loadJob: Job? = null

    /**
     * Read on every access, so each new pair carries the user id from the settings at that moment.
     */
    val currentTripId: Int
        get() {
            val user = sessionHolder.getSettings().user

            return user?.userId ?: -1
        }

    init {
        val isLogged = networkStatus.loginData.isLogged()
        mutableLoading.postValue(isLogged)

        // Saved trips are shown right away; otherwise they are loaded in the background.
        // Values are set directly on the main thread and posted from any other thread.
        if (isLogged) {
            // An empty cached list is handled like a missing one and triggers a load.
            val trips = tripLogger.get("Trips") as List<Trip>?
            if (!trips.isNullOrEmpty()) {
                if (Looper.getMainLooper().isCurrentThread) {
                    mutableEmpty.setValue(false)
                } else {
                    mutableEmpty.postValue(false)
                }
                val pair = trips to currentTripId
                if (Looper.getMainLooper().isCurrentThread) {
                    mutableTripsPair.setValue(pair)
                } else {
                    mutableTripsPair.postValue(pair)
                }
            } else {
                if (Looper.getMainLooper().isCurrentThread) {
                    mutableEmpty.setValue(true)
                } else {
                    mutableEmpty.postValue(true)
                }

                // Results are delivered with postValue, which works from whatever thread the
                // coroutine runs on.
                loadJob = launch {
                    val list = loadTrips(tripsSource)

                    mutableLoading.postValue(false)
                    // Derived from the loaded list: a null or zero-size read gives true.
                    mutableEmpty.postValue(list.read.isNullOrEmpty())
                    mutableTripsPair.postValue(list.read to currentTripId)
                }
            }
        } else {
            // At a logged-out start the empty flag is false while the list itself is empty.
            if (Looper.getMainLooper().isCurrentThread) {
                mutableEmpty.setValue(false)
            } else {
                mutableEmpty.postValue(false)
            }
            val pair = emptyList<Trip>() to currentTripId
            if (Looper.getMainLooper().isCurrentThread) {
                mutableTripsPair.setValue(pair)
            } else {
                mutableTripsPair.postValue(pair)
            }
        }

        // Preference collection starts only after the initial trip state has been set.
        preferences.collectIn(this, null, TripsCoroutineBlock(this, null, 18))
    }

    override fun onTripsChanged(trips: List<*>?) {
        val list = trips as List<Trip>?
        // Once loadJob has finished, or if it was never started, every call goes through.
        if (loadJob?.isActive == true) return

        // Any accepted update, even a null list, marks the screen as not empty, and a null list is
        // sent as an empty one.
        mutableEmpty.postValue(false)
        mutableTripsPair.postValue(list.orEmpty() to currentTripId)

        // Example: trips with comments DRIVER_SET, null and DRIVER_SET yield the two matching
        // orderIds in list order. A null list yields an empty id list.
        val driverIds =
            list?.filter { it.comment == "DRIVER_SET" }?.map { it.orderId }

        mutableDriverIds.postValue(driverIds.orEmpty())
    }

    /**
     * Asks ticketRepository for a payment method for the order's account and payment type. It
     * returns the value only on a Success and null for any other result.
     */
    fun loadTrip(order: OrderInfo7) : PaymentMethodModel? {
        return when (val result = ticketRepository.selectPaymentMethod(order.account, order.paymentType)) {
            is Success ->
                result.value as PaymentMethodModel?

            else ->
                null
        }
    }
}

// this trips screen's reads over the build. Its trips source is the orders' repository (the first commit's
// InitialStateLambda reads refreshTrips of it; alias import above), whose load reads the stored trips; the pair's view is
// the live data itself; the session's user is the signed-in location (its userId the city id, as HelloSender reads it);
// signed in is an auth key held, as TripsViewModel.isAuthorized reads it; a trip's comment is its status code and its
// order id its trip id.
private suspend fun loadTrips(source: OrderRepository) = source.loadTrips()
private val List<Trip>.read: List<Trip> get() = this
private fun <T> FlowLiveData<T>.toLiveData(): LiveData<T> = this
private val User.user get() = location
private fun TimeValue?.isLogged() = !this?.authKey.isNullOrBlank()
private val Trip.comment get() = getTripStatusCode()
private val Trip.orderId get() = getTripId()

/** The signed-in user's stream collected into [action] in [owner]'s scope (as ProfileRepository.collectIn runs it). */
private fun CoroutineDispatchers.collectIn(owner: BaseCoroutine, context: kotlin.coroutines.CoroutineContext?, action: Function2<Any?, Any?, Any?>) =
    owner.launch(context ?: kotlin.coroutines.EmptyCoroutineContext) { FlowUtils.collect(observe(), action) }
