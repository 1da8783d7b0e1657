package unnamed

import kotlinx.coroutines.CoroutineScope

/** SP id 190 (scoped): OrderFlowViewModel (189) keeps it as its session store and reads no member of it. */
class ReceiptService(scope: CoroutineScope, receiptSource: Any?, deviceInfo: Any?)
