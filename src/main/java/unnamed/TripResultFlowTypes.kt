/*
 * Describes a group of backend requests without running any of them. Each endpoint object wraps
 * one path string in a TripResultEndpoint. Each TypeToken subclass fixes the type Gson parses an
 * answer into. The empty classes are those answer types, and the classes near the end are the
 * bodies sent. RoutePlace.toRequestPoint turns a searched place into the joint trips' point type.
 */
package unnamed

import com.google.gson.reflect.TypeToken

/*
 * What TripResultFlow's calls name and the tree holds nowhere (written from their lines): the
 * endpoints, each a path of our own in the API's form (%s where the call formats the app version or an id),
 * the answers' type tokens, and the bodies and answers, with only the fields the calls use (no field of an
 * answer is read). Nothing calls these requests yet and the backend replacement serves none of them.
 */
class TripResultEndpoint(path: String) : ApiEndpoint5(path)
object UpdateAddressEndpoint { @JvmField val ENDPOINT = TripResultEndpoint("api/v1/address/update") }
object ChangeOrderTypeEndpoint { @JvmField val ENDPOINT = TripResultEndpoint("api/v1/order/type") }
object QueryOrderEndpoint { @JvmField val ENDPOINT = TripResultEndpoint("api/v1/order") }
/**
 * The single %s must be filled by String.format before use, for example with an order id 42 giving
 * "api/v1/order/42/ticket".
 */
object FetchTicketInfoEndpoint { @JvmField val ENDPOINT = TripResultEndpoint("api/v1/order/%s/ticket") }
object UpdateContactEndpoint { @JvmField val ENDPOINT = TripResultEndpoint("api/v1/joint-trips/contact/update") }
/**
 * The %s sits before "v1", so the first format argument goes into the version slot.
 */
object SubmitRecordEndpoint { @JvmField val ENDPOINT = TripResultEndpoint("api/%s/v1/record") }
object SubmitPayloadEndpoint { @JvmField val ENDPOINT = TripResultEndpoint("api/v1/payload") }
/**
 * Two placeholders are filled in order: format(path, "5", 42) gives "api/5/v1/order/42/member",
 * and too few arguments throws MissingFormatArgumentException.
 */
object UpdateMemberInfoEndpoint { @JvmField val ENDPOINT = TripResultEndpoint("api/%s/v1/order/%s/member") }
object FetchExpiryEndpoint { @JvmField val ENDPOINT = TripResultEndpoint("api/v1/expiry/%s") }
object CreateContactEndpoint { @JvmField val ENDPOINT = TripResultEndpoint("api/v1/joint-trips/contact") }
object RouteSearchEndpoint { @JvmField val ENDPOINT = TripResultEndpoint("api/v1/joint-trips/routes") }
object UpdateEmailEndpoint { @JvmField val ENDPOINT = TripResultEndpoint("api/v1/order/email") }
object BindPatternEndpoint { @JvmField val ENDPOINT = TripResultEndpoint("api/v1/pattern/bind") }
object QueryOrderStatusEndpoint { @JvmField val ENDPOINT = TripResultEndpoint("api/%s/v1/order/%s/status") }
object SearchCouponsEndpoint { @JvmField val ENDPOINT = TripResultEndpoint("api/v1/coupons/search") }
object UpdateSeatInfoEndpoint { @JvmField val ENDPOINT = TripResultEndpoint("api/v1/joint-trips/seat") }
object SubmitOptionsEndpoint { @JvmField val ENDPOINT = TripResultEndpoint("api/%s/v1/order/%s/options") }
object ApplyPromoEndpoint { @JvmField val ENDPOINT = TripResultEndpoint("api/v1/promo/apply") }
object SendCodeEndpoint { @JvmField val ENDPOINT = TripResultEndpoint("api/v1/code/send") }
object FetchBannerEndpoint { @JvmField val ENDPOINT = TripResultEndpoint("api/v1/banners") }
object InfoEndpoint { @JvmField val ENDPOINT = TripResultEndpoint("api/v1/info") }
object FetchCurrentUserEndpoint { @JvmField val ENDPOINT = TripResultEndpoint("api/v1/user/current") }
object FetchDetailEndpoint { @JvmField val ENDPOINT = TripResultEndpoint("api/v1/order/detail") }
object FetchOrderDetailEndpoint { @JvmField val ENDPOINT = TripResultEndpoint("api/v1/order/details") }
object VerifyIdentityEndpoint { @JvmField val ENDPOINT = TripResultEndpoint("api/v1/identity/verify") }
object FetchAgreementEndpoint { @JvmField val ENDPOINT = TripResultEndpoint("api/v1/agreement") }

