package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

/** A step request of DataSourceRepository.sendRequest: the step's id and its form body. */
interface StepRepository {
    suspend fun sendStep(stepId: Long, body: Map<String, String>): StepResponse
}

/** The server's answer to a step; only success == true counts. */
interface StepResponse {
    val success: Boolean?
}

/** The steps sent so far, newest last. */
interface StepCache {
    val records: MutableSharedFlow<StepRecord>
}

/** One accepted step: when, which, and the answer. */
data class StepRecord(val time: Long, val stepId: Long, val response: StepResponse)

/** sendRequest's block (run on the IO dispatcher). */
class StepRequestTask(
    private val repository: StepRepository,
    private val stepId: Long,
    private val body: Map<String, String>,
    completion: Any?,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = repository.sendStep(stepId, body)
}

/** What sendRequest's Success holds: the step sent and the server's answer to it. */
data class StepResult(val stepId: Long, val response: StepResponse)

fun toStepResult(response: StepResponse, stepId: Long): StepResult = StepResult(stepId, response)
