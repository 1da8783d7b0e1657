package unnamed

import com.priravik.priravik.ui.fragments.ServicesDialogFragment

/**
 * Told about the services dialog (ServicesDialogFragment): its buttons (SharedHelper 3: positive
 * onServicesShown, negative onServicesCancelled, neutral onServicesDismissed) and the picked services
 * (TextFormatter, the order screens' listener, as ServicesListener).
 */
interface ServicesDialogListener : ResultListener {
    fun onServicesShown(fragment: ServicesDialogFragment)

    fun onServicesCancelled(fragment: ServicesDialogFragment) {}

    fun onServicesDismissed(fragment: ServicesDialogFragment) {}

    fun onServicesConfirmed(fragment: ServicesDialogFragment)

    fun onServicesSelected(fragment: ServicesDialogFragment)

    /** The dialog closed without a button (ServicesDialogFragment, by its listener id): the buttons above do the work. */
    override fun onDialogCanceled(listenerId: Int) {}

    override fun onDialogDismissed(listenerId: Int) {}
}

/** The same listener under the name TextFormatter implements. */
typealias ServicesListener = ServicesDialogListener
