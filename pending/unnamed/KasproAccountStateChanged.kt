package unnamed

/**
 * Состояние аккаунта Kaspro изменилось
 */
data class KasproAccountStateChanged(val account: Account?, val isRegistration: Boolean) : Stateful
