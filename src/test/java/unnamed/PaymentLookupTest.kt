/*
 * Checks two lookups over one cached list of payment methods: PaymentMethodsLoader by id and
 * optional type, and ItemLookup by a string.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PaymentLookupTest {

    /**
     * Only id and type vary, with type filling two slots, and the assertions compare whole
     * PaymentMethod objects.
     */
    private fun method(id: Int?, type: String) =
        PaymentMethod(id, true, type, "", "", 0.0, "", "", "", "", "", "", "", emptyList<Any>(), emptyList<Any>(), false, false, false, "", type, false)

    @Test
    fun loadedMethodsAreFoundByIdAndTypeOrByCode() {
        // The list is logged into the cache under "PAYMENT_METHODS", and the remote source gets
        // that cache and null for its other two inputs.
        val cache = ActiveOrderHolder().apply { logOrder(listOf(method(0, "Cash"), method(12, "Card"), method(40, "Kaspro")), "PAYMENT_METHODS") }
        val source = PaymentsRemoteSource(LocationSource.lazy { cache }, LocationSource.lazy { null }, LocationSource.lazy { null })
        val byId = PaymentMethodsLoader(LocationSource.lazy { source })

        assertEquals(method(0, "Cash"), (byId.findById(0, "Cash") as Success).value)
        // With no type the id alone decides; a type that disagrees fails.
        assertEquals(method(12, "Card"), (byId.findById(12, null) as Success).value)
        assertTrue(byId.findById(12, "Cash") is Failure)
        assertTrue(byId.findById(99, null) is Failure)

        val byCode = ItemLookup(dagger.Lazy { source })
        assertEquals(method(40, "Kaspro"), (byCode.getPaymentMethod("Kaspro") as Success).value)
        assertTrue(byCode.getPaymentMethod("Pix") is Failure)
    }
}
