package unnamed

/*
 * the trip screen's wait-offer events, written from their one reader (SideEffectSuspendLambda 14,
 * the trip screen's collector): OfferShown takes the "wait for the driver's offer" panel away; OfferHidden, while
 * no driver has taken the order, shows it once per trip with the order tariff's WaitOfferSettings (inferred:
 * the names tell of the driver's offer, shown or not yet).
 */
sealed class WaitOfferEvent

/** A driver has taken the order: the waiting offer leaves. */
object OfferShown : WaitOfferEvent()

/** No driver yet: the tariff's waiting offer shows. */
class OfferHidden(val offer: WaitOfferSettings) : WaitOfferEvent()
