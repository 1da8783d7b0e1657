package unnamed

/** SwitchingProvider id 351, over two objects the graph builds per call. No caller reads a member of it. */
class DeepLinkHandler(parser: Any?, router: Any?)
