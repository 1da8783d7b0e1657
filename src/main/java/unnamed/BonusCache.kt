package unnamed

/** SP id 151 (scoped): BonusRepository (150) takes it lazily and reads no member of it. */
class BonusCache
