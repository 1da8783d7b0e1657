package unnamed

import com.google.gson.annotations.SerializedName

/** The ExtendedParameters object of an AuthCodeTypeDto: for an outgoing call, the number to call (TypefaceCompatBase.toVerificationConfig; the key is inferred). */
class ExtendedParameters(@SerializedName("Phone") val phone: String? = null)
