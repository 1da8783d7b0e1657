package unnamed

/** The payment account screen as its content sees it: it can switch to the method's details. */
interface PaymentAccountHost {
    fun openDetails()
}
