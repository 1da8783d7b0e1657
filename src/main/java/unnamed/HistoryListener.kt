package unnamed

import com.priravik.priravik.feature.payments.account.PaymentAccountActivity

/** The payment account screen as the history fragment's listener (PaymentAccountActivity kind 4). */
class HistoryListener(val activity: PaymentAccountActivity, val kind: Int)
