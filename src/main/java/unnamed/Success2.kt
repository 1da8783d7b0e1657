/*
 * Wraps loaded data as the successful case of CalculationResult.
 */
package unnamed

data class Success2(
    val data: LoadedData,
) : CalculationResult()
