package unnamed

import android.view.View
import androidx.cardview.widget.CardView
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The menu's wallet promo card (ScreenStateHandler 12): shown only while the wallet controller
 * says a wallet can be opened (inferred).
 */
class PromoCardTask(
    private val card: CardView,
    private val controller: KasproFeatureConfigurator,
    private val scope: CoroutineScope,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(receiver: CoroutineScope) {
        card.visibility = if (controller.canRegister()) View.VISIBLE else View.GONE
    }
}
