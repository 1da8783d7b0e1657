/*
 * UnbindBankCardPollRationaleFragment's reasonsProvider, which nothing reads; its source
 * (AppComponent.reasonsProviderSource) exists nowhere (DECISION 2, members).
 */
package com.priravik.feature.payment.unbind_bank_card_poll.ui

class UnbindBankCardPollRationaleFragmentLeftOut {
    lateinit var reasonsProvider: CachedProvider
            reasonsProvider = CachedProvider.lazy(appComponent.reasonsProviderSource)
}
