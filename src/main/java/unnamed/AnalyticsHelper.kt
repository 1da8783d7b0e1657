package unnamed

/**
 * RoutePointsViewModel's slot that ScreenViewModelFactory kind 1 fills with the activity graph's
 * payment-methods finder (PaymentMethodsLoader implements it); the view model calls nothing on it.
 */
interface AnalyticsHelper
