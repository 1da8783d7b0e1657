package unnamed

import dagger.internal.Provider

/**
 * The activity graph's twin of SwitchingProvider: builds the AppComponent2 binding chosen by [id]
 * from the app graph ([component]) and the activity graph ([wrapper]). get() builds anew each call;
 * AppComponent2 wraps the scoped ids. kind tells the merged provider classes apart (0 here).
 */
class IndexedProvider<T>(
    @JvmField val component: AppComponent,
    @JvmField val wrapper: AppComponent2,
    val id: Int,
    kind: Int,
) : Provider<T> {

    @Suppress("UNCHECKED_CAST")
    override fun get(): T = when (id) {
        // The about screen's store (AboutSource answers LoadAbout) and the language screen's (no handler bound yet).
        0 -> StoreFactory(setOf(AboutSource(component.activityRouterProvider.get() as ActivityRouter)), AboutReducer())
        20 -> StoreFactory(emptySet(), SelectLanguageReducer())
        // The screens' view model factories: ScreenViewModelFactory reads this provider's graphs.
        1, 4, 5, 6, 8, 12, 13, 19, 21, 22, 23 -> ViewModelFactoryScope(this)
        // The address search screen's analytics.
        3 -> component.createLocationSettings()
        else -> throw AssertionError(id)
    } as T
}
