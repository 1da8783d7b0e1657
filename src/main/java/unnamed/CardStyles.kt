package unnamed

import androidx.cardview.widget.CardView

/** The menu's card look (ScreenStateHandler 12: the support row's card): rounded corners, flat (inferred). */
object CardStyles {
    @JvmStatic
    fun style(card: CardView) {
        card.radius = 12f * card.resources.displayMetrics.density
        card.cardElevation = 0f
    }
}
