/*
 * Applies the new load params, refreshes each collaborator in a fixed order, empties the session's
 * item list and resets the controller, then returns the repository's load result.
 */
package unnamed

import kotlinx.coroutines.flow.update

class ItemsLoader(
    private val source: AppConfigSource,
    private val navigator: ProductSyncController,
    private val viewModel: ProductSettingsViewModel,
    private val connectivity: StoreRepository,
    private val store: UserSyncManager,
    private val sync: LanguageController,
    private val refresher: DataRefresher
) : UseCase() {
    override suspend fun execute(params: LoadParams): Any? {
        source.update(params)
        connectivity.refresh()
        store.session.value.items.update { emptyList() }
        sync.reload()
        refresher.refresh()
        (navigator as ProductSyncControllerImpl).reset()
        // A null or zero selection id skips reselecting; otherwise the repository selects that id
        // before loading.
        viewModel.settings.current().selection?.id.takeIf { it != 0 }?.let { viewModel.repository.select(it) }
        return viewModel.repository.load()
    }
}
