/*
 * State of the about screen's store (AboutActivity, CopyrightFragment): which page shows, the
 * about text (the copyright page and the menu toggles need it), and the about page's parts.
 */
package unnamed

enum class AboutMode { ABOUT, COPYRIGHT }

/** The about text; null until it is loaded. */
data class PageContent(@JvmField val value: CharSequence? = null)

data class AboutScreenState(
    @JvmField val mode: AboutMode,
    @JvmField val text: PageContent,
    @JvmField val title: String = "",
    @JvmField val links: List<TripLinks?> = emptyList(),
    @JvmField val legalInfo: String = "",
    @JvmField val version: String = "",
)

/** The store's creators (TaskFunction 0, 24) name the state and its mode so. */
typealias AboutState = AboutScreenState
typealias PageType = AboutMode

/** A link of the about page: its name and address. */
typealias TripLinks = LoginAboutApplicationLinkDto
