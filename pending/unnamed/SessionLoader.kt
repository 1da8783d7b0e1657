package unnamed

import android.content.Context

/** The activity graph's session sources with the app context (AppComponent2.sessionLoader). */
class SessionLoader(
    source: LocationSource,
    network: LocationSource,
    scheduler: LocationSource,
    context: Context,
)
