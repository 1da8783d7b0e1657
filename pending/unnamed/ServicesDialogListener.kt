package unnamed

import com.priravik.priravik.ui.fragments.ServicesDialogFragment

/**
 * Told about the services dialog (ServicesDialogFragment): its buttons (SharedHelper 3: positive
 * onServicesShown, negative onServicesCancelled, neutral onServicesDismissed) and the picked services
 * (TextFormatter, the order screens' listener, as ServicesListener).
 */
interface ServicesDialogListener {
    fun onServicesShown(fragment: ServicesDialogFragment)

    fun onServicesCancelled(fragment: ServicesDialogFragment) {}

    fun onServicesDismissed(fragment: ServicesDialogFragment) {}

    fun onServicesConfirmed(fragment: ServicesDialogFragment)

    fun onServicesSelected(fragment: ServicesDialogFragment)
}

/** The same listener under the name TextFormatter implements. */
typealias ServicesListener = ServicesDialogListener
