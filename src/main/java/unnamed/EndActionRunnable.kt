package unnamed

import com.priravik.priravik.feature.kaspro.CreateKasproPersonalInfoFragment

/**
 * The end of a fade, by kind. 2: the Kaspro personal-info screen's Next button, faded in or out as
 * the privacy-policy switch turns (KasproCheckedListener 1), ends enabled only when it was turned on.
 */
class EndActionRunnable(private val kind: Int, private val target: Any, private val enabled: Boolean) : Runnable {
    /** 1: the joint trip info's bottom panel slid in (JointTripLayoutRunnable 6): nothing more to do (inferred). */
    constructor(kind: Int) : this(kind, Unit, false)

    override fun run() {
        when (kind) {
            2 -> (target as CreateKasproPersonalInfoFragment).binding.bNext.isEnabled = enabled
        }
    }
}
