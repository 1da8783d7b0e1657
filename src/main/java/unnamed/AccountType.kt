package unnamed

/** Payment method types as the methods list gives them (PaymentMethod.type; the backend replacement's "card"). */
object AccountType {
    const val BANK_CARD = "card"
}
