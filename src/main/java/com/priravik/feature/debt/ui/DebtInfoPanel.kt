/*
 * Fills a bottom-sheet dialog fragment with debt information. In onViewCreated it attaches a sheet
 * callback to the behavior of the root's parent and observes the view model's state and events.
 * The observers' callbacks drive showDebtInfo. showDebtInfo fills the title, description, message
 * and icon and hides any that are blank or null. It then adds one Material button per entry with
 * non-blank text, sets the sheet state and records an analytics event. The behavior reference is
 * kept from onViewCreated until onDestroyView removes the callback.
 */
package com.priravik.feature.debt.ui

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.pyaterochka.client.R
import com.priravik.tools.StringExtension
import javax.inject.Inject
import unnamed.ActionClickListener2
import unnamed.AnalyticsEvent
import unnamed.AnalyticsTracker
import unnamed.AppInfoProvider
import unnamed.DebtInfo
import unnamed.DebtInfoAnalytics
import unnamed.FragmentDebtInfoBinding
import unnamed.DebtInfoPanelCallback as DebtInfoCallback
import unnamed.Dimensions
import unnamed.FragmentViewBindingDelegate
import coil.ImageLoader
import unnamed.PanelSheetCallback
import unnamed.PaymentMethodModel
import unnamed.ProfileStore
import unnamed.ProfileViewModel
import unnamed.ObserverAdapter
import unnamed.Success
import unnamed.SwitchClickListener

class DebtInfoPanel : Hilt_DebtInfoPanel() {

    val binding: FragmentDebtInfoBinding by FragmentViewBindingDelegate(this, 5)
    // The debt info over the graph's remote source (AppComponent.remoteDataSource(): DebtInfoRequest), for the signed-in rider.
    private val viewModel by viewModels<ProfileViewModel> {
        // The application context must implement ComponentHolder and return an AppComponent, or
        // these casts throw.
        val component = (requireContext().applicationContext as unnamed.ComponentHolder).getComponent() as unnamed.AppComponent
        // also sets auth on the remote data source before it goes into the view model. The
        // initializer runs only when the fragment's ViewModelStore has no instance yet.
        androidx.lifecycle.viewmodel.viewModelFactory { initializer { ProfileViewModel(component.remoteDataSource().also { it.auth = component.cityDataSourceProvider.get() }) } }
    }

    @Inject lateinit var appInfoProvider: AppInfoProvider
    @Inject lateinit var imageLoader: ImageLoader
    @Inject lateinit var debtInfoAnalytics: DebtInfoAnalytics

    /**
     * A single instance is kept so that the same object added in onViewCreated can be removed in
     * onDestroyView.
     */
    val bottomSheetCallback = PanelSheetCallback(this, 3)

