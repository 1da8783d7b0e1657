package unnamed

/** What the trip screen's active-order banner shows: ShowContentAction, or nothing. */
sealed interface ActiveOrderBannerState

object BannerHiddenState : ActiveOrderBannerState

object BannerEmptyState : ActiveOrderBannerState
