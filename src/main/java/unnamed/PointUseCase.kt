package unnamed

/**
 * The meet points of a route point (ScreenViewModelFactory 12 hands it to MapPointViewModel, which
 * loads them for its point at start), asked of the backend through the app's router as
 * PoiSearchClient asks for places.
 */
class PointUseCase(
    private val apiServiceProvider: LocationSource,
    private val httpServiceProvider: LocationSource
) {
    /** The meet points the backend lists for [point]'s position; none for a point without one. [requestDefaultHints] asks for the default hints too. */
    suspend fun load(requestDefaultHints: Boolean, point: AddressItem?): List<String> {
        val location = point?.address?.location ?: return emptyList()
        val client = apiServiceProvider.get() as NetworkRouter
        val resolver = httpServiceProvider.get() as HostResolver
        val host = resolver.queryHostCandidate(MeetPointsEndpoint.MEET_POINTS.path)
        val request = Request2(
            method = HttpMethod.GET,
            url = host,
            query = mapOf(
                "lat" to location.latitude.toString(),
                "lng" to location.longitude.toString(),
                "defaultHints" to requestDefaultHints.toString()
            ),
            headers = MeetPointsEndpoint.MEET_POINTS.headers,
        )
        val answer = client.executeWithRetry(request, 0)
        return runCatching { GsonHelper.gson.fromJson(answer!!.body, Array<String>::class.java).toList() }.getOrDefault(emptyList())
    }

    /** The rider's own meet location as last kept (MapPointViewModel.resolveAddressPair; no request for it stands in the tree). */
    var location: AppLocation? = null

    suspend fun load(forceRefresh: Boolean): CalculationResult = Success(location)
}

/**
 * The map data ScreenViewModelFactory 12 hands the meet-point panel's view model: its points near a place, of a type,
 * containing an address (MapPointViewModel.fetchPointList), Public.svc GetPointsList asked as PointUseCase asks
 * (inferred from the call's form; the answer read as meet points; the backend replacement doesn't serve it).
 */
class MapRepository(private val apiServiceProvider: LocationSource, private val httpServiceProvider: LocationSource) {
    suspend fun GetPointsList(latitude: Double?, longitude: Double?, PointType: AddressType?, contains: Address?): List<Any?>? {
        val host = (httpServiceProvider.get() as HostResolver).queryHostCandidate(PointsListEndpoint.path)
        val query = mapOf("latitude" to latitude, "longitude" to longitude, "pointType" to PointType?.name, "contains" to contains?.fullAddress)
        val body = (apiServiceProvider.get() as NetworkRouter).executeWithRetry(Request2(HttpMethod.GET, host, query = query), 0).body
        return runCatching { GsonHelper.gson.fromJson<List<MeetPoint>>(body, PointsListType().type) }.getOrNull()
    }
}

private object PointsListEndpoint : ApiEndpoint5("GetPointsList")
private class PointsListType : com.google.gson.reflect.TypeToken<List<MeetPoint>>()

/**
 * A rider's meet location: its meet address and the name the rider gave it, and the address details the saved-location
 * form is prefilled with (AddressLookupCollector 5).
 */
data class AppLocation(
    val MeetAddress: String,
    val CustomName: String,
    val Apartment: String = "",
    val IsPrivateHouse: Boolean = false,
    val Building: String = "",
    val Intercom: String = "",
    val Entrance: String = "",
    val Floor: String = "",
    val Comment: String = "",
    val Street: String = "",
)

/** The holder of the rider's PointUseCase (AddressLookupCollector 5's, ScopedTask 2 hands it in). */
interface PointUseCaseProvider {
    val lazyPointUseCase: Lazy<*>
}

/*
 * The saved-location form AddressLookupCollector 5 prefills (ScopedTask 2): its sections, their fields by kind, and a
 * field's value with whether it is filled.
 */
data class FormSection(val id: String, val enabled: Boolean, val title: String?, val fields: List<LocationFormField>, val extras: Any?)

/** A form field (FormField in AddressLookupCollector's lines; that name is ActionClickListener2's result helper). */
data class LocationFormField(val kind: LocationFieldKind, val value: FieldValue? = null)

data class FieldValue(val text: String, val filled: Boolean)

sealed interface LocationFieldKind
object MeetAddressField : LocationFieldKind
object CustomNameField : LocationFieldKind
object ApartmentField : LocationFieldKind
object BuildingField : LocationFieldKind
object IntercomField : LocationFieldKind
object EntranceField : LocationFieldKind
object FloorField : LocationFieldKind
object CommentField : LocationFieldKind
object StreetField : LocationFieldKind
