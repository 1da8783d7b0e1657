package unnamed

import android.content.Context

/**
 * Build switches the Kaspro registration screen reads (CreateKasproPersonalInfoFragment). This tree
 * builds one app, with no "program" build among its variants, so the check answers false.
 */
object BuildChecks {
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    fun isProgramBuild(context: Context): Boolean = false
}
