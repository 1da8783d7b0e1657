package unnamed

/**
 * A payment method between the account model (PaymentMethod, as the order and the payment account
 * hold it) and the list row the payment screens pass around (PaymentMethodDto). The fields map one
 * to one where both have them (the description is the row's subtitle, the CPF check its
 * confirmation flag, the debtor string its debt, the real balance's text its wallet text); what only one
 * side has takes the other's default.
 */
object PaymentMethodMapper {
    @JvmStatic
    fun toDto(method: PaymentMethod): PaymentMethodDto = PaymentMethodDto(
        id = method.id,
        type = method.type,
        name = method.name,
        isActive = method.active,
        balance = method.balance,
        walletText = method.realBalanceString,
        subtitle = method.description,
        methodType = method.type,
        needsConfirmation = method.checkCpfRequired,
        debtAmount = method.debtor,
        bankCards = method.cards.filterIsInstance<BankCardDto>(),
    )

    /** The same (PaymentAccountObservers: the screen's "payment_method" extra). */
    @JvmStatic
    fun toPaymentMethod(dto: PaymentMethodDto): PaymentMethod = toModel(dto)

    @JvmStatic
    fun toModel(dto: PaymentMethodDto): PaymentMethod = PaymentMethod(
        dto.id, dto.isActive, dto.name, "", dto.subtitle, dto.balance, dto.walletText, "", "", "", "", "", "",
        emptyList<Any>(), emptyList<Any>(), false, false, false, dto.debtAmount.orEmpty(), dto.type,
        dto.needsConfirmation,
    )
}
