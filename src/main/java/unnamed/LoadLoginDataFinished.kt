/*
 * Event carrying loaded login data, menu state and the authorization flag.
 */
package unnamed

data class LoadLoginDataFinished(
    val loginData: TimeValue?,
    val menuState: MenuStateModel?,
    val isAuthorized: Boolean,
) : ListEvent
