package unnamed

/**
 * Adds no members and only fixes the stored type as nullable ProblemDetails.
 */
class ProblemDetailsStore: BaseStore<ProblemDetails?>()
{

}
