/*
 * Holds four lazily built dependencies whose lookups depend on variant, and casts them to whatever
 * type each method needs, so a method only works with the variant that filled its slots
 * accordingly. selectPaymentMethod walks a fallback chain from the requested method down to cash;
 * isIntercityRoute checks a flag, the tariff group and the straight-line distance; sendChatText
 * awaits chat credentials from two flows and posts a text message.
 */
package unnamed

import com.priravik.domain.model.chat_new.exception.ChatRemoteException

import unnamed.OrderDetailsLoader
import unnamed.ItemLookup
import unnamed.PaymentMethodsLoader
import unnamed.DependencyLookup
import unnamed.DependencyLookup as ComponentLookup
import unnamed.DependencyLookup as ServiceLookup
import unnamed.OrderFlowViewModel
import unnamed.FlowUtils as FlowAwaits
import unnamed.MappedFlow
import unnamed.ChatTokenSource
import unnamed.ChatUserSource

class RouteOptionsResolver(
    firstSource: LocationSource,
    secondSource: LocationSource,
    thirdSource: LocationSource,
    fourthSource: LocationSource,
    variant: Int
) {
    /**
     * Slot names do not fix their contents: settings is read as a boolean use case, an int use
     * case or a chat token source, depending on the method.
     */
    val settings: Lazy<Any>
    val paymentMethods: Lazy<Any>
    val kasproProvider: Lazy<Any>
    val remoteConfig: Lazy<Any>

    init {
        // the variant decides which dependencies fill the four slots
        when (variant) {
            // DependencyLookup, ServiceLookup and ComponentLookup are one class under import
            // aliases, so the branches differ only in the keys passed with each source.
            1 -> {
                this.settings = LazyFactory.create(DependencyLookup(firstSource, 20))
                this.paymentMethods = LazyFactory.create(DependencyLookup(secondSource, 22))
                this.kasproProvider = LazyFactory.create(DependencyLookup(thirdSource, 23))
                this.remoteConfig = LazyFactory.create(DependencyLookup(fourthSource, 24))
            }
            2 -> {
                this.settings = LazyFactory.create(ServiceLookup(firstSource, 13))
                this.paymentMethods = LazyFactory.create(ServiceLookup(secondSource, 14))
                this.kasproProvider = LazyFactory.create(ServiceLookup(thirdSource, 15))
                this.remoteConfig = LazyFactory.create(ServiceLookup(fourthSource, 16))
            }
            else -> {
                this.settings = LazyFactory.create(ComponentLookup(firstSource, 14))
                this.paymentMethods = LazyFactory.create(ComponentLookup(secondSource, 15))
                this.kasproProvider = LazyFactory.create(ComponentLookup(thirdSource, 16))
                this.remoteConfig = LazyFactory.create(ComponentLookup(fourthSource, 17))
            }
        }
    }

    fun selectPaymentMethod(methodId: Int?, methodType: String?): CalculationResult {
        var selected: CalculationResult? = null
        // A null id skips straight to the Kaspro check; a non-Success lookup by id also falls
        // through.
        if (methodId != null) {
            val byId = (this.paymentMethods.value as PaymentMethodsLoader).findById(methodId, methodType)
            if (byId is Success) {
                selected = byId
            }
        }
        if (selected != null) {
            return selected
        }
        val kasproResult = (this.kasproProvider.value as ItemLookup).getPaymentMethod("Kaspro")
        // Kaspro wins only when EWALLET_DEFAULT is on (default false) and its lookup succeeded; it
        // is looked up even when the flag is off.
        if ((this.settings.value as GetBooleanSystemParameterUseCase).getBoolean("EWALLET_DEFAULT", false) && kasproResult is Success) {
            return kasproResult
        }
        val deepLink = this.remoteConfig.value as OrderDetailsLoader
        val methodState = (deepLink.paymentState.value as PaymentStateHolder).state.value
        val paymentMethod = methodState.params["method"]
        // A missing "method" param becomes Int.MAX_VALUE; a non-numeric one makes the cast throw.
        val staticMethod = ((paymentMethod ?: Int.MAX_VALUE) as Number).toInt()
        val typeState = (deepLink.paymentState.value as PaymentStateHolder).state.value
        val typeValue = (typeState.params["method_type"] ?: "") as String
        // Example: params {method: 3, method_type: ""} lead to findById(3, null).
        val paymentMethodType = if (typeValue.length <= 0) null else typeValue
        val deeplinkValue = (deepLink.paymentMethods.value as PaymentMethodsLoader).findById(staticMethod, paymentMethodType)
        if (deeplinkValue is Success) {
            return deeplinkValue
        }
        // Last resort, returned whatever its outcome, Success or not.
        return (this.paymentMethods.value as PaymentMethodsLoader).findById(0, "Cash")
    }

    fun isIntercityRoute(from: Address?, to: Address?): Boolean {
        var result: Boolean = false
        // Both addresses are required and the int parameter, defaulting to 0, must be non-zero.
        if (from != null && to != null
            && (this.settings.value as GetIntSystemParameterUseCase)
                .getInt(0, "OPEN_NEW_TARIFF_CHOOSER_AFTER_ADD_SECOND_ADDRESS") != 0
        ) {
            val tariffs = (this.kasproProvider.value as OrderFlowViewModel).currentState().tariffs
            var distance: Double? = null
            // Null when there are no tariffs; the group is then looked up with a null class id.
            val classId = tariffs?.firstOrNull()?.classId
            val group = (this.remoteConfig.value as TariffGroupRepository).findGroup(classId)
            if (group?.code == "CAR") {
                val start = GeoPoints.toGeoPoint(from)
                val end = GeoPoints.toGeoPoint(to)
                if (start != null && end != null) {
                    distance = GeoMath.distanceBetween(start, end)
                }
                // Distance is truncated and compared strictly: with the default 50000, 50000.7
                // gives false and 50001.2 gives true; missing coordinates count as 0.
                if ((distance ?: 0.0).toLong()
                    > (this.paymentMethods.value as GetLongSystemParameterUseCase)
                        .getLong(50000L, "INTERCITY_ROUTE_MIN_LENGTH")
                ) {
                    result = true
                }
            }
        }
        return result
    }

    suspend fun sendChatText(id: Long, text: String): CalculationResult {
        val chatId = FlowAwaits.awaitFirst(
            MappedFlow(FlowSources.of((this.settings.value as ChatTokenSource).state), 19)
        ) as String
        val token = FlowAwaits.awaitFirst(
            MappedFlow(FlowSources.of((this.paymentMethods.value as ChatUserSource).state), 20)
        ) as String
        val api = this.kasproProvider.value as ChatApi
        val session = this.remoteConfig.value as AppEnvironment
        // The environment is loaded before its current user id is read.
        session.ensureLoaded()
        val userId = session.current.userId
        val payload = MessagePayload("text", MessageContent(MessageContent.Text(text)))
        val messageBody = api.sendMessage(chatId, id, token, userId, payload)
        if (messageBody != null) {
            val code = messageBody.code
            if (code != null && code == 0) {
                return Success(Unit)
            }
        }
        messageBody?.code
        // Any result without code 0, including a null body, becomes a failure carrying the body's
        // message or an empty string.
        return Failure(
            ChatRemoteException(
                messageBody?.message.orEmpty()
            )
        )
    }
}
