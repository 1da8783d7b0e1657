/* Stand-in for the RuStore SDK (not served): a review flow that could not start. */
package ru.rustore.sdk.review.errors

import ru.rustore.sdk.core.exception.RuStoreException

class RuStoreReviewStartException : RuStoreException("Review flow could not start")
