/*
 * Fills the call methods panel's title and list from a search result. The list is then shown at
 * once or, when animateAppear is set, a layout listener using the peek height takes over the
 * reveal.
 */
package unnamed

import com.pyaterochka.client.R
import com.priravik.priravik.feature.trip.call.CallMethodsPanel

class CallMethodsPanelUpdater(
    val panel: CallMethodsPanel,
    val animateAppear: Boolean,
) : Function3<Int, SearchResult?, Boolean, Unit> {

    override fun invoke(peekHeight: Int, searchResult: SearchResult?, showMessages: Boolean) {
        panel.title.setText(
            if (!showMessages) {
                // The result's title is used only when messages are hidden and the title is not
                // blank; otherwise the default title string applies.
                searchResult?.title?.takeIf { it.isNotBlank() }
                    ?: panel.getString(R.string.contact_methods_title)
            } else {
                panel.getString(R.string.contact_methods_title)
            }
        )

        val callsList = panel.recyclerView
        val systemBooleanProvider = panel.getBooleanSystemParameterUseCase

        // A missing result gives an empty adapter, and the combine flag defaults to false when the
        // parameter is absent.
        callsList.setAdapter(
            CallMethodsAdapter(
                systemBooleanProvider.getBoolean("COMBINE_CALL_AND_CHAT_BUTTONS", false),
                searchResult?.items ?: emptyList(),
                AnalyticsEvent(searchResult, panel, showMessages),
                showMessages,
                panel.addTicket
            )
        )

        if (animateAppear) {
            // Title fades in once the list has been laid out
            panel.title.setAlpha(0.0f)
            panel.bottomSheetBehavior?.setPeekHeight(peekHeight, false)
            callsList.addOnLayoutChangeListener(CallMethodsLayoutListener(panel, peekHeight, 0))
        } else {
            // Visibility 0 is View.VISIBLE.
            callsList.setVisibility(0)
        }
    }
}
