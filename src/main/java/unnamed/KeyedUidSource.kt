package unnamed

import kotlinx.parcelize.Parcelize

/** A uid source named by a key; PhoneAuthHelper.getUid resolves [key] through its UidResolver. */
@Parcelize
class KeyedUidSource(@JvmField val key: String) : UidSource
