/*
 * Holds a phone input and its mcc as required values, plus an optional source type, three Boolean
 * flags that default to false and a result phone string.
 */
package unnamed

data class InternationalPhoneResult(val selfPhoneInput: String,
                                    val mcc: String,
                                    val sourcePhoneType: PhoneType? = null,
                                    val replaceStartZeroToInternationalPrefix: Boolean = false,
                                    val replaceLocalMaskWithInternationalMask: Boolean = false,
                                    val appliedRegularRulesForInternationalMask: Boolean = false,
                                    val resultPhone: String = "")
