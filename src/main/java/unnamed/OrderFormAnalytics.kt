package unnamed

/** SP id 166: OrderFormPresenter (165) takes it lazily and reads no member of it. */
class OrderFormAnalytics(analytics: Any?, config: Any?)
