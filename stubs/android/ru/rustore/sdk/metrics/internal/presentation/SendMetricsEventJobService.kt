/*
 * Stand-in for the RuStore SDK's metrics upload job (not served): an analytics upload with nowhere
 * to go, so each job ends at once and nothing is sent.
 */
package ru.rustore.sdk.metrics.internal.presentation

import android.app.job.JobParameters
import android.app.job.JobService

class SendMetricsEventJobService : JobService() {
    /** True once the job asked to be run again (the app's code reads it by this name). */
    @JvmField
    var c: Boolean = false

    override fun onStartJob(params: JobParameters): Boolean = false

    override fun onStopJob(params: JobParameters): Boolean = c
}
