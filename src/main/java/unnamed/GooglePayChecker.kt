/*
 * Builds Google Pay JSON requests from remotely configured gateway, merchant id, auth methods and
 * card networks read through gatewayConfig, and sends them through one lazily created client.
 * isGooglePayAvailable suspends until the readiness task completes and maps every outcome to a
 * Boolean, logging failures through dependency. loadPaymentData returns the raw Task for the
 * caller to handle.
 */
package unnamed

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume

class GooglePayChecker(
    private val dependency: AppInfoProvider,
    private val gatewayConfig: ActivityRouter,
) {

    /**
     * Cached client; null until the first getPaymentsClient call, then kept for the life of this
     * object.
     */
    private var paymentsClient: PaymentsClient? = null

    fun getPaymentsClient(context: Context): PaymentsClient {
        // Returns the cached client when present, so only the first call builds options and uses
        // its context; later calls with another context still get that first client.
        return paymentsClient ?: run {
            val optionsBuilder = Wallet.WalletOptions.Builder()
            optionsBuilder.setEnvironment(1)
            val walletOptions = optionsBuilder.build()
            val res = Wallet.getPaymentsClient(context, walletOptions)
            paymentsClient = res
            res
        }
    }

    /** isGooglePayAvailable as the hand-written state machines call it (CoroutineTripLoader 6): the answer, or COROUTINE_SUSPENDED. */
    fun isAvailable(context: Context?, continuation: kotlin.coroutines.Continuation<*>): Any? =
        SuspendUtils.resume(continuation) { isGooglePayAvailable(context!!) }

    suspend fun isGooglePayAvailable(context: Context): Boolean {
        // The readiness check runs inside a 5000 ms withTimeoutOrNull, and the trailing == true
        // turns both a null result and false into false.
        return withTimeoutOrNull(5000L) {
            // Remote auth-method and card-network values are pasted into JSON arrays as they are,
            // so they must already be comma-separated quoted strings, while gateway and merchant
            // id go inside quotes; trimMargin strips each line up to its leading pipe.
            suspendCancellableCoroutine<Boolean> { cont ->
                val isReadyToPayJson = """{
                        |  "apiVersion": 2,
                        |  "apiVersionMinor": 0,
                        |  "allowedPaymentMethods": [
                        |    {
                        |      "type": "CARD",
                        |      "parameters": {
                        |        "allowedAuthMethods": [
                        |          ${gatewayConfig.getRemoteValue("GOOGLE_PAY_ALLOWED_AUTH_METHODS").textOrEmpty()}
                        |        ],
                        |        "allowedCardNetworks": [
                        |          ${gatewayConfig.getRemoteValue("GOOGLE_PAY_ALLOWED_CARD_NETWORKS").textOrEmpty()}
                        |        ]
                        |      },
                        |      "tokenizationSpecification": {
                        |        "type": "PAYMENT_GATEWAY",
                        |        "parameters": {
                        |                "gateway": "${gatewayConfig.getRemoteValue("GOOGLE_PAY_GATEWAY").textOrEmpty()}",
                        |                "gatewayMerchantId": "${gatewayConfig.getRemoteValue("GOOGLE_PAY_GATEWAY_MERCHANT_ID").textOrEmpty()}"
                        |        }
                        |      }
                        |    }
                        |  ]
                        |}""".trimMargin()

                val request = IsReadyToPayRequest.fromJson(isReadyToPayJson)
                val task = getPaymentsClient(context).isReadyToPay(request)
                // The listener resumes the continuation once per completion: true only when the
                // task succeeded with a result of true, otherwise false, after logging a failed
                // task's exception.
                task.addOnCompleteListener { t1: Task<Boolean> ->
                    if (t1.isSuccessful) {
                        cont.resume(t1.result == true)
                    } else {
                        AppLog.logException(dependency, t1.exception)
                        cont.resume(false)
                    }
                }
            }
        } == true
    }

    fun loadPaymentData(context: Context, countryCode: String, currencyCode: String): Task<*> {
        // Unlike the readiness JSON this template has no margin, and its percent tokens are
        // replaced as plain text below; no totalPrice field is included.
        val paymentDataRequestJson = """{
  "transactionInfo": {
    "countryCode": "%COUNTRY_CODE%",
    "currencyCode": "%CURRENCY_CODE%",
    "totalPriceStatus": "NOT_CURRENTLY_KNOWN"
  },
  "allowedPaymentMethods": [
    {
      "parameters": {
        "allowedAuthMethods": [
          %ALLOWED_AUTH_METHODS%
        ],
        "allowedCardNetworks": [
          %ALLOWED_CARD_NETWORKS%
        ]
      },
      "tokenizationSpecification": {
        "parameters": {
          "gateway": "%GATEWAY%",
          "gatewayMerchantId": "%GATEWAY_MERCHANT_ID%"
        },
        "type": "PAYMENT_GATEWAY"
      },
      "type": "CARD"
    }
  ],
  "apiVersion": 2,
  "apiVersionMinor": 0
}"""

        // Each replace swaps every occurrence of one token. Country and currency are upper-cased
        // first, so "ru" and "rub" become "RU" and "RUB"; remote values go in unescaped, under the
        // same array and quoting rules as the readiness JSON.
        val requestJson = paymentDataRequestJson
                .run { replace("%COUNTRY_CODE%", countryCode.uppercase()) }
                .run { replace("%CURRENCY_CODE%", currencyCode.uppercase()) }
                .run { replace("%GATEWAY%", gatewayConfig.getRemoteValue("GOOGLE_PAY_GATEWAY").textOrEmpty()) }
                .run { replace("%GATEWAY_MERCHANT_ID%", gatewayConfig.getRemoteValue("GOOGLE_PAY_GATEWAY_MERCHANT_ID").textOrEmpty()) }
                .run { replace("%ALLOWED_AUTH_METHODS%", gatewayConfig.getRemoteValue("GOOGLE_PAY_ALLOWED_AUTH_METHODS").textOrEmpty()) }
                .run { replace("%ALLOWED_CARD_NETWORKS%", gatewayConfig.getRemoteValue("GOOGLE_PAY_ALLOWED_CARD_NETWORKS").textOrEmpty()) }

        val request = PaymentDataRequest.fromJson(requestJson)
        return getPaymentsClient(context).loadPaymentData(request)
    }
}
