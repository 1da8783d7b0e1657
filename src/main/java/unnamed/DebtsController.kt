package unnamed

/** SwitchingProvider id 383, over the region repository (CachedRepository type 3). No caller reads a member of it. */
class DebtsController(texts: Any?, activeOrderHolder: Any?, tripRepository: Any?, regions: CachedRepository)
