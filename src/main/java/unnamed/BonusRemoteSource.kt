package unnamed

/** SP id 152: BonusRepository (150) takes it lazily and reads no member of it. */
class BonusRemoteSource(apiClient: LocationSource, requestContext: LocationSource)
