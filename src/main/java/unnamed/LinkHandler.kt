package unnamed

import android.content.Context

/** SP id 187: SupportRepository (185) takes it lazily and reads no member of it. */
class LinkHandler(environment: LocationSource, accountRepository: LocationSource, context: Context)
