package unnamed

import com.priravik.priravik.feature.template.EditFavoriteAddressActivity

/** The screen's component under the name the screen asks it as (AppComponent2 implements the injector interface). */
typealias EditFavoriteAddressInjector = EditFavoriteAddressActivity_GeneratedInjector

/**
 * The screen's members injection is ActivityInjector 20's. The screen raises its injected flag
 * before asking (as ActivityInjector does itself), so the flag is lowered for ActivityInjector to run.
 */
fun EditFavoriteAddressInjector.inject(activity: EditFavoriteAddressActivity) {
    activity.injected = false
    ActivityInjector(activity, 20).onContextAvailable(activity)
}
