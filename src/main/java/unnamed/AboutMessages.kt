/*
 * Messages the about screen sends to its store; GetAboutTextFinished, GetTitleFinished,
 * GetLinksFinished, LegalInfoFinished and the *CaughtError ones come back from loading.
 */
package unnamed

/** First message: load the about page. */
object AboutLoadAction : TripEvent

/** The about text is being loaded (the reducer keeps the page as it is). */
object AboutLoading : TripEvent

/** The version line is being read (the reducer keeps the page as it is). */
object VersionLoading : TripEvent

/** The version line of the about page. */
data class VersionLoaded(val text: String) : TripEvent

/** Menu: show the about page. */
object AboutClick : TripEvent

/** Menu: show the copyright page. */
object CopyrightClick : TripEvent

/** Toolbar up. */
object BackClick : TripEvent

/** A navigation event of the screen (BaseActivity.dispatchAction), handed on as news. */
data class AboutNavigationAction(val action: Any) : TripEvent
