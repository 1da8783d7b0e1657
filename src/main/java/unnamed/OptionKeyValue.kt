/*
 * Pairs an optional string key with an optional string value.
 */
package unnamed

data class OptionKeyValue(val key: String?, val value: String?)
