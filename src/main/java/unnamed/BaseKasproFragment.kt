package unnamed

import android.view.View
import com.priravik.priravik.feature.kaspro.CreateKasproConfirmCodeFragment
import com.priravik.priravik.feature.kaspro.CreateKasproPersonalInfoFragment

/** Base of the wallet registration steps (CreateKasproWalletActivity): each names its primary button. */
abstract class BaseKasproFragment : BaseFragment() {
    abstract fun getPrimaryButton(): View

    /** The base's injection, and the steps' wallet analytics (kind 18), as their activity gets its own (ActivityInjector 17). */
    override fun inject() {
        if (injectionDone) return
        super.inject()
        val analytics = (generatedComponent() as FragmentComponentImpl).appComponent.createWalletInteractor()
        when (this) {
            is CreateKasproPersonalInfoFragment -> this.analytics = analytics
            is CreateKasproConfirmCodeFragment -> this.analytics = analytics
        }
    }
}

/** The personal-info step's name for the same base. */
typealias BaseKasproStepFragment = BaseKasproFragment
