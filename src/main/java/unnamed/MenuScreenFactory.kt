package unnamed

import dagger.internal.Provider

/** SP id 233 (single-check): built over the switching provider that made it; MapScreenController (213) keeps it. */
class MenuScreenFactory(provider: Provider<*>)
