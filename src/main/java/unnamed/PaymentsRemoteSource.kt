package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * The payments' remote source (SP id 113): the user's payment methods (ItemLookup and
 * PaymentMethodsLoader read them through [load]), fetched once through the network router and
 * kept in the in-memory cache (SP id 114).
 */
class PaymentsRemoteSource(val cache: LocationSource, val router: LocationSource, val hostResolver: LocationSource, val auth: LocationSource? = null) {

    /** Success with the list of PaymentMethod, or Failure when the accounts can't be fetched. */
    fun load(): CalculationResult {
        val holder = cache.get() as ActiveOrderHolder
        (holder.get(KEY) as? List<*>)?.let { return Success(it) }
        return try {
            val response = runBlocking(Dispatchers.IO) {
                val url = (hostResolver.get() as HostResolver).queryHostCandidate(AccountsEndpoint.FETCH.path)
                // the rider is named by the auth key of the stored session (the backend knows no other).
                val query = mapOf("authKey" to (auth?.get() as AuthStorage?)?.loadSession()?.authKey)
                (router.get() as NetworkRouter).executeWithRetry(Request2(HttpMethod.GET, url, query = query, headers = AccountsEndpoint.FETCH.headers))
            }
            if (!response.isSuccessful()) return Failure(null)
            val accounts: List<AccountDto?> = GsonHelper.gson.fromJson(response.body, RoomListType().type) ?: emptyList()
            val methods = accounts.filterNotNull().map { it.toPaymentMethod() }
            holder.logOrder(methods, KEY)
            Success(methods)
        } catch (e: Exception) {
            AppLog.logError(this, e)
            Failure(e)
        }
    }

    // the payment list's refresh (PaymentsRepository.refresh).
    /** [load] from the network, the cached list dropped first. */
    fun reload(): CalculationResult {
        (cache.get() as ActiveOrderHolder).logOrder(null, KEY)
        return load()
    }

    private fun AccountDto.toPaymentMethod() = PaymentMethod(
        accountId, active == true, name.orEmpty(), shortName.orEmpty(), description.orEmpty(), balance ?: 0.0,
        realBalanceString.orEmpty(), balanceString.orEmpty(), bonusString.orEmpty(), bonusPrompt.orEmpty(),
        bonusSum.orEmpty(), bonusesExpiredIn.orEmpty(), cardStatus.orEmpty(), sbpBindings.orEmpty(),
        bankCards.orEmpty(), isCurrent == true, owned == true, replenishmentScreenSupported == true,
        debtor.orEmpty(), type.orEmpty(), checkCpfRequired == true,
    )

    companion object {
        const val KEY = "PAYMENT_METHODS"
    }
}
