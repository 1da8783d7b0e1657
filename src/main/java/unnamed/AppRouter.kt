package unnamed

/** A RoutePointsViewModel dependency it keeps without calling a member (ScreenViewModelFactory kind 1: a TariffsSource). */
open class AppRouter

/** The tariffs of the route (ScreenViewModelFactory kinds 1, 18): what it is built from; no caller reads a member yet. */
class TariffsSource(
    val routeRepository: RouteRepository,
    val credentialsStore: CredentialsStore,
    val dispatchers: CoroutineDispatchers,
    val kind: Int,
) : AppRouter() {
    /** The route's tariffs state SuspendingActionLambda 3 reads the selected tariffs from; nothing sets it yet. */
    val flow = kotlinx.coroutines.flow.MutableStateFlow<Any?>(null)

    fun state() = this
}
