package com.priravik.feature.menu.presentation

/** Where the menu store sends the screen (its news); ScreenStateHandler 13 opens each. */
sealed class MenuNavigation

/** A link; inApp opens it in the main screen's web page, else outside with the url params. */
data class OpenUrl(val url: String, val inApp: Boolean) : MenuNavigation()

/** A deep link of the app (ScreenLauncher.tryOpenLink). */
data class OpenLink(val link: String) : MenuNavigation()

/** The share sheet for the app's link. */
data class ShareText(val text: String, val subject: String?) : MenuNavigation()

object OpenLogin : MenuNavigation()
object OpenProfile : MenuNavigation()
object ShowMainScreen : MenuNavigation()
object OpenOwnedPayments : MenuNavigation()
object ShowOrderScreen : MenuNavigation()
object OpenPreferences : MenuNavigation()
object OpenJointTrip : MenuNavigation()
object OpenSupport : MenuNavigation()
object OpenAbout : MenuNavigation()
object OpenInbox : MenuNavigation()
