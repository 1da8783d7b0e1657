package unnamed

/** What a restriction check is asked for. */
enum class RestrictionScope { ORDER }

/** The answer of a restriction check. */
data class RestrictionResult(val restricted: Boolean) {
    fun isRestricted(): Boolean = restricted
}

/** Checks whether the user may order now: Success with a RestrictionResult, else Failure. */
interface OrderRestrictionChecker {
    suspend fun check(scope: RestrictionScope): CalculationResult
}

/** no restriction source stands in this build (asked only when the config's restrictionCheckEnabled is on): none. */
object NoOrderRestriction : OrderRestrictionChecker {
    override suspend fun check(scope: RestrictionScope): CalculationResult = Success(RestrictionResult(false))
}
