package com.priravik.priravik.feature.profile

/** A failed profile deletion; ProfileFragment shows its message (or the network text) instead of the generic error. */
class DeleteProfileException(message: String? = null) : Exception(message)
