package unnamed

import android.view.View

/** Base of the wallet registration steps (CreateKasproWalletActivity): each names its primary button. */
abstract class BaseKasproFragment : BaseFragment() {
    abstract fun getPrimaryButton(): View
}

/** The personal-info step's name for the same base. */
typealias BaseKasproStepFragment = BaseKasproFragment
