package unnamed

import android.content.Context

/** SP id 165 (scoped): the order-form startup task (154) takes it lazily and reads no member of it. */
class OrderFormPresenter(
    context: Context,
    analytics: LocationSource,
    environment: LocationSource,
    resourceTexts: LocationSource,
    loader: LocationSource
)
