package unnamed

import com.pyaterochka.client.R
import com.priravik.priravik.feature.payments.account.PaymentAccountActivity

/**
 * ReplenishAccountFragment's observers of its LoadingViewModel, told apart by kind (inferred from
 * the streams they watch): 0 data (the replenishment is done: back to the account details through
 * the fragment's errorFragment), 1 error (a snackbar), 2 message (the screen's description text),
 * 3 result (the payment page to open), 4 loading (the sum and the button locked while it runs).
 */
class ReplenishObserver(private val fragment: ReplenishAccountFragment, val kind: Int) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> fragment.errorFragment?.invoke()
            1 -> {
                val error = value as Throwable?
                fragment.showSnackbar { it.message = error?.message ?: fragment.getString(R.string.ProgramErrorMsg) }
            }
            2 -> fragment.binding.replenishDescription.text = (value as? CharSequence) ?: ""
            3 -> {
                val url = value as? String
                if (Results.errorOf(Links.open(fragment.requireContext(), url)) != null) {
                    fragment.showSnackbar { it.message = fragment.getString(R.string.ProgramErrorMsg) }
                }
            }
            else -> {
                val loading = value as Boolean? ?: false
                fragment.binding.replenishDone.isEnabled = !loading
                fragment.binding.tilReplenishSum.isEnabled = !loading
            }
        }
    }
}

/**
 * The replenish screen's way back (AccountActionListener sets it as ReplenishAccountFragment.errorFragment): kind 3
 * loads the account again, whose details then show with the new balance and debt (PaymentAccountObservers 8, 10).
 */
class WriteContext(private val activity: PaymentAccountActivity, val kind: Int) : Function0<Unit> {
    override fun invoke() {
        activity.viewModel.reload()
    }
}
