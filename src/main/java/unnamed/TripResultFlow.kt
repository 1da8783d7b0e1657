/*
 * Wraps a set of backend calls as suspend functions that each build one Request2, send it with
 * client.executeWithRetry(request, 0) and turn the response body into a typed result. The URL
 * always comes from requestExecutor.queryHostCandidate applied to an endpoint path, and some paths
 * are first filled by String.format with tokenProvider.appVersion() and/or an id. GET calls put
 * their arguments in query, while PageSource.DEFAULT calls put them in body. Parse failures are
 * caught, logged through GsonHelper.logError and turned into null or an empty list, but anything
 * thrown by executeWithRetry is not caught here and reaches the caller. The class keeps no mutable
 * state, so the calls need no particular order.
 */
package unnamed

import android.content.Context
import unnamed.TripsResponse
import com.priravik.priravik.struct.SearchJointTripsResponse as ExchangedShare
import com.priravik.priravik.struct.SuccessMessageResponse as RouteDraft
import com.priravik.priravik.struct.SuccessMessageResponse as Barcode
import unnamed.TariffDeliveryTimeResponse

/** updateAddress's answer: what its type token (StringListTypeToken) reads, a list of strings. */
private typealias Filter = String

/**
 * Keeps three collaborators as public properties: client sends each request, requestExecutor turns
 * an endpoint path into the URL used, and tokenProvider supplies the app version that some paths
 * are formatted with.
 */
