package unnamed

/** SP id 227 (scoped): AdvertLoader (226) takes it lazily and reads no member of it. */
class AdvertCache
