package unnamed

import com.priravik.priravik.feature.template.EditFavoriteAddressActivity

// what ActionHandler2's kinds 13 and 14 name that nothing in the tree holds (nothing builds
// either kind: no job).

/** A delivery option of the panel's confirm (the built DeliveryOption is the sign-in code's channel). */
data class DeliveryPanelOption(val id: Int?, val isRequired: Boolean)

/** Whether an option must be chosen before the confirm (its own flag). */
object OptionRules {
    @JvmStatic
    fun isRequired(option: DeliveryPanelOption): Boolean = option.isRequired
}

/** The panel's options store: the options it shows by default. */
interface OptionsRepository {
    fun defaultOptions(): Any?
}

/**
 * The favourite-address screen's coroutine block of kind 14 (its [kind] 2): the screen's save, as
 * its own save button does (no line gives the block's body).
 */
class ScreenActionBlock(val activity: EditFavoriteAddressActivity, val completion: Any?, val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? {
        activity.viewModel.saveFavoriteAddress()
        return Unit
    }
}
