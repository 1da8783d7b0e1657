package unnamed

import android.os.Bundle
import androidx.navigation.NavArgs

/** The rationale screen's argument: the chosen poll reason's id ("rationale_id"; blank when opened directly). */
data class RationaleArgs(val reasonId: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RationaleArgs = RationaleArgs(bundle.getString("rationale_id").orEmpty())
    }
}
