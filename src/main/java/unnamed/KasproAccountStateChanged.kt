package unnamed

import unnamed.AccountDto as Account

/**
 * Состояние аккаунта Kaspro изменилось
 */
data class KasproAccountStateChanged(val account: Account?, val isRegistration: Boolean) : Stateful
