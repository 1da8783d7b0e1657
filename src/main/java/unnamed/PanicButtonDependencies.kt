package unnamed

/** What the trip's panic button takes from the app graph (DependencyProvider's default kind); the tree reads none of it. */
class PanicButtonDependencies
