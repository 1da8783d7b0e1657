package unnamed

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * The end of the network diagnostics' remote-config step (MultiTaskSuspendLambda 3, [kind] 7): the
 * fetch's outcome and the values it activated go to "[index]-remote_config.log", then the step
 * goes on.
 */
class TaskCompletionListener(
    private val host: NetworkDiagnostics,
    private val index: Int,
    private val continuation: Continuation<Unit>,
    private val kind: Int,
) : OnCompleteListener<Boolean> {
    override fun onComplete(task: Task<Boolean>) {
        runCatching {
            val out = File(host.diagnosticsDir, "$index-remote_config.log")
            val outcome = if (task.isSuccessful) "activated: ${task.result}" else "failed: ${task.exception}"
            val values = host.taskProvider.all.entries.joinToString("\n") { "${it.key} = ${it.value.asString()}" }
            out.writeText(outcome + "\n" + values)
        }.onFailure { AppLog.logError(host, it) }
        continuation.resume(Unit)
    }
}