    /**
     * Null until onViewCreated, so the safe calls in onDestroyView and showDebtInfo do nothing
     * before then.
     */
    var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupStyle()
    }

    /** The panel's dialog style (as the other panels' BaseBottomSheetDialogFragment.setupStyle). */
    fun setupStyle() = setStyle(STYLE_NORMAL, R.style.PanelTheme)

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the instance added in onViewCreated, so the behavior stops calling back into a
        // fragment whose view is gone.
        bottomSheetBehavior?.removeBottomSheetCallback(bottomSheetCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The behavior belongs to the root's parent, not the root. BottomSheetBehavior.from throws
        // IllegalArgumentException if that parent's layout params carry no BottomSheetBehavior.
        bottomSheetBehavior = BottomSheetBehavior.from((binding.root as ConstraintLayout).parent as View).apply {
            addBottomSheetCallback(bottomSheetCallback)
        }
        // viewLifecycleOwner ties both observers to the view, so they stop when the view is
        // destroyed.
        viewModel.state.observe(viewLifecycleOwner, ObserverAdapter(20, DebtInfoCallback(this, 0)))
        viewModel.events.observe(viewLifecycleOwner, ObserverAdapter(20, DebtInfoCallback(this, 1)))
    }

    fun showDebtInfo(icon: Drawable?, debtInfo: DebtInfo) {
        val title = debtInfo.title
        val views = binding
        val progressBar: View = views.progressBar as ProgressBar
        val tvMessage = views.tvMessage as MaterialTextView
        val tvTitle = views.tvTitle as MaterialTextView
        val tvDescription = views.tvDescription as MaterialTextView
        progressBar.visibility = View.GONE
        val ivIcon = views.ivIcon as AppCompatImageView
        // A null icon hides the image view, and the drawable is still set to null.
        ivIcon.visibility = if (icon == null) View.GONE else View.VISIBLE
        ivIcon.setImageDrawable(icon)
        val message = debtInfo.message
        val description = debtInfo.description
        tvTitle.text = title
        // isBlank is true for empty or whitespace-only text, so a title of "  " hides tvTitle.
        tvTitle.visibility = if (title.isBlank()) View.GONE else View.VISIBLE
        tvDescription.text = StringExtension.fromHtml(description)
        tvDescription.visibility = if (description.isBlank()) View.GONE else View.VISIBLE
        // The description gets a click listener only when the link has non-whitespace text.
        if (debtInfo.link.isNotBlank()) {
            tvDescription.setOnClickListener(SwitchClickListener(19, this, debtInfo))
        }
        tvMessage.text = message
        tvMessage.visibility = if (message.isNotBlank()) View.VISIBLE else View.GONE
        (views.contentGroup as View).visibility = View.VISIBLE

        // Entries with blank text are skipped, and the rest are appended to buttonsWrapper in list
        // order.
        debtInfo.buttons.forEach { data ->
            if (data.text.isBlank()) return@forEach

            // The style attribute is passed as defStyleAttr, so primary buttons get the solid
            // style and all others the outlined one.
            val buttonStyle =
                if (data.primary) R.attr.materialButtonSolidStyle
                else R.attr.materialButtonOutlinedStyle
            val context = requireContext()
            // Each button spans the full width with a 16 dp top margin, converted to pixels for
            // the current display.
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply { topMargin = Dimensions.dpToPx(BUTTON_GAP_DP, context) }
            MaterialButton(
                context,
                null,
                buttonStyle
            ).apply {
                this.layoutParams = layoutParams
                // The 56 dp minimum height is converted the same way.
                minHeight = Dimensions.dpToPx(BUTTON_HEIGHT_DP, context)
                strokeColor = ColorStateList.valueOf(context.getColor(R.color.Accent))
                text = data.text
                setOnClickListener(ActionClickListener2(this@DebtInfoPanel, data, context, 2))
            }.also { (binding.buttonsWrapper as LinearLayout).addView(it) }
        }
        bottomSheetBehavior?.state = 3

        val analytics = debtInfoAnalytics
        // Arrears are taken from the description's visibility, so is_arrears is "1" exactly when
        // the description is non-blank.
        val hasArrears = tvDescription.visibility == View.VISIBLE
        val params = mutableMapOf("is_arrears" to if (hasArrears) "1" else "0")
        if (hasArrears) {
            // is_card is added only when arrears are shown. If the state is not Success, the
            // profile is null and is_card is "0". A Success with an empty card list also gives
            // "0".
            val state = ProfileStore.currentState(analytics.profileStore)
            // The nullable cast throws if a Success holds a value that is not a
            // PaymentMethodModel.
            val profile = (state as? Success)?.value as PaymentMethodModel?
            val cards = profile?.cards
            params["is_card"] = if (cards.isNullOrEmpty()) "0" else "1"
        }
        // With no arrears, the event carries only is_arrears = "0".
        analytics.tracker.track(AnalyticsEvent(4, "wArrears", params))
    }

    companion object {
        private const val BUTTON_HEIGHT_DP = 56
        private const val BUTTON_GAP_DP = 16
    }
}
