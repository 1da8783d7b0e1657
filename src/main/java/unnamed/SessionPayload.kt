package unnamed

/**
 * SessionFlowCoroutine's payload type (its "StateHolder": each case casts it to its own receiver);
 * imported there under that name, since StateHolder names MainScreenViewModel's state class.
 */
typealias SessionPayload = Any
