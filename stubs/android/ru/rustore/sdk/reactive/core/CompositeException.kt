/* Stand-in for the RuStore SDK (not served): an error raised while another error was handled. */
package ru.rustore.sdk.reactive.core

class CompositeException(message: String?, cause: Throwable) : RuntimeException(message, cause)
