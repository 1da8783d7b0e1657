/*
 * Holds one account record whose constructor properties are each bound to a serialized key through
 * @field:SerializedName, with nested SbpBinding and BankCardDto lists. Every property is nullable and has a
 * default, so the class can be built with no arguments. Active is the one default that is false
 * rather than null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * This is not a data class, so equality is by reference. The properties accountId, active and
 * bonusesExpiredIn are var and can change after construction.
 */
class AccountDto (
    @field:SerializedName("ID")
    var accountId: Int? = null,

    @field:SerializedName("Type")
    val type: String? = null,

    @field:SerializedName("Active")
    var active: Boolean? = false,

    @field:SerializedName("Name")
    val name: String? = null,

    @field:SerializedName("ShortName")
    val shortName: String? = null,

    @field:SerializedName("Description")
    val description: String? = null,

    @field:SerializedName("Balance")
    val balance: Double? = null,

    @field:SerializedName("RealBalanceString")
    val realBalanceString: String? = null,

    @field:SerializedName("BalanceString")
    val balanceString: String? = null,

    @field:SerializedName("BonusString")
    val bonusString: String? = null,

    @field:SerializedName("BonusPrompt")
    val bonusPrompt: String? = null,

    @field:SerializedName("BonusSum")
    val bonusSum: String? = null,

    @field:SerializedName("BonusesExpiredIn")
    var bonusesExpiredIn: String? = null,

    @field:SerializedName("CardStatus")
    val cardStatus: String? = null,

    @field:SerializedName("SbpBindings")
    val sbpBindings: List<SbpBinding>? = null,

    @field:SerializedName("BankCards")
    val bankCards: List<BankCardDto>? = null,

    @field:SerializedName("IsCurrent")
    val isCurrent: Boolean? = null,

    @field:SerializedName("Owned")
    val owned: Boolean? = null,

    @field:SerializedName("ReplenishmentScreenSupported")
    val replenishmentScreenSupported: Boolean? = null,

    @field:SerializedName("Debtor")
    val debtor: String? = null,

    @field:SerializedName("CheckCpfRequired")
    val checkCpfRequired: Boolean? = null
)
