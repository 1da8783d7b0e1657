package unnamed

class TimerCoroutine(
    private val viewModel: ChatViewModel,
    private val index: Int,
) : suspend (Long) -> Unit {

    /**
     * Index 0 refreshes the sync source; any other index loads the page before the value.
     */
    override suspend fun invoke(value: Long) {
        when (index) {
            0 -> viewModel.syncSource.refresh(value)
            else -> viewModel.pagingSource.load(value, PageDirection.before)
        }
    }
}

// The live chat's sources under the names the timer uses: its gateway loads the whole chat at once, so
// a sync and a page before the value are both the view model's load.
private val ChatViewModel.syncSource: ChatViewModel get() = this
private val ChatViewModel.pagingSource: ChatViewModel get() = this
private fun ChatViewModel.refresh(value: Long) = load()
private fun ChatViewModel.load(value: Long, direction: PageDirection) = load()

enum class PageDirection { before }
