package unnamed

/** The reasons offered by the unbind-card poll; the chosen id is reported as bUnbindBankCardPoll's "reason". */
object ReasonsData {
    @JvmField
    val items: List<PollAnswerUi> = listOf(
        PollAnswerUi("safety", "I worry about my card data", "Card data is kept by the payment provider; the app stores only the last digits.", true),
        PollAnswerUi("charges", "I was charged by mistake", "Write to support: they will check the charge and return it if it was wrong.", false),
        PollAnswerUi("cash", "I prefer to pay in cash", "", false),
        PollAnswerUi("other", "Other reason", "", false),
    )
}
