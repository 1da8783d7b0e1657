/*
 * OrderTracker members nothing calls (grep src+pending) whose types stand nowhere in the tree, moved verbatim (session 5, DECISION 2 applied to members): logErrorType (ErrorType, SilentOrderError, OrderError100-116), logCalculation (PriceInfo with marker/details/price/currency/demand). Left out of the build.
 */
package unnamed

import unnamed.OrderFlowController as Navigator
import java.util.Date
import java.util.Locale
import kotlin.math.ceil

// class OrderTracker members, as they stood:
    fun logErrorType(error: ErrorType?) {
        if (error != null) {
            // SilentOrderError is never logged. Subtypes not listed here are logged with reason
            // -1.
            val reason: Int? = when (error) {
                is SilentOrderError -> null
                is OrderError100 -> 100
                is OrderError101 -> 101
                is OrderError102 -> 102
                is OrderError103 -> 103
                is OrderError104 -> 104
                is OrderError105 -> 105
                is OrderError106 -> 106
                is OrderError107 -> 107
                is OrderError108 -> 108
                is OrderError109 -> 109
                is OrderError110 -> 110
                is OrderError111 -> 111
                is OrderError112 -> 112
                is OrderError113 -> 113
                is OrderError114 -> 114
                is OrderError115 -> 115
                is OrderError116 -> 116
                else -> -1
            }
            if (reason != null) {
                logOrderError(reason)
            }
        }
    }

    fun logCalculation(result: CalculationResult?) {
        result?.let { calculation ->
            val priceInfo = (calculation as? Success)?.let { success -> success.value as PriceInfo? }
            val base = mapOf<String, String?>(
                "uid" to uidProvider.getDisplayText(),
                "status" to when {
                    // Status is "2" on failure, "1" when the marker passes isValidMarker, and "0"
                    // otherwise, including when the marker is missing.
                    calculation is Failure -> "2"
                    priceInfo?.marker?.let(::isValidMarker) == true -> "1"
                    else -> "0"
                },
                "details" to if (priceInfo?.details?.isNotEmpty() == true) "1" else "0",
                "price" to (priceInfo?.price ?: ""),
                "currency_code" to (priceInfo?.currency ?: ""),
                "demand_level" to (priceInfo?.demand).let { demand -> if (demand != null) demand.level else "none" }
            )
            analytics.track(AnalyticsEvent(4, "cPriceCalculated", base))
        }
    }
