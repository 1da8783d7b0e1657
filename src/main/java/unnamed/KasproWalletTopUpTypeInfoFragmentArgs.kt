/*
 * Rebuilds the info screen's arguments from a navigation bundle: fromBundle reads the parcelable
 * top-up type under "extraType" and wraps it, and a bundle without one fails at once with
 * IllegalArgumentException.
 */
package unnamed

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.navigation.NavArgs
import com.priravik.priravik.feature.kaspro.models.TopUpMethodTypeDataset

/** Arguments of KasproWalletTopUpTypeInfoFragment: the top-up type under "extraType". */
data class KasproWalletTopUpTypeInfoFragmentArgs(val topUpType: TopUpMethodTypeDataset) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): KasproWalletTopUpTypeInfoFragmentArgs {
            // The bundle's class loader is set first so the parcelable can be unmarshalled with
            // this app's classes.
            bundle.classLoader = KasproWalletTopUpTypeInfoFragmentArgs::class.java.classLoader
            // Returns null when the key is absent or holds another type; both cases throw below.
            val type = BundleCompat.getParcelable(bundle, "extraType", TopUpMethodTypeDataset::class.java)
                ?: throw IllegalArgumentException("Required argument \"extraType\" is missing")
            return KasproWalletTopUpTypeInfoFragmentArgs(type)
        }
    }
}
