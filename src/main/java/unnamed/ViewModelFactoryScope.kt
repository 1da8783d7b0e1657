package unnamed

/** A screen's view model factory: ScreenViewModelFactory builds the view model from [scope]'s graphs. */
class ViewModelFactoryScope(@JvmField val scope: IndexedProvider<*>)
