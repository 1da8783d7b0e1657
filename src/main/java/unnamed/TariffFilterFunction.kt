/*
 * Bundles four unrelated callbacks behind one Function1, chosen by kind. Kind 0 marks an Intent
 * for restart, 1 checks whether a draft allows carrier choice, and 2 detects a button label broken
 * inside a word. Any other value checks whether a payment method is chargeable.
 */
package unnamed

import android.content.Intent
import android.widget.Button

class TariffFilterFunction(val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(it: Any?): Any? = when (kind) {
        0 -> {
            val intent = it as Intent
            intent.putExtra("restart_application", true)
            Unit
        }
        1 -> canChooseCarrier(it as OrderData?)
        2 -> {
            val button = it as Button?
            when {
                // Detects whether the button text was wrapped in the middle of a word
                button != null && button.lineCount > 1 -> runCatching {
                    // Words of the whole text are counted against words taken line by line, and a
                    // word split across lines counts twice. For example, "Order now" laid out as
                    // "Or" and "der now" gives 2 against 3, so the result is true. Any exception,
                    // such as a missing layout, yields false.
                    val textWords = button.text.split("\\s+".toRegex()).filter { it.isNotEmpty() }
                    val fromEachLine = ArrayList<String>().apply {
                        for (i in 0 until (button?.lineCount ?: 0)) {
                            val line = button.text.subSequence(
                                button.layout.getLineStart(i),
                                button.layout.getLineEnd(i),
                            ).toString()
                            addAll(line.split("\\s+".toRegex()).filter { it.isNotEmpty() })
                        }
                    }
                    textWords.size != fromEachLine.size
                }.getOrNull() == true
                else -> false
            }
        }
        else -> isChargeable(it as PaymentMethodModel)
    }

    companion object {
        @JvmField
        val defaultInstance = TariffFilterFunction(0)

        @JvmStatic
        fun canChooseCarrier(draft: OrderData?): Boolean {
            if (draft == null) return false
            val routePoints = draft.routePoints.toList()
            val involvesCarrierChoice = draft.tariffs?.firstOrNull { tariff ->
                tariff.getTaximeter() == 1 || tariff.getRouteMeta()?.getStatus() == 1
            }
            // True with at least one route point plus either a tariff with taximeter 1 or route
            // meta status 1, or more than one point; one point and no such tariff gives false.
            return routePoints.size > 0 &&
                (involvesCarrierChoice != null || (draft.routePoints.firstOrNull() != null && routePoints.size > 1))
        }

        @JvmStatic
        fun isChargeable(payment: PaymentMethodModel): Boolean {
            if (payment.id == 0 || payment.code == "Cash") return false
            if (payment.blocked) return false
            val balanceBased = payment.isBalanceBased
            // Methods that are not balance-based are always chargeable; balance-based ones only
            // when the balance is negative, so -10.0 gives true and 5.0 gives false.
            return balanceBased && payment.balance < 0.0 || !balanceBased
        }
    }
}

// canChooseCarrier reads the tariff's fields as Java getters; the route meta holds no
// status, so that part answers none.
private fun TaxiTariff.getTaximeter(): Int = taximeter
private fun TaxiTariff.getRouteMeta(): TariffRouteMeta? = routeMeta
private fun TariffRouteMeta.getStatus(): Int? = null
