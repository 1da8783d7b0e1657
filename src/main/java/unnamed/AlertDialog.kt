package unnamed

import unnamed.DialogModel as DialogDataset

/**
 * Navigation event pairing a source envelope with a dialog dataset, ttlSeconds and dialogTag;
 * withDataset changes only the dataset.
 */
data class AlertDialog(
    override val source: MessageEnvelope,
    val dataset: DialogDataset,
    val ttlSeconds: Int,
    val dialogTag: String
) : NavigationEvent {

    /**
     * Returns a copy of this [AlertDialog] with the provided [dataset][DialogDataset].
     */
    fun withDataset(dataset: DialogDataset): AlertDialog = copy(dataset = dataset)
}
