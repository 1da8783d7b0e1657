package unnamed

/** SP id 200 (scoped): BannerRepository (199) takes it lazily and reads no member of it. */
class BannerCache
