/*
 * MapPointViewModel reads its starting values from the screen's Bundle extras: an optional point,
 * its index, the extended-panel flag and the meet-hint flag. It then loads the point state
 * asynchronously into state. fetchPointList queries the repository off the main thread, and
 * resolveAddressPair pairs the saved address with the settings name.
 */
package unnamed

import android.os.Bundle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** BundleUtils.getParcelableCompat under the unqualified name init reads it by. */
private fun <T : android.os.Parcelable> getParcelableCompat(bundle: Bundle?, key: String, cls: Class<T>): T? =
    BundleUtils.getParcelableCompat(bundle, key, cls)

class MapPointViewModel(
    bundle: Bundle?,
    val repository: MapRepository,
    val addressUseCase: TaggedHolder?,
    val locationUseCase: CredentialsStore,
    val pointUseCase: PointUseCase,
    workManager: CoroutineDispatchers,
) : BaseCoroutine() {

    val state = MutableValue<Any?>()
    val observableState = state
    val mutableExtendedPanel = MutableValue<Boolean>()
    val mutablePoint = MutableValue<AddressItem?>()
    val mutableIndexPoint = MutableValue<Int>()
    val mutableTarget = MutableValue<Boolean>()
    val target = mutableTarget
    val mutableFlag = MutableValue<Boolean>()
    val flag = mutableFlag

    init {
        // A missing bundle or a missing key defaults to true.
        val color = bundle?.getBoolean("extraRequestDefaultMeetHints", true) ?: true

        // With no route address or no value, the point stays null. A null title becomes an empty
        // string.
        val point = bundle?.let {
            getParcelableCompat(it, "extraPoint", ParcelableRouteAddress::class.java)
        }?.value?.let { AddressItem(it.title.orEmpty(), it.subtitle, 0, 0, it) }
        mutablePoint.value = point

        mutableIndexPoint.value = bundle?.getInt("extraIndexPoint") ?: 0

        mutableExtendedPanel.value = bundle?.getBoolean("extraExtendedPanel", false) ?: false

        // state is set only after the load finishes, so observers of observableState, which is the
        // same object, must handle the value from before that.
        launch {
            state.value = pointUseCase.load(color, point)
        }
    }

    suspend fun fetchPointList(item: AddressItem?): List<Any?> {
        val loc = item?.latitude
        val lng = item?.longitude
        val type = item?.pointType
        val address = item?.address
        // With a null item, every filter is passed as null. A null repository result becomes an
        // empty list.
        return withContext(Dispatchers.IO) {
            repository.GetPointsList(
                latitude = loc,
                longitude = lng,
                PointType = type,
                contains = address
            )
        } ?: emptyList()

    }

    // Falls back from the meet address to the custom name, then to an empty string.
    suspend fun resolveAddressPair(): Pair<String, String> {
        // A load that is not Ok gives "". MeetAddress " " with CustomName "Home" gives "Home".
        val mainAddress = (
                (pointUseCase.load(forceRefresh = false) as? Ok)?.value as AppLocation?
                )?.let { entity ->
                entity.MeetAddress.ifBlank {
                    entity.CustomName.ifBlank { "" }
                }
            } ?: ""

        val wakeAddress = locationUseCase.getSettings().value
        return mainAddress to wakeAddress
    }
}

/** fetchPointList's filters: the item's position and type. */
private val AddressItem.latitude get() = address.location?.latitude
private val AddressItem.longitude get() = address.location?.longitude
private val AddressItem.pointType get() = address.type

/** resolveAddressPair's names: a load's Ok is its Success (as AddressLookupCollector 5 reads the same load); the wake address is the rider's city's name. */
private typealias Ok = Success
/**
 * This is empty when the settings hold no location.
 */
private val User.value: String get() = location?.name.orEmpty()
