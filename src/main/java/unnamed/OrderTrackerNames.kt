package unnamed

/** A payment method's code, as OrderTracker logs it: its type (PaymentMethodDto.code is its type too). */
val PaymentMethod.code: String
    get() = type

/** A method the account has switched off (TariffFilterFunction.isChargeable): not active (inferred). */
val PaymentMethod.blocked: Boolean
    get() = !active

/** A method paid from an account's balance, which it shows (inferred), rather than from a card. */
val PaymentMethod.isBalanceBased: Boolean
    get() = balanceString.isNotEmpty()
