package com.priravik.domain.model.common

/** The result of a screen model's step: its value, or the error that stopped it. */
sealed class Outcome<out T> {
    data class Success<out T>(val value: T) : Outcome<T>()

    data class Error(val error: Throwable) : Outcome<Nothing>()
}
