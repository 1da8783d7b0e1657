package com.priravik.analytics.data.models

/** Where the analytics session start stands. */
sealed class InitializationState {
    object Unknown : InitializationState()
    object InProgress : InitializationState()
    object Success : InitializationState()

    /** The start call failed: its HTTP code (-1 without a response), its url and the error. */
    class Failed(code: Int, url: String, error: Throwable? = null) : InitializationState() {
        val httpCode = code
        val httpUrl = url
        val exception = error
    }
}
