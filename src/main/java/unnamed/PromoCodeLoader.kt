package unnamed

/** Promo codes loader over the promo repository; no first-commit class found (SP id 237). */
class PromoCodeLoader(
    private val promoRepository: LocationSource,
)
