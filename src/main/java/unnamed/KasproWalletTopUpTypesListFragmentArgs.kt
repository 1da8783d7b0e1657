/*
 * Rebuilds the types list screen's arguments from a navigation bundle: fromBundle reads the
 * parcelable top-up method under "extraMethod" and wraps it, and a bundle without one fails at
 * once with IllegalArgumentException.
 */
package unnamed

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.navigation.NavArgs
import com.priravik.priravik.feature.kaspro.models.TopUpMethodDataset

/** Arguments of KasproWalletTopUpTypesListFragment: the top-up method under "extraMethod". */
data class KasproWalletTopUpTypesListFragmentArgs(val topUpMethod: TopUpMethodDataset) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): KasproWalletTopUpTypesListFragmentArgs {
            // The class loader is set before the read so the parcelable can be unmarshalled with
            // this app's classes.
            bundle.classLoader = KasproWalletTopUpTypesListFragmentArgs::class.java.classLoader
            // Returns null when the key is absent or holds another type; both cases throw below.
            val method = BundleCompat.getParcelable(bundle, "extraMethod", TopUpMethodDataset::class.java)
                ?: throw IllegalArgumentException("Required argument \"extraMethod\" is missing")
            return KasproWalletTopUpTypesListFragmentArgs(method)
        }
    }
}
