/*
 * Holds one account record whose constructor properties are each bound to a serialized key through
 * @field:i57, with nested SbpBinding and BankCardDto lists. Every property is nullable and has a
 * default, so the class can be built with no arguments. Active is the one default that is false
 * rather than null.
 */
package unnamed

/**
 * This is not a data class, so equality is by reference. The properties accountId, active and
 * bonusesExpiredIn are var and can change after construction.
 */
class AccountDto (
    @field:i57("ID")
    var accountId: Int? = null,

    @field:i57("Type")
    val type: String? = null,

    @field:i57("Active")
    var active: Boolean? = false,

    @field:i57("Name")
    val name: String? = null,

    @field:i57("ShortName")
    val shortName: String? = null,

    @field:i57("Description")
    val description: String? = null,

    @field:i57("Balance")
    val balance: Double? = null,

    @field:i57("RealBalanceString")
    val realBalanceString: String? = null,

    @field:i57("BalanceString")
    val balanceString: String? = null,

    @field:i57("BonusString")
    val bonusString: String? = null,

    @field:i57("BonusPrompt")
    val bonusPrompt: String? = null,

    @field:i57("BonusSum")
    val bonusSum: String? = null,

    @field:i57("BonusesExpiredIn")
    var bonusesExpiredIn: String? = null,

    @field:i57("CardStatus")
    val cardStatus: String? = null,

    @field:i57("SbpBindings")
    val sbpBindings: List<SbpBinding>? = null,

    @field:i57("BankCards")
    val bankCards: List<BankCardDto>? = null,

    @field:i57("IsCurrent")
    val isCurrent: Boolean? = null,

    @field:i57("Owned")
    val owned: Boolean? = null,

    @field:i57("ReplenishmentScreenSupported")
    val replenishmentScreenSupported: Boolean? = null,

    @field:i57("Debtor")
    val debtor: String? = null,

    @field:i57("CheckCpfRequired")
    val checkCpfRequired: Boolean? = null
)
