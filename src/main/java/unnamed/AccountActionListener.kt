/*
 * Handles taps on the account screen's actions and picks one of three flows from the actionType
 * fixed at construction: debt info, premium program or account replenishment. Each flow records an
 * analytics event. It then works through the host fragment's paymentAccountActivity, which may be
 * null, and calls its paymentResultLauncher() before showing a panel or fragment. The premium and
 * replenishment flows first look for an existing fragment by tag, so a repeated tap adds nothing
 * new to R.id.fragment_container. Both then retitle the support action bar.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.pyaterochka.client.R
import com.priravik.feature.debt.ui.DebtInfoPanel
import com.priravik.priravik.feature.premium.PremiumProgramFragment

/**
 * actionType is read on every click: 0 and 1 pick their own flows, and any other value, for
 * example 2 or -1, falls through to replenishment.
 */
class AccountActionListener(
    val hostFragment: PaymentDetailsFragment,
    val actionType: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (actionType) {
            0 -> {
                val debtInfoAnalytics = hostFragment.paymentsAnalytics
                // The debt event is recorded before the null check, so it is logged even with no
                // activity attached, and unlike the other flows this one does not test
                // isActiveForFragments().
                AppUtils.trackEvent("bArrears", null, 6, debtInfoAnalytics.tracker)
                val paymentAccountActivity = hostFragment.paymentAccountActivity
                if (paymentAccountActivity != null) {
                    paymentAccountActivity.prepareFragmentChange()
                    paymentAccountActivity.showBottomSheet(
                        paymentAccountActivity.getSupportFragmentManager(),
                        DebtInfoPanel(),
                        "fragmentDebtInfo"
                    )
                }
            }
            1 -> {
                AppUtils.trackEvent("bPremium", null, 6, hostFragment.paymentsAnalytics.tracker)
                val paymentAccountActivity = hostFragment.paymentAccountActivity
                if (paymentAccountActivity != null && paymentAccountActivity.canChangeFragments()) {
                    paymentAccountActivity.prepareFragmentChange()
                    // When a PremiumProgramFragment is already registered under
                    // fragmentPremiumProgram, no transaction is built and only the action bar
                    // title below is set.
                    if ((paymentAccountActivity.getSupportFragmentManager()
                            .findFragmentByTag("fragmentPremiumProgram") as PremiumProgramFragment?) == null
                    ) {
                        val premiumProgramFragment: Fragment = PremiumProgramFragment()
                        val bundle = Bundle()
                        bundle.putBoolean("extraHideToolbar", true)
                        premiumProgramFragment.setArguments(bundle)
                        val supportFragmentManager = paymentAccountActivity.getSupportFragmentManager()
                        val transaction = supportFragmentManager.beginTransaction()
                        transaction.replace(R.id.fragment_container, premiumProgramFragment, "fragmentPremiumProgram")
                        transaction.commitAllowingStateLoss()
                    }
                    val actionBar = paymentAccountActivity.getSupportActionBar()
                    if (actionBar != null) {
                        actionBar.setTitle(R.string.premium_program)
                        actionBar.setSubtitle("")
                    }
                }
            }
            else -> {
                val paymentAccountActivity = hostFragment.paymentAccountActivity
                if (paymentAccountActivity != null) {
                    val paymentsAnalytics = paymentAccountActivity.paymentsAnalytics
                    // The replenishment event is logged once the activity exists but before the
                    // isActiveForFragments() check, so it is recorded even when no fragment ends
                    // up shown.
                    paymentsAnalytics.tracker.track(AnalyticsEvent(6, "bReplenishAccount", null))
                    if (paymentAccountActivity.canChangeFragments()) {
                        paymentAccountActivity.prepareFragmentChange()
                        if ((paymentAccountActivity.getSupportFragmentManager()
                                .findFragmentByTag("fragmentReplenishment") as ReplenishAccountFragment?) == null
                        ) {
                            val writeContext = WriteContext(paymentAccountActivity, 3)
                            val replenishAccountFragment = ReplenishAccountFragment()
                            // The new fragment's errorFragment is set to a WriteContext bound to
                            // this activity before the fragment is added.
                            replenishAccountFragment.errorFragment = writeContext
                            val supportFragmentManager = paymentAccountActivity.getSupportFragmentManager()
                            val transaction = supportFragmentManager.beginTransaction()
                            transaction.replace(R.id.fragment_container, replenishAccountFragment, "fragmentReplenishment")
                            transaction.commitAllowingStateLoss()
                        }
                        val actionBar = paymentAccountActivity.getSupportActionBar()
                        if (actionBar != null) {
                            actionBar.setTitle(R.string.account_replenishment)
                            actionBar.setSubtitle("")
                        }
                    }
                }
            }
        }
    }
}
