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