class TripResultFlow(
    context: Context,
    val client: NetworkRouter,
    val tokenProvider: AppInfoProvider,
    val requestExecutor: HostResolver,
    googlePayChecker: GooglePayChecker
) {

    /**
     * Only non-null arguments become query parameters, so a call with all four null sends an empty
     * query. For example, addressId = 5 and house = "12" send addressId=5 and house=12 and nothing
     * else. The parsed list may hold null entries, and the method returns null when parsing
     * throws.
     */
    suspend fun updateAddress(
        addressId: Int?,
        streetId: Int?,
        placeId: Int?,
        house: String?
    ): List<Filter?>? {
        val params = mutableMapOf<String, String>()
        addressId?.let { params["addressId"] = it.toString() }
        streetId?.let { params["streetId"] = it.toString() }
        placeId?.let { params["placeId"] = it.toString() }
        house?.let { params["house"] = it }

        val request = Request2(
            method = HttpMethod.GET,
            url = requestExecutor.queryHostCandidate(UpdateAddressEndpoint.ENDPOINT.path),
            query = params,
            headers = UpdateAddressEndpoint.ENDPOINT.headers
        )
        val response = client.executeWithRetry(request, 0)

        // Gson returns null for a null or empty body, so a null result can mean either no data or
        // a logged parse failure.
        return try {
            GsonHelper.gson.fromJson<List<Filter?>>(response.body, StringListTypeToken().type)
        } catch (t: Throwable) {
            GsonHelper.logError(t)
            null
        }
    }

    /**
     * The response is discarded, so the caller learns of a failure only if executeWithRetry
     * throws.
     */
    suspend fun changeOrderType(orderId: Long, type: String) {
        val params = mutableMapOf<String, String>()
        params["orderId"] = orderId.toString()
        params["type"] = type

        val request = Request2(
            method = HttpMethod.GET,
            url = requestExecutor.queryHostCandidate(ChangeOrderTypeEndpoint.ENDPOINT.path),
            query = params,
            headers = ChangeOrderTypeEndpoint.ENDPOINT.headers
        )
        client.executeWithRetry(request, 0)


    }

    /**
     * Unlike the GET calls, the order id travels in the request body map under orderId, because
     * this request uses PageSource.DEFAULT rather than a query.
     */
    suspend fun queryOrderById(orderId: Long): TaxiMeterValue? {
        val params = mutableMapOf(
            "orderId" to orderId.toString()
        )

        val request = Request2(
            method = HttpMethod.GET,
            url = requestExecutor.queryHostCandidate(QueryOrderEndpoint.ENDPOINT.path),
            body = params,
            headers = QueryOrderEndpoint.ENDPOINT.headers
        )
        val response = client.executeWithRetry(request, 0)

        return try {
            GsonHelper.gson.fromJson<TaxiMeterValue?>(
                response.body,
                OrderByIdTypeToken().type
            )
        } catch (t: Throwable) {
            GsonHelper.logError(t)
            null
        }
    }

    /**
     * The path is formatted with the app version before host resolution. The form map is sent
     * unchanged as the body, and being a LinkedHashMap it keeps the order in which the caller
     * inserted the fields.
     */
    suspend fun submitForm(form: LinkedHashMap<String, String>): OrderStartStatus? {
        val request = Request2(
            method = HttpMethod.GET,
            url = requestExecutor.queryHostCandidate(
                SubmitFormEndpoint.ENDPOINT.path.format(tokenProvider.appVersion())
            ),
            body = form,
            headers = SubmitFormEndpoint.ENDPOINT.headers
        )
        val response = client.executeWithRetry(request, 0)

        return try {
            GsonHelper.gson.fromJson<OrderStartStatus?>(
                response.body,
                FormResultTypeToken().type
            )
        } catch (t: Throwable) {
            GsonHelper.logError(t)
            null
        }
    }

    /**
     * A null id returns null before any request is built, so no network call happens. Otherwise
     * the id's decimal text is passed to String.format on the path, so orderId = 42 supplies "42".
     */
    suspend fun fetchTicketInfo(orderId: Long?): TicketInfo? {
        if (orderId == null) return null

        val request = Request2(
            method = HttpMethod.GET,
            url = requestExecutor.queryHostCandidate(
                FetchTicketInfoEndpoint.ENDPOINT.path.format(orderId.toString())
            ),
            headers = FetchTicketInfoEndpoint.ENDPOINT.headers
        )
        val response = client.executeWithRetry(request, 0)

        return try {
            GsonHelper.gson.fromJson<TicketInfo?>(
                response.body,
                TicketInfoTypeToken().type
            )
        } catch (t: Throwable) {
            GsonHelper.logError(t)
            null
        }
    }

    /**
     * Sends the two route points, name and phone wrapped in a ContactBody. createContact builds
     * the same body but uses another endpoint and parses the answer into a list instead.
     */
    suspend fun updateContact(
        from: JointTripRoutePoint,
        to: JointTripRoutePoint,
        name: String,
        phone: String
    ): ExchangedShare? {
        val request = Request2(
            method = HttpMethod.GET,
            url = requestExecutor.queryHostCandidate(UpdateContactEndpoint.ENDPOINT.path),
            body = ContactBody(from, to, name, phone),
            headers = UpdateContactEndpoint.ENDPOINT.headers
        )
        val response = client.executeWithRetry(request, 0)

        return try {
            GsonHelper.gson.fromJson<ExchangedShare?>(response.body, StructLiveData().type)
        } catch (t: Throwable) {
            GsonHelper.logError(t)
            null
        }
    }

    /**
     * A null payload.payload is replaced by an empty map, so a body is always present. The path is
     * formatted with the app version first.
     */
    suspend fun submitRecord(payload: OrderLauncher): MoscowTravelCardStatus? {
        val request = Request2(
            method = HttpMethod.GET,
            url = requestExecutor.queryHostCandidate(
                SubmitRecordEndpoint.ENDPOINT.path.format(tokenProvider.appVersion())
            ),
            body = payload.payload ?: emptyMap<String, Any?>(),
            headers = SubmitRecordEndpoint.ENDPOINT.headers
        )
        val response = client.executeWithRetry(request, 0)

        return try {
            GsonHelper.gson.fromJson<MoscowTravelCardStatus?>(
                response.body,
                SubmitRecordTypeToken().type
            )
        } catch (t: Throwable) {
            GsonHelper.logError(t)
            null
        }
    }

    /**
     * Sends the same kind of body as submitRecord, with null replaced by an empty map, but its
     * path takes no format arguments and the result is parsed as TariffInfo.
     */
    suspend fun submitPayload(payload: OrderLauncher): TariffInfo? {
        val request = Request2(
            method = HttpMethod.GET,
            url = requestExecutor.queryHostCandidate(SubmitPayloadEndpoint.ENDPOINT.path),
            body = payload.payload ?: emptyMap<String, Any?>(),
            headers = SubmitPayloadEndpoint.ENDPOINT.headers
        )
        val response = client.executeWithRetry(request, 0)

        return try {
            GsonHelper.gson.fromJson<TariffInfo?>(response.body, PayloadTypeToken().type)
        } catch (t: Throwable) {
            GsonHelper.logError(t)
            null
        }
    }

    /**
     * The path receives two format arguments in a fixed order, app version first and order id
     * second. The payload body defaults to an empty map when null.
     */
    suspend fun updateMemberInfo(orderId: Long, payload: OrderLauncher): NavigationPath? {
        val request = Request2(
            method = HttpMethod.GET,
            url = requestExecutor.queryHostCandidate(
                UpdateMemberInfoEndpoint.ENDPOINT.path.format(
                    tokenProvider.appVersion(),
                    orderId
                )
            ),
            body = payload.payload ?: emptyMap<String, Any?>(),
            headers = UpdateMemberInfoEndpoint.ENDPOINT.headers
        )
        val response = client.executeWithRetry(request, 0)

        return try {
            GsonHelper.gson.fromJson<NavigationPath?>(
                response.body,
                MemberInfoTypeToken().type
            )
        } catch (t: Throwable) {
            GsonHelper.logError(t)
            null
        }
    }

    /**
     * A null date returns null without a request. Otherwise the date's decimal text is formatted
     * into the path, and the request carries no body or query.
     */
    suspend fun fetchExpiry(date: Long?): RouteDraft? {
        if (date == null) return null

        val request = Request2(
            method = HttpMethod.GET,
            url = requestExecutor.queryHostCandidate(
                FetchExpiryEndpoint.ENDPOINT.path.format(date.toString())
            ),
            headers = FetchExpiryEndpoint.ENDPOINT.headers
        )
        val response = client.executeWithRetry(request, 0)

        return try {
            GsonHelper.gson.fromJson<RouteDraft>(response.body, SuccessMessageDto().type)
        } catch (t: Throwable) {
            GsonHelper.logError(t)
            null
        }
    }

    /**
     * Sends the same ContactBody as updateContact, but to the create endpoint, and parses a list
     * of Barcode.
     */
    suspend fun createContact(
        from: JointTripRoutePoint,
        to: JointTripRoutePoint,
        name: String,
        phone: String
    ): List<Barcode>? {
        val request = Request2(
            method = HttpMethod.GET,
            url = requestExecutor.queryHostCandidate(CreateContactEndpoint.ENDPOINT.path),
            body = ContactBody(from, to, name, phone),
            headers = CreateContactEndpoint.ENDPOINT.headers
        )
        val response = client.executeWithRetry(request, 0)

        return try {
            GsonHelper.gson.fromJson<List<Barcode>?>(
                response.body,
                SuccessMessageList().type
            )
        } catch (t: Throwable) {
            GsonHelper.logError(t)
            null
        }
    }

    /**
     * Never returns null: a null body or a parse failure both give an empty list. Each endpoint
     * point is converted with toRequestPoint only when it is non-null, so a missing from or to is
     * sent as null inside RouteSearchBody.
     */
    suspend fun searchRoutes(
        from: RoutePlace?,
        to: RoutePlace?,
        first: String?,
        second: String?
    ): List<Any?> {
        // This request is sent without endpoint headers
        val request = Request2(
            method = HttpMethod.GET,
            url = requestExecutor.queryHostCandidate(RouteSearchEndpoint.ENDPOINT.path),
            body = RouteSearchBody(from?.toRequestPoint(), to?.toRequestPoint(), first, second)
        )
        val response = client.executeWithRetry(request, 0)

        return try {
            GsonHelper.gson.fromJson<List<Any?>>(
                response.body,
                RouteSearchTypeToken().type
            ) ?: emptyList()
        } catch (t: Throwable) {
            GsonHelper.logError(t)
            emptyList()
        }
    }

    /**
     * Sends the order id as query parameter id together with email, and parses the answer as
     * ServiceOrderTypesWrapper.
     */
    suspend fun updateEmail(orderId: Long, email: String): ServiceOrderTypesWrapper? {
        val request = Request2(
            method = HttpMethod.GET,
            url = requestExecutor.queryHostCandidate(UpdateEmailEndpoint.ENDPOINT.path),
            query = mutableMapOf(
                "id" to orderId.toString(),
                "email" to email
            ),
            headers = UpdateEmailEndpoint.ENDPOINT.headers
        )
        val response = client.executeWithRetry(request, 0)

        return try {
            GsonHelper.gson.fromJson<ServiceOrderTypesWrapper?>(response.body, EmailTypeToken().type)
        } catch (t: Throwable) {
            GsonHelper.logError(t)
            null
        }
    }

    /**
     * Uses the path and headers of ClientGoOutEvent.WAIT_ME and sends the order id as query
     * parameter id. The answer is parsed into the same wrapper type as updateEmail and removeItem.
     */
    suspend fun removeFavorite(orderId: Long): ServiceOrderTypesWrapper? {
        val request = Request2(
            method = HttpMethod.GET,
            url = requestExecutor.queryHostCandidate(ClientGoOutEvent.WAIT_ME.path),
            query = mutableMapOf("id" to orderId.toString()),
            headers = ClientGoOutEvent.WAIT_ME.headers
        )
        val response = client.executeWithRetry(request, 0)

        return try {
            GsonHelper.gson.fromJson<ServiceOrderTypesWrapper?>(
                response.body,
                RemoveFavoriteTypeToken().type
            )
        } catch (t: Throwable) {
            GsonHelper.logError(t)
            null
        }
    }

    /**
     * All ids go into one comma-joined id parameter, so [3, 7, 9] becomes "3,7,9" and an empty
     * list sends an empty value.
     */
    suspend fun deleteItems(ids: ArrayList<Long>): Unit? {
        val request = Request2(
            method = HttpMethod.GET,
            url = requestExecutor.queryHostCandidate(FavoritesDeleteEndpoint.INSTANCE.path),
            query = mutableMapOf("id" to ids.joinToString(",")),
            headers = FavoritesDeleteEndpoint.INSTANCE.headers
        )
        val response = client.executeWithRetry(request, 0)

        return try {
            GsonHelper.gson.fromJson<Unit?>(
                response.body,
                SuccessMessageResponseTypeToken().type
            )
        } catch (t: Throwable) {
            GsonHelper.logError(t)
            null
        }
    }

    /**
     * The four arguments are packed into a FeedbackDto body. The precedence set is passed on as
     * given, so its iteration order decides the order in which it is serialized.
     */
    suspend fun saveSelection(
        orderId: Long,
        isReturnTrip: Boolean,
        precedence: Set<String>,
        commentary: String?
    ): FetchDetailDto? {
        val request = Request2(
            method = HttpMethod.POST,
            url = requestExecutor.queryHostCandidate(SaveSelectionEndpoint.ENDPOINT.path),
            query = authQuery(),
            body = FeedbackDto(orderId, isReturnTrip, precedence, commentary),
            headers = SaveSelectionEndpoint.ENDPOINT.headers
        )
        val response = client.executeWithRetry(request, 0)

        return try {
            GsonHelper.gson.fromJson<FetchDetailDto?>(
                response.body,
                SelectionTypeToken().type
            )
        } catch (t: Throwable) {
            GsonHelper.logError(t)
            null
        }
    }

    /**
     * Returns null without a request when either argument is null. Otherwise the order id fills
     * the ENTER_JOINT_TRIP path, and the seat count is sent as an Int under the capitalised key
     * ReservedSeats.
     */
    suspend fun reserveSeats(seats: Int?, orderId: Long?): List<TaxiMeterValue>? {
        if (orderId == null || seats == null) return null

        val request = Request2(
            method = HttpMethod.GET,
            url = requestExecutor.queryHostCandidate(
                EnterJointTripEndpoint.ENTER_JOINT_TRIP.path.format(
                    orderId.toString()
                )
            ),
            body = mutableMapOf("ReservedSeats" to seats),
            headers = EnterJointTripEndpoint.ENTER_JOINT_TRIP.headers
        )
        val response = client.executeWithRetry(request, 0)

        return try {
            GsonHelper.gson.fromJson<List<TaxiMeterValue>?>(
                response.body,
                ReservedSeatsTypeToken().type
            )
        } catch (t: Throwable) {
            GsonHelper.logError(t)
            null
        }
    }

    /**
     * Both pattern ids are sent as decimal query parameters, and the answer is parsed as a String.
     */
    suspend fun bindPattern(patternId: Long, targetPatternId: Long): String? {
        val request = Request2(
            method = HttpMethod.GET,
            url = requestExecutor.queryHostCandidate(BindPatternEndpoint.ENDPOINT.path),
            query = mutableMapOf(
                "patternId" to patternId.toString(),
                "targetPatternId" to targetPatternId.toString()
            ),
            headers = BindPatternEndpoint.ENDPOINT.headers
        )
        val response = client.executeWithRetry(request, 0)

        return try {
            GsonHelper.gson.fromJson<String?>(response.body, SuccessMessageTypeToken().type)
        } catch (t: Throwable) {
            GsonHelper.logError(t)
            null
        }
    }

    suspend fun queryOrderStatus(
        orderId: Long,
        orderStatus: String?,
        cancel: KeyValue?
    ): WarningBanner? {
        // The body keeps only the parts that are present: orderStatus is added when non-null, and
        // cancelType is added whenever cancel is non-null. In that case a null key becomes an
        // empty string, so a cancel with key null still sends cancelType="".
        val params = mutableMapOf<String, String>()
        orderStatus?.let { params["orderStatus"] = it }
        cancel?.let { params["cancelType"] = it.getKey().orEmpty() }

        // The path takes the app version first and the order id second, the same order as
        // updateMemberInfo.
        val request = Request2(
            method = HttpMethod.GET,
            url = requestExecutor.queryHostCandidate(
                QueryOrderStatusEndpoint.ENDPOINT.path.format(
                    tokenProvider.appVersion(),
                    orderId
                )
            ),
            body = params,
            headers = QueryOrderStatusEndpoint.ENDPOINT.headers
        )
        val response = client.executeWithRetry(request, 0)

        return try {
            GsonHelper.gson.fromJson<WarningBanner?>(
                response.body,
                OrderStatusTypeToken().type
            )
        } catch (t: Throwable) {
            GsonHelper.logError(t)
            null
        }
    }

    /**
     * Never returns null: a null body or a parse failure both give an empty list. placeId may be
     * null inside TariffsDeliveryTimeBody.
     */
    suspend fun searchCoupons(
        placeId: Int?,
        tariffIds: ArrayList<Int>,
        address: RoutePoint2
    ): List<TariffDeliveryTimeResponse?> {
        val request = Request2(
            method = HttpMethod.GET,
            url = requestExecutor.queryHostCandidate(SearchCouponsEndpoint.ENDPOINT.path),
            body = TariffsDeliveryTimeBody(placeId, tariffIds, address),
            headers = SearchCouponsEndpoint.ENDPOINT.headers
        )
        val response = client.executeWithRetry(request, 0)

        return try {
            GsonHelper.gson.fromJson<List<TariffDeliveryTimeResponse?>>(
                response.body,
                ListTypeReference().type
            ) ?: emptyList()
        } catch (t: Throwable) {
            GsonHelper.logError(t)
            emptyList()
        }
    }

    /**
     * Returns the raw response body without Gson parsing, so there is no catch block here and the
     * body comes back as it is, null included.
     */
    suspend fun getCarrierTicket(classId: Int, carrier: Int): String? {
        val request = Request2(
            method = HttpMethod.GET,
            url = requestExecutor.queryHostCandidate(TariffDescriptionEndpoint.ENDPOINT.path),
            query = mutableMapOf(
                "classId" to classId.toString(),
                "carrier" to carrier.toString()
            ),
            headers = TariffDescriptionEndpoint.ENDPOINT.headers
        )
        val response = client.executeWithRetry(request, 0)
        return response.body
    }

    /**
     * placeId and orderId may both be null inside SeatInfoBody. The point is always present.
     */
    suspend fun updateSeatInfo(
        placeId: Int?,
        orderId: Long?,
        point: RoutePoint2
    ): TariffInformation? {
        val request = Request2(
            method = HttpMethod.GET,
            url = requestExecutor.queryHostCandidate(UpdateSeatInfoEndpoint.ENDPOINT.path),
            body = SeatInfoBody(placeId, orderId, point),
            headers = UpdateSeatInfoEndpoint.ENDPOINT.headers
        )
        val response = client.executeWithRetry(request, 0)

        return try {
            GsonHelper.gson.fromJson<TariffInformation?>(
                response.body,
                SeatInfoTypeToken().type
            )
        } catch (t: Throwable) {
            GsonHelper.logError(t)
            null
        }
    }

    /**
     * Uses the path and headers of AddWaitTimeEndpoint.ADD_WAIT_TIME with the order id as query
     * parameter id.
     */
    suspend fun removeItem(orderId: Long): ServiceOrderTypesWrapper? {
        val request = Request2(
            method = HttpMethod.GET,
            url = requestExecutor.queryHostCandidate(AddWaitTimeEndpoint.ADD_WAIT_TIME.path),
            query = mutableMapOf("id" to orderId.toString()),
            headers = AddWaitTimeEndpoint.ADD_WAIT_TIME.headers
        )
        val response = client.executeWithRetry(request, 0)

        return try {
            GsonHelper.gson.fromJson<ServiceOrderTypesWrapper?>(
                response.body,
                RemoveItemTypeToken().type
            )
        } catch (t: Throwable) {
            GsonHelper.logError(t)
            null
        }
    }

    suspend fun submitOptions(
        orderId: Long,
        options: List<QuickAction>?,
    ): ModelId? {
        // Keeps only options whose text is non-null and not blank, and pairs each id's string form
        // with that text. Texts "a", "  " and null therefore give a single entry, and null or
        // empty options still send an empty list under the key options.
        val list = mutableListOf<KeyValue?>()
        options?.forEach {
            it.text?.let { text ->
                if (text.isNotBlank())
                    list.add(KeyValue(it.id.toString(), it.text))
            }
        }

        // The path is formatted with the app version and then the order id before host resolution.
        val request = Request2(
            method = HttpMethod.GET,
            url = requestExecutor.queryHostCandidate(
                SubmitOptionsEndpoint.ENDPOINT.path.format(
                    tokenProvider.appVersion(),
                    orderId
                )
            ),
            body = mutableMapOf("options" to list),
            headers = SubmitOptionsEndpoint.ENDPOINT.headers
        )
        val response = client.executeWithRetry(request, 0)

        return try {
            GsonHelper.gson.fromJson<ModelId?>(
                response.body,
                SuccessMessageRequest().type
            )
        } catch (t: Throwable) {
            GsonHelper.logError(t)
            null
        }
    }

    /**
     * Sends the promo string as-is under query key promo and parses the answer as
     * PromoCodeResponse.
     */
    suspend fun applyPromoCode(promo: String): PromoCodeResponse? {
        val request = Request2(
            method = HttpMethod.GET,
            url = requestExecutor.queryHostCandidate(ApplyPromoEndpoint.ENDPOINT.path),
            query = mutableMapOf("promo" to promo),
            headers = ApplyPromoEndpoint.ENDPOINT.headers
        )
        val response = client.executeWithRetry(request, 0)

        return try {
            GsonHelper.gson.fromJson<PromoCodeResponse?>(response.body, PromoCodeTypeToken().type)
        } catch (t: Throwable) {
            GsonHelper.logError(t)
            null
        }
    }

    suspend fun sendCode(code: String): Any? {
        // replaceFirstChar upper-cases the first letter, so the body key sent is always "Code".
        val request = Request2(
            method = HttpMethod.GET,
            url = requestExecutor.queryHostCandidate(SendCodeEndpoint.ENDPOINT.path),
            body = mutableMapOf("code".replaceFirstChar { it.uppercase() } to code),
            headers = SendCodeEndpoint.ENDPOINT.headers
        )
        val response = client.executeWithRetry(request, 0)

        return try {
            GsonHelper.gson.fromJson<Any?>(response.body, SendCodeTypeToken().type)
        } catch (t: Throwable) {
            GsonHelper.logError(t)
            null
        }
    }

    /**
     * Plain GET with no query or body, and the answer is parsed through ListTypeReference2.
     */
    suspend fun fetchBanner(): List<Unit>? {
        val request = Request2(
            method = HttpMethod.GET,
            url = requestExecutor.queryHostCandidate(FetchBannerEndpoint.ENDPOINT.path),
            headers = FetchBannerEndpoint.ENDPOINT.headers
        )
        val response = client.executeWithRetry(request, 0)

        return try {
            GsonHelper.gson.fromJson<List<Unit>?>(
                response.body,
                ListTypeReference2().type
            )
        } catch (t: Throwable) {
            GsonHelper.logError(t)
            null
        }
    }

    /**
     * An empty mutable query map is passed explicitly, so the request carries no query parameters.
     */
    suspend fun fetchInfo(): Any? {
        val request = Request2(
            method = HttpMethod.GET,
            url = requestExecutor.queryHostCandidate(InfoEndpoint.ENDPOINT.path),
            query = mutableMapOf<String, String>(),
            headers = InfoEndpoint.ENDPOINT.headers
        )
        val response = client.executeWithRetry(request, 0)

        return try {
            GsonHelper.gson.fromJson<Any?>(response.body, InfoTypeToken().type)
        } catch (t: Throwable) {
            GsonHelper.logError(t)
            null
        }
    }

    /**
     * Uses PageSource.DEFAULT with neither body nor query, so only the endpoint's headers identify
     * the request.
     */
    suspend fun fetchCurrentUser(): TariffsRequest? {
        val request = Request2(
            method = HttpMethod.GET,
            url = requestExecutor.queryHostCandidate(FetchCurrentUserEndpoint.ENDPOINT.path),
            headers = FetchCurrentUserEndpoint.ENDPOINT.headers
        )
        val response = client.executeWithRetry(request, 0)

        return try {
            GsonHelper.gson.fromJson<TariffsRequest?>(
                response.body,
                CurrentUserTypeToken().type
            )
        } catch (t: Throwable) {
            GsonHelper.logError(t)
            null
        }
    }

    /**
     * Sends the order id as query parameter id, the same shape as fetchOrderDetail but with a
     * different endpoint and result type.
     */
    suspend fun fetchDetailById(orderId: Long): FetchDetailResponse? {
        val request = Request2(
            method = HttpMethod.GET,
            url = requestExecutor.queryHostCandidate(FetchDetailEndpoint.ENDPOINT.path),
            query = mutableMapOf("id" to orderId.toString()),
            headers = FetchDetailEndpoint.ENDPOINT.headers
        )
        val response = client.executeWithRetry(request, 0)

        return try {
            GsonHelper.gson.fromJson<FetchDetailResponse?>(
                response.body,
                FetchDetailTypeToken().type
            )
        } catch (t: Throwable) {
            GsonHelper.logError(t)
            null
        }
    }

    /**
     * Sends the order id as query parameter id and parses the answer as OrderDetailResponse.
     */
    suspend fun fetchOrderDetail(orderId: Long): OrderDetailResponse? {
        val request = Request2(
            method = HttpMethod.GET,
            url = requestExecutor.queryHostCandidate(FetchOrderDetailEndpoint.ENDPOINT.path),
            query = mutableMapOf("id" to orderId.toString()),
            headers = FetchOrderDetailEndpoint.ENDPOINT.headers
        )
        val response = client.executeWithRetry(request, 0)

        return try {
            GsonHelper.gson.fromJson<OrderDetailResponse?>(
                response.body,
                OrderDetailTypeToken().type
            )
        } catch (t: Throwable) {
            GsonHelper.logError(t)
            null
        }
    }

    /**
     * Both values are put in the query string exactly as given, with no formatting or checks here,
     * and the answer is parsed as a String.
     */
    suspend fun verifyIdentity(identityCard: String, birthDate: String): String? {
        val request = Request2(
            method = HttpMethod.GET,
            url = requestExecutor.queryHostCandidate(VerifyIdentityEndpoint.ENDPOINT.path),
            query = mutableMapOf(
                "identityCard" to identityCard,
                "birthDate" to birthDate
            ),
            headers = VerifyIdentityEndpoint.ENDPOINT.headers
        )
        val response = client.executeWithRetry(request, 0)

        return try {
            GsonHelper.gson.fromJson<String?>(response.body, VerifyIdentityTypeToken().type)
        } catch (t: Throwable) {
            GsonHelper.logError(t)
            null
        }
    }

    /**
     * Plain GET with no arguments, and the answer is parsed as ServiceTypeCardBinding.
     */
    suspend fun fetchAgreement(): ServiceTypeCardBinding? {
        val request = Request2(
            method = HttpMethod.GET,
            url = requestExecutor.queryHostCandidate(FetchAgreementEndpoint.ENDPOINT.path),
            headers = FetchAgreementEndpoint.ENDPOINT.headers
        )
        val response = client.executeWithRetry(request, 0)

        return try {
            GsonHelper.gson.fromJson<ServiceTypeCardBinding?>(
                response.body,
                AgreementTypeToken().type
            )
        } catch (t: Throwable) {
            GsonHelper.logError(t)
            null
        }
    }

    /**
     * Plain GET with no arguments, and the answer is parsed as Collector. As in the other calls, a
     * null result can mean an empty body or a logged parse failure.
     */
    suspend fun fetchConfig(): Collector? {
        val request = Request2(
            method = HttpMethod.GET,
            url = requestExecutor.queryHostCandidate(FetchConfigEndpoint.ENDPOINT.path),
            headers = FetchConfigEndpoint.ENDPOINT.headers
        )
        val response = client.executeWithRetry(request, 0)

        return try {
            GsonHelper.gson.fromJson<Collector?>(response.body, ConfigTypeToken().type)
        } catch (t: Throwable) {
            GsonHelper.logError(t)
            null
        }
    }


    suspend fun fetchArchivedOrders(archiveOrderDate: Long?): TripsResponse? {
        val params = mutableMapOf<String, String?>()
        // A null date is sent as an empty archiveOrderDate value rather than being left out,
        // unlike updateAddress, which drops null arguments.
        params["archiveOrderDate"] = archiveOrderDate?.toString() ?: ""
        // the rider's auth key, as the requests that name their rider send it.
        authQuery().forEach { (k, v) -> params[k] = v?.toString() }

        val request = Request2(
            method = HttpMethod.GET,
            url = requestExecutor.queryHostCandidate(FetchArchivedOrdersEndpoint.ENDPOINT.path),
            query = params,
            headers = FetchArchivedOrdersEndpoint.ENDPOINT.headers
        )
        val response = client.executeWithRetry(request, 0)

        return try {
            GsonHelper.gson.fromJson<TripsResponse?>(
                response.body,
                ArchivedOrdersTypeToken().type
            )
        } catch (t: Throwable) {
            GsonHelper.logError(t)
            null
        }
    }

    // ReviewLoadCoroutine's review form of an order (its items: options as SimpleItem); a path of our own, as the
    // first commit names none. A failed request or an unparsable answer is a Failure.
    suspend fun loadFormFields(orderId: Long): CalculationResult = try {
        val request = Request2(method = HttpMethod.GET, url = requestExecutor.queryHostCandidate("api/v1/order/$orderId/review/form"), query = authQuery())
        val body = client.executeWithRetry(request, 0).body
        Success(GsonHelper.gson.fromJson<List<SimpleItem>>(body, object : com.google.gson.reflect.TypeToken<List<SimpleItem>>() {}.type).orEmpty())
    } catch (t: Throwable) {
        Failure(t)
    }

    // the signed-in rider's auth key, as the requests that name their rider send it (authKey in the query).
    private val appContext = context.applicationContext

    fun authQuery(): Map<String, Any?> =
        ((appContext as ComponentHolder).getComponent() as AppComponent).userRepositoryProvider.get().authQuery()
}
