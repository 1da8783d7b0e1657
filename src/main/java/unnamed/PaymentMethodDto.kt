package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One row of the payment-method list: an account of the user, or a fixed "add" row made from its
 * type alone ("LocalAddCard", "LocalAddSbp", "LocalAddPix", "LocalRegisterKaspro").
 * Passed as "payment_method" / "extraSelectedPaymentMethod".
 */
@Parcelize
data class PaymentMethodDto(
    val id: Int?,
    val type: String,
    val name: String = "",
    val isActive: Boolean = false,
    val isRemovable: Boolean = false,
    val balance: Double = 0.0,
    val walletText: String = "",
    val subtitle: String = "",
    val methodType: String = "",
    val needsConfirmation: Boolean = false,
    val card: CardInfo? = null,
    val account: AccountInfo? = null,
    /** The debt the account carries, as the backend writes it (blank or null: none). */
    val debtAmount: String? = null,
    /** The method's icon, as the backend gives it (the order panel's payment button loads it). */
    val iconUrl: String? = null,
    /** The method's id outside the app (the premium programme needs one; PaymentDetailsFragment). */
    val externalId: String? = null,
    /** The account's bound cards (the details screen's rows, which can be deleted). */
    val bankCards: List<BankCardDto> = emptyList(),
) : Parcelable {

    constructor(type: String) : this(null, type)

    /** The type is the method's code. */
    val code: String get() = type

    fun cardInfo(): CardInfo? = card

    fun accountInfo(): AccountInfo? = account

    /** The account's number (the payment account screen's title) and its caption (subtitle). */
    val accountNumber: Int? get() = id
    val caption: String get() = subtitle

    @Parcelize
    data class CardInfo(val cardNumber: String) : Parcelable

    @Parcelize
    data class AccountInfo(val accountLabel: String, val displayName: String) : Parcelable
}
