package unnamed

/** What a WrapperHolder holds; no members are read. */
interface WrappedSource
