package unnamed

/** The pending side of a [Resolver] (CommonUtils.executeAndWrap links one to each resolver). */
class PendingResult
