package unnamed

/**
 * Keeps the source phone, MCC and type beside the result, with flags for applied conversion steps.
 */
data class InternationalPhoneResult(val sourcePhone: String,
                                    val sourcePhoneMCC: String,
                                    val sourcePhoneType: PhoneType,
                                    val replaceStartZeroToInternationalPrefix: Boolean,
                                    val replaceLocalMaskWithInternationalMask: Boolean,
                                    val appliedRegularRulesForInternationalMask: Boolean,
                                    val resultPhone: String)
