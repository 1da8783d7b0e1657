/* Stand-in for the RuStore SDK (not served): the metrics store's errors. */
package ru.rustore.sdk.metrics

sealed class MetricsException(message: String, cause: Throwable?) : RuntimeException(message, cause) {
    class MetricsDbError(message: String, cause: Throwable?) : MetricsException(message, cause)

    class SaveMetricsEventError(message: String, cause: Throwable?) : MetricsException(message, cause)
}