/**
 * Subclassing TypeToken keeps the generic argument available at runtime, which gives a Gson call a
 * type such as List<TaxiMeterValue> that erasure would otherwise lose.
 */
class OrderByIdTypeToken : TypeToken<TaxiMeterValue>()
class TicketInfoTypeToken : TypeToken<TicketInfo>()
class SubmitRecordTypeToken : TypeToken<MoscowTravelCardStatus>()
class PayloadTypeToken : TypeToken<TariffInfo>()
class MemberInfoTypeToken : TypeToken<NavigationPath>()
/**
 * With List<Any?>, Gson builds each element from JSON as maps, lists, strings and Doubles, so a
 * number 3 comes back as 3.0.
 */
class RouteSearchTypeToken : TypeToken<List<Any?>>()
class EmailTypeToken : TypeToken<ServiceOrderTypesWrapper>()
/**
 * EmailTypeToken, RemoveFavoriteTypeToken and RemoveItemTypeToken all parse into the same
 * ServiceOrderTypesWrapper.
 */
class RemoveFavoriteTypeToken : TypeToken<ServiceOrderTypesWrapper>()
class RemoveItemTypeToken : TypeToken<ServiceOrderTypesWrapper>()
class ReservedSeatsTypeToken : TypeToken<List<TaxiMeterValue>>()
class OrderStatusTypeToken : TypeToken<WarningBanner>()
class SeatInfoTypeToken : TypeToken<TariffInformation>()
class SuccessMessageRequest : TypeToken<ModelId>()
class PromoCodeTypeToken : TypeToken<PromoCodeResponse>()
class SendCodeTypeToken : TypeToken<Any>()
class ListTypeReference2 : TypeToken<List<Any?>>()
class InfoTypeToken : TypeToken<Any>()
class CurrentUserTypeToken : TypeToken<TariffsRequest>()
class FetchDetailTypeToken : TypeToken<FetchDetailResponse>()
class OrderDetailTypeToken : TypeToken<OrderDetailResponse>()
/**
 * The whole answer is read as one JSON string.
 */
class VerifyIdentityTypeToken : TypeToken<String>()
class AgreementTypeToken : TypeToken<ServiceTypeCardBinding>()

/**
 * These answer classes declare no fields, so by default Gson builds an instance and skips every
 * field the JSON holds.
 */
class TaxiMeterValue
class TicketInfo
class MoscowTravelCardStatus
class NavigationPath
class ServiceOrderTypesWrapper
class WarningBanner
class TariffInformation
class ModelId
class PromoCodeResponse
class TariffsRequest
class FetchDetailResponse
class OrderDetailResponse
class ServiceTypeCardBinding

class OrderLauncher(val payload: Map<String, Any?>?)
class QuickAction(val id: Long, val text: String?)
/**
 * ContactBody requires both points, a name and a phone. RouteSearchBody below lets each of its
 * fields be null.
 */
class ContactBody(val from: JointTripRoutePoint, val to: JointTripRoutePoint, val name: String, val phone: String)
class SeatInfoBody(val placeId: Int?, val orderId: Long?, val point: RoutePoint2)
class RouteSearchBody(val from: JointTripRoutePoint?, val to: JointTripRoutePoint?, val first: String?, val second: String?)

/** A place of searchRoutes, sent as the joint trips' route point. */
class RoutePlace(val latitude: Double?, val longitude: Double?, val placeId: Int?)
/**
 * Copies latitude, longitude and placeId in that order, and passes nulls through unchanged.
 */
fun RoutePlace.toRequestPoint() = JointTripRoutePoint(latitude, longitude, placeId)
