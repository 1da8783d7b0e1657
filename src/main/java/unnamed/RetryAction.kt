/*
 * Runs one of two suspend loads on a FeedBackViewModel, chosen by kind; both call loadConfig. Kind
 * 0 posts ticketCreatedState on success. Any other kind posts the first entry keyed "6" together
 * with lastOrderId.
 */
package unnamed

class RetryAction(private val x: FeedBackViewModel, private val kind: Int) {
  suspend fun run() {
    val viewModel = x
    when (kind) {
      0 -> {
        val result = viewModel.analyticsTracker.loadConfig()
        if (result is Success) viewModel.ticketCreatedState.post(Unit)
      }
      else -> {
        val result = viewModel.analyticsTracker.loadConfig()
        // A failed result, null data or no matching entry posts nothing.
        val list = (result as? Success)?.data as List<KeyValue>?
        list?.let { keyValues ->
          val entry = keyValues.firstOrNull { it.getKey() == "6" }
          entry?.let {
            viewModel.ticketListState.post(Pair(ResultCallback(entry.getKey(), entry.getValue()), viewModel.lastOrderId))
          }
        }
      }
    }
  }
}
