/*
 * Loading action that carries login time data and whether the user is authorized.
 */
package unnamed

data class LoadHeaderTitle(
    val loginData: TimeValue?,
    val isAuthorized: Boolean
) : LoadAction
