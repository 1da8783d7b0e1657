package unnamed

/*
 * What the fragment component hands the two cancel panels beside their view-model factories
 * (Hilt_CancelReasonsPanel, Hilt_CancelTripActionsPanel). Neither panel reads a
 * member yet, so they hold only what they are built from.
 */

/** The cancel-reasons panel's analytics: Hilt_CancelReasonsPanel builds it (kind 27) from the tracker and the connectivity check. */
class TopUpMethodBinding(val kind: Int, val tracker: AnalyticsTracker, val checker: CancellationChecker)

/** CancelReasonsPanel's name for it. */
typealias CancelReasonsAnalytics = TopUpMethodBinding

/** CancelReasonsPanel's helper from the fragment component. */
class CancelReasonsHelper

/** CancelReasonsPanel's name for it. */
typealias ReasonsHelper = CancelReasonsHelper

/** CancelTripActionsPanel's controller from the fragment component. */
class ActionsController
