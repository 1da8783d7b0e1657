package unnamed

import kotlinx.coroutines.CoroutineScope

/** SwitchingProvider id 347. No caller reads a member of it. */
class CellTelemetry(scope: CoroutineScope, cellInfoSource: Any?)
