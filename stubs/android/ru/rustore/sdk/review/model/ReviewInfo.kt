/* Stand-in for the RuStore SDK (not served): the token of one review flow. */
package ru.rustore.sdk.review.model

class ReviewInfo
