package unnamed

import android.content.Context

/** SwitchingProvider id 335. No caller reads a member of it. */
class ThemeManager(context: Context, environment: LocationSource)
