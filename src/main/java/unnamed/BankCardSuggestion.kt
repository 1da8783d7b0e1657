package unnamed

import com.google.gson.reflect.TypeToken

/** The add-bank-card suggestion the remote config entry SHOW_ADD_BANK_CARD_SHEET_AFTER_AUTH holds (BankCardSuggestionHelper). */
data class BankCardSuggestion(
    val title: String?,
    val subtitle: String?,
    val text: String?,
    val buttonText: String?,
    val url: String?,
)

/** Its Gson type. */
class SuggestionType : TypeToken<BankCardSuggestion>()
