package com.priravik.domain.model.common

/** A failure the backend answered with: its HTTP or API error [code] and its message, if any. */
class BackendException(val code: Int, message: String?) : Exception(message)
