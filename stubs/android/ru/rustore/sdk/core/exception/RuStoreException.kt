/*
 * Stand-in for the RuStore SDK (ru.rustore.sdk: core, reactive, appupdate, review, metrics; not
 * served): the model and error types the app's own update, review and metrics code names. The
 * store is not reachable here, so nothing of it reports an update or takes a review.
 */

package ru.rustore.sdk.core.exception

open class RuStoreException(message: String?) : RuntimeException(message)

class RuStoreConnectionTimeout(message: String) : RuStoreException(message)

class RuStoreOutdatedException : RuStoreException("RuStore is outdated")
