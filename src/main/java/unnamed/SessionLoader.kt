package unnamed

import android.content.Context

/** What AppComponent2.sessionLoader builds: its session source, network, scheduler and the app's context (written from that factory; nothing reads a member of it). */
class SessionLoader(sessionSource: LocationSource, network: LocationSource, scheduler: LocationSource, context: Context)
