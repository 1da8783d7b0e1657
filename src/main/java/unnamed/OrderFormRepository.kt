package unnamed

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.SupervisorJob

/**
 * SP id 155 (scoped): the order-form startup task (154) and OrderRestorer (178) take it lazily;
 * LogoutInteractor cancels the children of [job], the form's running work, on logout.
 */
class OrderFormRepository(mapper: LocationSource, validator: LocationSource) {
    @JvmField val job: CompletableJob = SupervisorJob()
}
