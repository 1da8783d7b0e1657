package unnamed

import com.priravik.feature.widget.PriravikProgressBar

/**
 * A screen that lays its loader over the content (LoginActivity, CPFActivity,
 * CreateKasproWalletActivity); the fragments it hosts show and hide it through this.
 */
interface LoadingHost {
    fun getLoader(): PriravikProgressBar?

    fun setLoading(showProgress: Boolean)

    fun hideLoading()
}
