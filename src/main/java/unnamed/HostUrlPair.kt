package unnamed

/** The public (API) and secondary (site) URL a host reported, with the resolver that normalizes them. */
class HostUrlPair(val resolver: HostResolverImpl, val primary: String, val secondary: String)
