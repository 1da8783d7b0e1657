package unnamed

import android.content.Context

/** SP id 185: NotificationScheduler (184) and PushMessageProcessor (257) take it lazily. */
class SupportRepository(
    context: Context,
    analytics: LocationSource,
    imageLoader: LocationSource,
    linkHandler: LocationSource,
    accountRepository: LocationSource
)
