/*
 * Stand-in for the Kaspro e-wallet SDK wrapper (the wallet SDK is not served). The order and
 * payment screens attach it with their host and a result callback, configure it, and hand it the
 * wallet card to bind. It answers as a wallet that is not available: configuring loads nothing,
 * no card is bound and the callback is never called.
 */
package unnamed

import android.content.Context
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class KasproFeatureConfigurator {
    /** Nothing to register with: the callback is never called. */
    fun attach(context: Context, host: Fragment, callback: (Any?) -> Any?) = Unit

    fun detach() = Unit

    /** No wallet to set up: returns at once. */
    suspend fun configure(context: Context) = Unit

    /** No wallet card: the card stays as the caller left it. */
    fun bindCard(card: CardView, host: Fragment, fragmentManager: FragmentManager, info: Any?, expanded: Boolean) = Unit
}
