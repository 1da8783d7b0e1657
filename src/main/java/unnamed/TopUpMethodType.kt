package unnamed

/**
 * One way to top up the wallet within a method (SuspendCaseLambda 22 lays each into the method
 * screen's TopUpMethodTypeDataset): its code, name, summary, the feature lines and the description.
 */
data class TopUpMethodType(
    val code: String,
    val name: String,
    val summary: String,
    val features: List<String>,
    val description: String,
)
