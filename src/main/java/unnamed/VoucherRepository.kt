package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/** SP id 175: VoucherLoader (174) and VoucherObserver (177) take it lazily and read no member of it. */
class VoucherRepository(scope: CoroutineScope, dispatcher: CoroutineDispatcher, localSource: Any?)
