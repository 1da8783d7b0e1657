package unnamed

/** A link target (OpenLink). */
interface LinkSpec
