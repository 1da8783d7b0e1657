/*
 * Shows a bottom sheet that lists suggested payment methods from the SUGGESTED_CARDS argument,
 * with a header and an action button. onCreateView only checks and binds the three required views.
 * onViewCreated picks which suggestions to show, fills the list through SuggestedCardsAdapter,
 * chooses the header strings and sends an analytics event with the trip uid and a count.
 * Cancelling sends a second event. The action button's enabled state depends on whether any shown
 * item reports isSelected.
 */
package com.priravik.priravik.ui.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.pyaterochka.client.R
import javax.inject.Inject
import unnamed.AnalyticsEvent
import unnamed.AppEventTracker
import unnamed.ViewUtils
import unnamed.BundleUtils
import unnamed.CardSuggestion
import unnamed.ClickHandler2
import unnamed.DisplayUtils
import unnamed.Errors
import unnamed.HeaderBinding
import unnamed.SuggestedCardsAdapter
import unnamed.SbpSuggestion
import unnamed.SpacingDecoration
import unnamed.Status2
import unnamed.SuggestCardPaymentPanelBinding

class SuggestCardPaymentPanel : Hilt_SuggestCardPaymentPanel() {
    // the card tap is the bound reference CallbackDispatcher 2 (onCardClick's body: the tapped card selected).
    private val adapter = SuggestedCardsAdapter(::loadSbpImage, unnamed.CallbackDispatcher(1, this, SuggestCardPaymentPanel::class.java, "onCardClick", "onCardClick(Lunnamed/SuggestedCard;)V", 0, 2))
    lateinit var binding: SuggestCardPaymentPanelBinding
    @Inject lateinit var analytics: AppEventTracker

    private fun loadSbpImage(imageView: ImageView, url: String) { }

    private fun onCardClick(item: Any) { }

    /**
     * Reads the parcelable list again on each call and drops null entries; onViewCreated calls it
     * three times. With no arguments or no key it returns null.
     */
    private fun suggestedCards(): List<Status2>? =
        arguments?.let { BundleUtils.getParcelableList(it, "SUGGESTED_CARDS", Status2::class.java) }?.filterNotNull()

    /**
     * A missing TRIP_UID becomes an empty string, so both analytics events always carry a uid
     * value.
     */
    private fun tripUid() = arguments?.getString("TRIP_UID").orEmpty()

    fun updateActionButton(items: List<Status2>) {
        // An empty list leaves the button disabled.
        binding.bAction.isEnabled = items.any { it.isSelected() }
    }

    override fun onCancel(dialog: DialogInterface) {
        // This is sent only when the sheet is cancelled, such as by back press or an outside tap,
        // and not on other dismissals.
        analytics.tracker.track(AnalyticsEvent(4, "wSelectBankCardWhenSearchingClosed", mapOf(
                "uid" to tripUid(),
        )))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupStyle()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.suggest_card_payment_panel, container, false)
        // missingId moves from bAction to header to rvCards as each view is found, so the failure
        // names the first absent view in that order.
        var missingId = R.id.bAction
        val bAction = ViewUtils.findChildView(view, R.id.bAction) as MaterialButton?
        if (bAction != null) {
            missingId = R.id.header
            val headerView = ViewUtils.findChildView(view, R.id.header)
            if (headerView != null) {
                val header = HeaderBinding.bind(headerView)
                val rvCards = ViewUtils.findChildView(view, R.id.rvCards) as RecyclerView?
                if (rvCards != null) {
                    val root = view as LinearLayout
                    binding = SuggestCardPaymentPanelBinding(root, bAction, header, rvCards)
                    return root
                }
                missingId = R.id.rvCards
            }
        }
        Errors.fail("Missing required view with ID: " + view.resources.getResourceName(missingId))
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val sbpSuggestions = suggestedCards()?.filterIsInstance<SbpSuggestion>()
        val cardSuggestions = suggestedCards()?.filterIsInstance<CardSuggestion>()

        val hasSbp = (sbpSuggestions?.size ?: 0) > 0
        val hasCard = (cardSuggestions?.size ?: 0) > 0
        // A missing flag reads as false.
        val payByCard = arguments?.getBoolean("IS_PAY_BY_CARD") == true
        // The list is narrowed to cards only when paying by card and at least one CardSuggestion
        // exists; otherwise every suggestion is shown, SBP ones included. Example: with 1 SBP and
        // 2 card entries and IS_PAY_BY_CARD true, the 2 cards are listed.
        val suggestions = when {
            payByCard && hasCard -> {
                cardSuggestions
            }

            else -> {
                suggestedCards()
            }
        }.orEmpty()

        binding.rvCards.adapter = adapter

        // 16 dp is converted to pixels for the device and given to SpacingDecoration with
        // Gravity.BOTTOM.
        val iSix = DisplayUtils.dpToPx(16, requireContext())
        binding.rvCards.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding.rvCards.addItemDecoration(SpacingDecoration(iSix, Gravity.BOTTOM))

        adapter.setItems(suggestions)

        // The SBP strings need both kinds of suggestion and the card flag, so they apply in the 1
        // SBP plus 2 cards example. With no SBP entry the online strings are used, even when only
        // cards are listed.
        val (header, description) = when {
            hasSbp && hasCard && payByCard -> {
                R.string.SuggestPaySbpHeader to R.string.SuggestPaySbpDescription
            }

            else -> {
                R.string.SuggestPayOnlineHeader to R.string.SuggestPayOnlineDescription
            }
        }
        binding.header.title.text = resources.getString(header)
        binding.header.title.visibility = View.VISIBLE
        binding.header.bottomText.text = resources.getString(description)
        binding.header.bottomText.visibility = View.VISIBLE

        binding.bAction.setOnClickListener(ClickHandler2(this, 11))

        // Sets the starting enabled state from the list that was handed to the adapter, before any
        // tap.
        updateActionButton(suggestions)

        // count is the size of the whole argument list, not of the possibly narrowed list that is
        // shown.
        analytics.tracker.track(AnalyticsEvent(4, "wSelectBankCardWhenSearching", mapOf(
                "uid" to tripUid(),
                "count" to (suggestedCards()?.size ?: 0).toString(),
        )))
    }
}
