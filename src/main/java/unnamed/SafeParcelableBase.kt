package unnamed

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable

/** The base of the app's SafeParcelables (WalletAddress): play-services' AbstractSafeParcelable; the int they pass is unused. */
abstract class SafeParcelableBase(@Suppress("UNUSED_PARAMETER") kind: Int) : AbstractSafeParcelable()
