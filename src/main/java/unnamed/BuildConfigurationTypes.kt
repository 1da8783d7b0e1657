package unnamed

/** The build facts under the names screens inject and cast them by: the graph binds AppEnvironment (id 5) for both. */
typealias BuildConfiguration = AppInfoProvider

typealias AppBuildConfiguration = AppEnvironment
