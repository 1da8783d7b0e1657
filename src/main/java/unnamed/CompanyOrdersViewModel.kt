/*
 * The view model that SyncStateLambda (syncState, loadCurrentOrder) brings in line with stored
 * state: the rider's current and selected company, a company switch, and the current order.
 * Not the trip screen's OrderViewModel2, which shares nothing with it but the name it was called by.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class CompanyOrdersViewModel(
    val repository: CompanyRepository,
    val companySwitcher: CompanySwitcher,
    val orderRepository: CompanyOrderSource,
    val session: CompanySession,
) : ViewModel() {
    var selectedCompany: Company? = null
    val loading = MutableLiveData<Boolean>()
    val pendingCompany = MutableLiveData<Company?>()
    val closeEvent = MutableLiveData<Unit>()
    val order = MutableLiveData<ActiveOrder>()
    val progress = CompanyProgress()

    fun showOrder(order: ActiveOrder) = this.order.setValue(order)

    suspend fun reloadOrders(force: Boolean) = orderRepository.reload(force)

    /** After a confirmed switch the stored company is the selected one, and its orders load afresh. */
    suspend fun onCompanySwitched() {
        repository.save(CompanyState(selectedCompany))
        pendingCompany.postValue(null)
        reloadOrders(true)
    }
}

data class Company(val id: Long?)

data class CompanyState(val company: Company?)

/** Confirmed is false when the backend refused the switch. */
data class CompanySwitchResult(val confirmed: Boolean)

/** An order that is still running, as the company's order list gives it. */
class ActiveOrder(val orderId: Long)

/** Whether a load is running; finish ends it. */
class CompanyProgress {
    val running = MutableLiveData(false)

    fun finish() = running.postValue(false)
}

interface CompanyRepository {
    fun state(): CompanyState

    fun save(state: CompanyState)
}

interface CompanySwitcher {
    /** Success(CompanySwitchResult) or Failure. */
    suspend fun switchCompany(companyId: Long): CalculationResult
}

interface CompanyOrderSource {
    suspend fun findOrder(orderId: Long?, createNewOrder: Boolean): Any?

    suspend fun loadOrder(orderId: Long?): Any?

    suspend fun reload(force: Boolean)
}

interface CompanySession {
    fun currentOrderId(): Long?
}
