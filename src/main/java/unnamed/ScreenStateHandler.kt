/*
 * Routes one-argument callbacks from many screens through a single FunctionReferenceImpl subclass.
 * invoke switches on caseId, casts the stored receiver to the screen that case serves, and casts
 * the argument to the state, event, flag or item that screen expects. It then updates views, sends
 * actions, starts activities or records analytics. The receiver and caseId are fixed at
 * construction, so one instance serves one screen callback, and a wrong receiver or argument type
 * fails with ClassCastException only when invoked. Case 21 and cases 23 to 28 hand off to private
 * helpers; those for cases 23 to 26 make a row read-only only when it already has content and its
 * state is not editable.
 */
package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl

import unnamed.Failure
import com.priravik.priravik.feature.profile.models.EmailDataset as BankRowState
import com.priravik.priravik.feature.profile.models.BirthdayDataset as TextRowState
import com.priravik.priravik.feature.profile.models.FioDataset as AddressRowState
import com.priravik.priravik.feature.profile.models.IdentityCardDataset as OptionalRowState
import com.priravik.priravik.feature.profile.models.UploadFileDataset as ItemsRowState
import unnamed.ImageBannerState
import unnamed.PageBannerState
import unnamed.TextBannerState
import unnamed.PageContentType
import unnamed.PromoItemUi
import unnamed.PaymentHistoryFragment
import unnamed.PaymentDetailsFragment
import unnamed.DialogFactory
import unnamed.DispatchingFunction
import unnamed.OrderFooterPanelBinding
import coil.request.ImageRequest
import coil.size.ViewSizeResolver
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import kotlinx.coroutines.launch
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewPropertyAnimator
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.android.material.textview.MaterialTextView
import com.mukeshsolanki.OtpView
import com.pyaterochka.client.R
import com.priravik.feature.chat.live_chat.ui.LivechatFragment
import com.priravik.feature.about.ui.AboutActivity
import com.priravik.feature.dialog.ui.AlertDialogFragment
import com.priravik.feature.inbox.ui.InboxActivity
import com.priravik.priravik.feature.premium.PremiumDetailsActivity
import unnamed.BaseCoroutine as ErrorListener
import com.priravik.feature.menu.ui.BannerView
import com.priravik.feature.menu.ui.MenuFragment
import com.priravik.feature.menu.presentation.*
import com.priravik.feature.menu.presentation.OpenLink
import unnamed.DispatchTask
import unnamed.MenuFragmentCallback
import com.priravik.feature.onboarding.OnboardingActivity
import com.priravik.feature.order.preparation.ui.OrderPreparationFragment
import com.priravik.feature.order.preparation.ui.categories.CategoriesActivity
import com.priravik.feature.payment.unbind_bank_card_poll.ui.UnbindBankCardPollActivity
import com.priravik.feature.support.SupportActivity
import com.priravik.feature.widget.BadgeView
import com.priravik.feature.widget.ShimmerPriravikLayout
import com.priravik.priravik.feature.feedback.FeedBackActivity
import com.priravik.priravik.feature.joint_trip.JointTripActivity
import com.priravik.priravik.feature.order.OrderPanelFragment
import com.priravik.priravik.feature.order_service.OrderServiceFragment
import com.priravik.priravik.feature.payments.account.PaymentAccountActivity
import com.priravik.priravik.feature.preferences.PreferencesActivity
import com.priravik.priravik.feature.premium.PremiumProgramFragment
import com.priravik.priravik.feature.profile.ProfileActivity
import com.priravik.tools.StringExtension
import java.io.Serializable
import java.util.Objects
import java.util.concurrent.locks.ReentrantLock
import kotlin.collections.toList
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit
import unnamed.DeepLinkStore
import com.priravik.priravik.feature.main.canOpenLiveChatUseCase
import com.priravik.priravik.feature.main.execute
import com.priravik.priravik.feature.main.getMenuAnalytics
import unnamed.WebViewRequest

// Case 19 (OrderServiceFragment.updateRentCarAgreement) reads the rent-car agreement hint under these names.
private val FragmentOrderServiceBinding.trailingView get() = footerPanel
/**
 * Together with trailingView above, this gives case 19 a path from an OrderServiceFragment binding
 * through its footer panel to the agreement hint whose visibility that case toggles.
 */
private val OrderFooterPanelBinding.hintText get() = tvRentCarAgreement

/**
 * The first six constructor arguments go unchanged to FunctionReferenceImpl, which keeps receiver;
 * caseId alone picks the branch in invoke. Every branch reads this.receiver and casts it, so a
 * handler built with the wrong receiver for its caseId is only detected when it is called.
 */
class ScreenStateHandler(
    arity: Int,
    receiver: Any?,
    owner: Class<*>?,
    name: String?,
    signature: String?,
    flags: Int,
    val caseId: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (Any?) -> Any? {

    /**
     * Case 21 renders a CalculationResult on a PaymentHistoryFragment hosted by a
     * PaymentAccountActivity. Success puts state.data into the accounts adapter, Failure empties
     * the adapter and shows an error, and any other state only shows progress. Progress calls are
     * skipped when activityHolder is null, and adapter updates are skipped when accountsAdapter is
     * null, but the error is still shown.
     */
    private fun handlePaymentAccountState(o: Any?): Any {
        // A state that is neither Failure nor Success shows progress. Failure and Success hide it
        // before they are handled.
        val state = o as CalculationResult
        val receiver = this.receiver as PaymentHistoryFragment
        // isError holds for the in-between state, not for Failure; Failure and Success both take
        // the else path below.
        val isError = state !is Failure && state !is Success
        val holder = receiver.activityHolder
        var error: Throwable? = null
        if (isError) {
            // A fragment without an activity holder shows no progress, but the state is still
            // handled by the code that follows.
            if (holder != null) {
                (holder.activity as PaymentAccountActivity).showProgress(null)
            }
        } else {
            if (holder != null) {
                (holder.activity as PaymentAccountActivity).hideProgress()
            }
            val isSuccess = state is Success
            val adapter = receiver.accountsAdapter
            if (isSuccess) {
                if (adapter != null) {
                    // The data is cast to a list without a check, and the adapter items are
                    // replaced wholesale; notifyDataSetChanged then redraws every row instead of
                    // computing a diff.
                    val accounts = state.data as List<Nothing>
                    adapter.items = accounts
                    adapter.notifyDataSetChanged()
                }
            } else {
                if (adapter != null) {
                    // A Failure state empties the list before the error is shown.
                    adapter.items = emptyList()
                    adapter.notifyDataSetChanged()
                }
                // Reaching this branch means the state is neither loading nor Success, so it is a
                // Failure and error takes its cause, which may itself be null.
                if (state is Failure) {
                    error = state.error
                }
                // Uses the message of an Failure's error when there is one, otherwise
                // ProgramErrorMsg.
                val message = error?.message ?: receiver.stringResources().getString(R.string.ProgramErrorMsg)
                // The error is shown after the list has been emptied, so the user sees an empty
                // list behind it.
                receiver.showError(ErrorMessage(message, 10))
            }
        }
        return Unit
    }

    /**
     * Case 23 fills the bank row of a ProfileFragment from a BankRowState. For example, value "x"
     * with editable false gives canEdit false: the arrow is gone, the value is greyed, and the
     * action button shows. A null value gives canEdit true, the text NotIndicated, and no action
     * button. Title and value stay enabled whatever canEdit is.
     */
    private fun bindBankRow(o: Any?): Any {
        val state = o as BankRowState
        val receiver = this.receiver as ProfileFragment
        val value = state.value
        // Equivalent to value.isBlank() || state.editable. A value that fails a blank check on a
        // non-editable state makes the row read-only.
        val canEdit = !(!value.isNullOrBlank() && !state.editable)
        val arrowBinding = receiver.binding
        arrowBinding.bankArrow.setVisibility(if (canEdit) 0 else 8)
        val titleBinding = receiver.binding
        // Unlike bindTextRow, the title and value are enabled unconditionally here; canEdit
        // affects only the arrow, the colour and what the click listener receives.
        titleBinding.bankTitle.setEnabled(true)
        val valueBinding = receiver.binding
        valueBinding.bankValue.setEnabled(true)
        if (!canEdit) {
            val colorBinding = receiver.binding
            val valueView = colorBinding.bankValue
            val context = receiver.requireContext()
            // Only the read-only path sets a colour; an editable bind leaves the value's existing
            // text colour in place.
            valueView.setTextColor(UiUtils.getThemeColor(R.attr.DarkSecondaryTextColor, context))
        }
        val containerBinding = receiver.binding
        // The listener captures this state and canEdit, so a click acts on the values from this
        // bind until the next state replaces the listener.
        containerBinding.bankContainer.setOnClickListener(RowClickListener(receiver, canEdit, state, 3))
        val textBinding = receiver.binding
        val textView = textBinding.bankValue
        // A null, empty or whitespace-only value is shown as the NotIndicated string rather than
        // as blank text.
        val text = if (value.isNullOrBlank()) receiver.getString(R.string.NotIndicated) else value
        textView.setText(text)
        val actionBinding = receiver.binding
        val actionView = actionBinding.bankAction
        // The action view shows only when value.isBlank() is false, independent of canEdit.
        actionView.setVisibility(if (!value.isNullOrBlank()) 0 else 8)
        actionView.setOnClickListener(PanelClickListener(receiver, 0))
        val switchBinding = receiver.binding
        val switchView = switchBinding.bankSwitch
        // The listener is detached before setChecked and reattached after it, so applying
        // state.checked from the model does not fire SwitchChangeListener as if the user had
        // toggled the switch.
        switchView.setOnCheckedChangeListener(null)
        switchView.setChecked(state.checked)
        switchView.setOnCheckedChangeListener(SwitchChangeListener(receiver, 1))
        return Unit
    }

    /**
     * Case 24 fills the text row. canEdit is true when the value is blank or the state is
     * editable. For example, value "x" with editable false disables title and value, hides the
     * arrow and greys the text. A blank value keeps everything enabled and shows NotIndicated.
     */
    private fun bindTextRow(o: Any?): Any {
        val state = o as TextRowState
        val receiver = this.receiver as ProfileFragment
        val value = state.value
        val empty = value.isNullOrBlank()
        val canEdit = empty || state.editable
        val titleBinding = receiver.binding
        // Here title and value enabled states follow canEdit, which is where this row differs from
        // the bank row.
        titleBinding.textRowTitle.setEnabled(canEdit)
        val valueBinding = receiver.binding
        valueBinding.textRowValue.setEnabled(canEdit)
        val arrowBinding = receiver.binding
        arrowBinding.textRowArrow.setVisibility(if (!canEdit) 8 else 0)
        if (!canEdit) {
            val colorBinding = receiver.binding
            val valueView = colorBinding.textRowValue
            val context = receiver.requireContext()
            valueView.setTextColor(UiUtils.getThemeColor(R.attr.DarkSecondaryTextColor, context))
        }
        val textBinding = receiver.binding
        val textView = textBinding.textRowValue
        val text = if (value.isNullOrBlank()) receiver.getString(R.string.NotIndicated) else value
        textView.setText(text)
        val containerBinding = receiver.binding
        // As in the other rows, the click listener receives canEdit and the state captured at this
        // bind.
        containerBinding.textRowContainer.setOnClickListener(RowClickListener(receiver, canEdit, state, 1))
        return Unit
    }

    /**
     * Case 25 renders three parts as one address line. When every required part has text, with the
     * third also accepted when thirdOptional is set, the parts are joined with spaces; otherwise
     * the line shows NotIndicated. The row turns read-only only when every part has content and no
     * part is editable.
     */
    private fun bindAddressRow(o: Any?): Any {
        val state = o as AddressRowState
        val receiver = this.receiver as ProfileFragment
        val first = state.first
        val second = state.second
        val secondText = second.text
        val third = state.third
        val thirdText = third.text
        val thirdOptional = state.thirdOptional
        val firstRequired = first.required
        val firstText = first.text
        // The row starts editable and is only switched to read-only by the all-parts check below.
        var canEdit = true
        // A part counts as filled when it is not required or isBlank() is false for its text.
        // The third part also counts as filled when thirdOptional is set.
        val firstFilled = !firstRequired || !firstText.isNullOrBlank()
        // Example: second.required false with blank text still counts as filled, so a blank
        // optional middle part does not hide the address.
        val secondFilled = !second.required || !secondText.isNullOrBlank()
        val thirdFilled = !third.required || !thirdText.isNullOrBlank() || thirdOptional
        // A required part left blank hides the whole value
        val text = if (!firstFilled || !secondFilled || !thirdFilled) {
            ""
        } else {
            // The spread array turns into a three-element list in the fixed order first, second,
            // third, which sets the word order of the shown address.
            StringExtension.joinIgnoreIfEmpty(" ", listOf(*arrayOf(firstText, secondText, thirdText)))
        }
        // A single blank part, or a single editable part, keeps the row editable. For example, if
        // second text is blank, canEdit stays true even when no part is editable.
        if (!firstText.isNullOrBlank() && !first.editable && !secondText.isNullOrBlank() && !second.editable &&
            (!thirdText.isNullOrBlank() || thirdOptional) && !third.editable
        ) {
            canEdit = false
        }
        val valueBinding = receiver.binding
        // The empty string chosen for a missing required part ends up here and is replaced by
        // NotIndicated.
        valueBinding.addressValue.setText(if (text.isNullOrBlank()) receiver.getString(R.string.NotIndicated) else text)
        val containerBinding = receiver.binding
        val container = containerBinding.addressContainer
        // The address container is made visible on every bind, unlike the optional row, which
        // hides itself without a value.
        container.setVisibility(0)
        val arrowBinding = receiver.binding
        arrowBinding.addressArrow.setVisibility(if (!canEdit) 8 else 0)
        if (!canEdit) {
            val colorBinding = receiver.binding
            val valueView = colorBinding.addressValue
            val context = receiver.requireContext()
            valueView.setTextColor(UiUtils.getThemeColor(R.attr.DarkSecondaryTextColor, context))
        }
        // The listener gets the whole AddressRowState, not the joined text, together with the
        // canEdit result.
        container.setOnClickListener(RowClickListener(receiver, canEdit, state, 2))
        return Unit
    }

    /**
     * Case 26 shows the optional row only when state.value is non-null. A non-null value is shown
     * as is, or as NotIndicated when it is empty. The row is read-only when the value is non-blank
     * and the state is not editable.
     */
    private fun bindOptionalRow(o: Any?): Any {
        val state = o as OptionalRowState
        val receiver = this.receiver as ProfileFragment
        var value = state.value
        var canEdit = true
        // hasValue is kept as 1 or 0 and read twice: once to decide whether text and listener are
        // set, and once for the container's visibility.
        val hasValue = if (value != null) 1 else 0
        // Read-only needs a value that fails isBlank() and a non-editable state. A null or empty
        // value stays editable.
        if (value != null && !value.isNullOrBlank() && !state.editable) {
            canEdit = false
        }
        // With a null value, neither text, colour nor click listener is set; the container is just
        // hidden below.
        if (hasValue != 0) {
            val valueBinding = receiver.binding
            val valueView = valueBinding.optionalValue
            if (value == null) {
                value = ""
            }
            // The length check, unlike isBlank, lets a whitespace-only value through as its own
            // text; such a value is still blank for canEdit, so the row stays editable.
            if (value.length == 0) {
                value = receiver.getString(R.string.NotIndicated)
            }
            valueView.setText(value)
            if (!canEdit) {
                val colorBinding = receiver.binding
                val coloredView = colorBinding.optionalValue
                val context = receiver.requireContext()
                coloredView.setTextColor(UiUtils.getThemeColor(R.attr.DarkSecondaryTextColor, context))
            }
            val clickBinding = receiver.binding
            clickBinding.optionalContainer.setOnClickListener(RowClickListener(receiver, canEdit, state, 4))
        }
        val arrowBinding = receiver.binding
        // The arrow follows canEdit even when the container is about to be hidden.
        arrowBinding.optionalArrow.setVisibility(if (canEdit) 0 else 8)
        val containerBinding = receiver.binding
        // VISIBLE for any non-null value and GONE for null, so an empty string still shows the
        // row.
        containerBinding.optionalContainer.setVisibility(if (hasValue == 0) 8 else 0)
        return Unit
    }

    /**
     * Case 27 fills the left item card. When visible, title and subtitle are set and the subtitle
     * is greyed only when the card is inactive and has no badge. For example, inactive with a
     * badge stays in the primary colour.
     */
    private fun bindLeftItems(o: Any?): Any {
        val state = o as ItemsRowState
        val receiver = this.receiver as ProfileFragment
        val visible = state.visible
        val hasBadge = state.hasBadge
        val inactive = state.inactive
        if (visible) {
            val titleBinding = receiver.binding
            titleBinding.leftTitle.setText(state.title)
            val valueBinding = receiver.binding
            valueBinding.leftValue.setText(state.subtitle)
            val colorBinding = receiver.binding
            val context = receiver.requireContext()
            // The badge overrides inactive for colouring: only inactive without a badge uses the
            // secondary text colour.
            if (inactive && !hasBadge) {
                colorBinding.leftValue.setTextColor(UiUtils.getThemeColor(R.attr.DarkSecondaryTextColor, context))
            } else {
                colorBinding.leftValue.setTextColor(UiUtils.getThemeColor(R.attr.DarkPrimaryTextColor, context))
            }
            val clickBinding = receiver.binding
            // The listener captures inactive and hasBadge from this bind, so the click can behave
            // differently for an inactive card without re-reading the state.
            clickBinding.leftContainer.setOnClickListener(ItemsRowClickListener(inactive, hasBadge, receiver, state, 0))
        }
        val badgeBinding = receiver.binding
        // Badge visibility is set outside the visible block, so it is updated even while the
        // container is hidden.
        badgeBinding.leftBadge.setVisibility(if (hasBadge) 0 else 8)
        val containerBinding = receiver.binding
        containerBinding.leftContainer.setVisibility(if (visible) 0 else 8)
        return Unit
    }

    /**
     * Case 28 applies the same rules as bindLeftItems to the right-hand views, passing 1 instead
     * of 0 as the listener's last argument.
     */
    private fun bindRightItems(o: Any?): Any {
        val state = o as ItemsRowState
        val receiver = this.receiver as ProfileFragment
        val visible = state.visible
        val hasBadge = state.hasBadge
        val inactive = state.inactive
        if (visible) {
            val titleBinding = receiver.binding
            titleBinding.rightTitle.setText(state.title)
            val valueBinding = receiver.binding
            valueBinding.rightValue.setText(state.subtitle)
            val colorBinding = receiver.binding
            val context = receiver.requireContext()
            if (inactive && !hasBadge) {
                colorBinding.rightValue.setTextColor(UiUtils.getThemeColor(R.attr.DarkSecondaryTextColor, context))
            } else {
                colorBinding.rightValue.setTextColor(UiUtils.getThemeColor(R.attr.DarkPrimaryTextColor, context))
            }
            val clickBinding = receiver.binding
            clickBinding.rightContainer.setOnClickListener(ItemsRowClickListener(inactive, hasBadge, receiver, state, 1))
        }
        val badgeBinding = receiver.binding
        badgeBinding.rightBadge.setVisibility(if (hasBadge) 0 else 8)
        val containerBinding = receiver.binding
        containerBinding.rightContainer.setVisibility(if (visible) 0 else 8)
        return Unit
    }

    /**
     * Handled cases return Unit, and case 14 returns a new OkHttpClient. An unmatched subtype throws
     * NoWhenBranchMatchedException.
     */
    override fun invoke(o: Any?): Any? {
        // Holds the return value for cases 13 and 18; case 17 borrows it first for the previous
        // quick address list.
        var o1: Any? = null
        // Any caseId without its own branch, 14 included, falls through to the final else branch.
        when (caseId) {
            // Case 0 handles InboxActivity events. A message is shown on the root view of the
            // binding, a link is opened through ScreenLauncher with the event's extra and external
            // flag, and a dialog is shown on the activity held by the event.
            0 -> {
                val event = o as InboxEvent
                val receiver = this.receiver as InboxActivity
                if (event is InboxShowMessage) {
                    // Reading bindingLazy.value creates the binding on first access if it does not
                    // exist yet.
                    val root = (receiver.bindingLazy.value as InboxBinding).root
                    MessageViews.showForActivity(receiver, root, BoundLambda(25, receiver, event))
                } else if (event is InboxOpenLink) {
                    ScreenLauncher.openUrl(receiver, event.url, event.extra, event.external)
                } else {
                    // Any InboxEvent subtype other than the three handled ones throws
                    // NoWhenBranchMatchedException.
                    if (event !is InboxShowDialog) {
                        throw NoWhenBranchMatchedException()
                        return null
                    }
                    // When activityRef.get() returns null, the dialog is skipped without error.
                    val activity = event.activityRef.get() as HostActivity?
                    if (activity != null) {
                        DialogHelper.show(activity, event.message)
                    }
                }
                return Unit
            }
            // Case 1 reads a ListenerRegistry's listeners under its ReentrantLock.
            1 -> {
                val receiver = this.receiver as ListenerRegistry
                val lock: ReentrantLock = receiver.lock
                lock.lock()
                // The values are copied into a list while the lock is held, and finally releases
                // the lock even if the copy throws, so the iteration that follows runs on a
                // snapshot with the lock free.
                val iterable = try {
                    receiver.listeners.values.toList()
                } finally {
                    lock.unlock()
                }
                val iterator = iterable.iterator()
                if (iterator.hasNext()) {
                    iterator.next()
                    throw NullPointerException()
                }
                return Unit
            }
            2 -> {
                // Case 2 passes the Throwable argument straight to the receiver's onError.
                val error = o as Throwable
                (this.receiver as ErrorListener).onError(error)
                return Unit
            }
            // Cases 3 and 4 run the same code, forwarding a clicked LivechatItem to the fragment's
            // onItemClick.
            3 -> {
                val item = o as LivechatItem
                val receiver = this.receiver as LivechatFragment
                receiver.onItemClick(item)
                return Unit
            }
            4 -> {
                val item = o as LivechatItem
                val receiver = this.receiver as LivechatFragment
                receiver.onItemClick(item)
                return Unit
            }
            // Case 5 forwards a ChatAction to the live chat fragment.
            5 -> {
                val action = o as ChatAction
                val receiver = this.receiver as LivechatFragment
                receiver.handleChatAction(action)
                return Unit
            }
            // Case 6 marks the code input as wrong or correct. On true, the text and underline
            // turn red and a reset runnable is scheduled. On false, the theme's primary text
            // colour and the underline colour resource are restored.
            6 -> {
                val booleanValue = o as Boolean
                val receiver = this.receiver as CodeInputFragment
                val resetRunnable = receiver.resetErrorRunnable
                val binding = receiver.binding
                val codeInput = binding.codeInput as OtpView
                // Any reset still pending from an earlier error is cancelled first, so a new error
                // always gets its full delay and a correct input is not reset later.
                codeInput.removeCallbacks(resetRunnable)
                if (booleanValue) {
                    val color = receiver.requireContext().getColor(R.color.RedColor)
                    codeInput.setTextColor(color)
                    codeInput.setLineColor(color)
                    // This check runs after the red colour has been applied, so a missing
                    // debugManager leaves the input red and throws.
                    if (receiver.debugManager == null) {
                        throw IllegalStateException("debugManager")
                    }
                    // The delay comes from DebugSettings and is read as a nullable Long.
                    var delay = DebugSettings.getValue(DebugKeys.ERROR_RESET_DELAY) as Long?
                    val longValue: Long
                    if (delay != null) {
                        // A stored 0 counts as unset. Both 0 and a missing value give 3000 ms, and
                        // a stored 1500 gives 1500 ms.
                        if (delay.toLong() == 0L) {
                            delay = null
                        }
                        longValue = delay ?: 3000L
                    } else {
                        longValue = 3000L
                    }
                    // The runnable is posted on the code input itself, which is the same view the
                    // next call removes it from.
                    codeInput.postDelayed(resetRunnable, longValue)
                } else {
                    // The false path only recolours and schedules nothing, because any pending
                    // reset was already removed above.
                    val context = receiver.requireContext()
                    codeInput.setTextColor(UiUtils.getThemeColor(R.attr.DarkPrimaryTextColor, context))
                    codeInput.setLineColor(ResourceColors.get(R.color.code_input_underline, receiver.requireContext()))
                }
                return Unit
            }
            // Cases 7, 8 and 9 share one body that forwards a position to PositionListener.
            7, 8, 9 -> {
                // Taking any Number and calling toInt accepts Int, Long or Double; a value such as
                // 2.9 becomes 2 because toInt truncates.
                val intValue = (o as Number).toInt()
                (this.receiver as PositionListener).onPositionChanged(intValue)
                return Unit
            }
            // Case 10 wraps a clicked ServiceItem in ServiceItemClicked and sends it to the view
            // model's actions; the fragment does nothing else with the click here.
            10 -> {
                val item = o as ServiceItem
                val receiver = this.receiver as MenuFragment
                val viewModel = receiver.viewModel
                val action = ServiceItemClicked(item)
                viewModel.actions.send(action)
                return Unit
            }
            // Case 11 does the same for a MenuItem, wrapped in MenuItemClicked.
            11 -> {
                val item = o as MenuItem
                val receiver = this.receiver as MenuFragment
                val viewModel = receiver.viewModel
                val action = MenuItemClicked(item)
                viewModel.actions.send(action)
                return Unit
            }
            // Case 12 renders a MenuState onto MenuFragment. The order is: title and subtitle,
            // badge, banner by content type, banner click, the menu item card, then either a promo
            // card or an order card, and finally the two lists.
            12 -> {
                val state = o as MenuState
                val receiver = this.receiver as MenuFragment
                val titleView = receiver.requireBinding().titleText as AppCompatTextView
                val title = state.title
                val subtitle = state.subtitle
                // The title and subtitle hide when isBlank() holds for their text, but their
                // text is set either way.
                titleView.setVisibility(if (!title.isNullOrBlank()) 0 else 8)
                (receiver.requireBinding().titleText as AppCompatTextView).setText(title)
                (receiver.requireBinding().secondarySlot as AppCompatTextView).setVisibility(if (!subtitle.isNullOrBlank()) 0 else 8)
                (receiver.requireBinding().secondarySlot as AppCompatTextView).setText(subtitle)
                (receiver.requireBinding().statusSlot as BadgeView).setState(state.badge)
                // banner may be null; its content is then null as well, and the banner is hidden
                // by the last branch.
                val banner = state.banner
                val bannerView = receiver.requireBinding().bannerView as BannerView
                // Fresh references to the fragment's onBannerShow and onBannerButtonClick are
                // built for each state; the banner view calls back into the fragment through them.
                val onShow = NoArgFunctionReference(0, receiver, MenuFragment::class.java, "onBannerShow", "onBannerShow()V", 0, 3)
                val onButtonClick = TwoArgFunctionReference(2, receiver, MenuFragment::class.java, "onBannerButtonClick", "onBannerButtonClick(Ljava/lang/String;Z)V", 0, 3)
                val holder = bannerView.holder
                // The content type picks the branch: image, page, text, or anything else including
                // null, which hides the banner.
                val content = banner?.content
                // For an image banner, the background decides how the image is filled and when the
                // banner counts as shown.
                if (content is ImageBannerState) {
                    bannerView.bind(banner, onButtonClick)
                    val imageContent = banner?.content as ImageBannerState
                    val background = imageContent.background
                    // shownCallback wraps onShow for this banner view. It is invoked at once for
                    // no background and for a colour background, and handed to ImageResultListener
                    // for an image background.
                    val shownCallback = DispatchTask(0, bannerView, onShow)
                    val layout = holder.binding
                    val image = layout.image
                    val text = imageContent.text
                    // No background only reports the banner as shown; image and caption are left
                    // as they were.
                    if (background is NoBackground) {
                        shownCallback.invoke()
                    } else if (background is ColorBackground) {
                        val caption = layout.caption
                        val color = background.color
                        image.setImageDrawable(ColorDrawable(color))
                        val context = bannerView.getContext()
                        image.setMaxHeight(UiUtils.dpToPxInt(100, context))
                        image.setVisibility(0)
                        // The caption is GONE when its text is blank, and its text and colour are
                        // set only when it is visible.
                        caption.setVisibility(if (text.isNullOrBlank()) 8 else 0)
                        if (caption.getVisibility() == 0) {
                            caption.setText(text)
                            caption.setTextColor(Color.parseColor(ColorStrings.toHex(background.color)))
                        }
                        shownCallback.invoke()
                    } else {
                        // Any background type other than the three handled ones throws
                        // NoWhenBranchMatchedException.
                        if (background !is ImageBackground) {
                            throw NoWhenBranchMatchedException()
                            return null
                        }
                        val url = background.url
                        val imageLoader = bannerView.imageLoader
                        val context = image.getContext()
                        // The Coil request uses the URL's string form as both memory and disk
                        // cache key, sizes itself from the image view's laid-out size through
                        // ViewSizeResolver, and loads straight into that view.
                        val requestBuilder = ImageRequest.Builder(Objects.requireNonNull(context))
                        requestBuilder.data(url)
                        requestBuilder.memoryCacheKey(url?.toString())
                        requestBuilder.diskCacheKey(url?.toString())
                        requestBuilder.size(ViewSizeResolver(image))
                        requestBuilder.target(image)
                        requestBuilder.listener(ImageResultListener(22, image, shownCallback))
                        val request = requestBuilder.build()
                        // enqueue returns before the image loads, so refresh below runs without
                        // waiting for it.
                        imageLoader.enqueue(request)
                    }
                    bannerView.refresh()
                } else if (content is PageBannerState) {
                    bannerView.bind(banner, onButtonClick)
                    val webContent = banner?.content as PageBannerState
                    val data = webContent.data
                    val layout = holder.binding
                    val webContainer = layout.webContainer
                    // Creation is attempted only while no WebView exists; a caught failure leaves
                    // webView null, and the next page state tries again.
                    if (bannerView.webView == null) {
                        var created: Any
                        try {
                            val context = bannerView.getContext()
                            val view = WebView(context)
                            created = view
                            // Both dimensions are MATCH_PARENT, so the WebView fills its
                            // container.
                            view.setLayoutParams(FrameLayout.LayoutParams(-1, -1))
                        } catch (error: Throwable) {
                            created = Failure(error)
                        }
                        // A WebView that failed to initialise leaves the banner without web content
                        bannerView.webView = (if (created is Failure) null else created) as WebView?
                        if (bannerView.webView != null) {
                            webContainer.removeAllViews()
                            webContainer.addView(bannerView.webView)
                        }
                    }
                    val progress = layout.progress
                    // The container and progress are shown only when a WebView exists; without
                    // one, the loads below are skipped by the safe calls, but the banner is still
                    // shown and onShow still fires.
                    webContainer.setVisibility(if (bannerView.webView != null) 0 else 8)
                    progress.setVisibility(if (bannerView.webView != null) 0 else 8)
                    val type = webContent.type
                    // Content loads the HTML directly, with no base URL, as UTF-8, and hides
                    // progress at once. Url installs BannerWebViewClient before loading and leaves
                    // progress visible. Empty hides both views.
                    if (type == PageContentType.Content) {
                        val webView = bannerView.webView
                        webView?.loadDataWithBaseURL(null, data, "text/html", "utf-8", null)
                        progress.setVisibility(8)
                        bannerView.setVisibility(0)
                        onShow.invoke()
                    } else if (type == PageContentType.Url) {
                        // The client is set before loadUrl so it is already attached when the page
                        // load starts.
                        val webView = bannerView.webView
                        webView?.setWebViewClient(BannerWebViewClient(layout, 0))
                        val loadingView = bannerView.webView
                        loadingView?.loadUrl(data)
                        bannerView.setVisibility(0)
                        onShow.invoke()
                    } else if (type == PageContentType.Empty) {
                        // An Empty page still shows the banner view and reports it as shown, only
                        // without web content or progress.
                        webContainer.setVisibility(8)
                        progress.setVisibility(8)
                        bannerView.setVisibility(0)
                        onShow.invoke()
                    } else {
                        throw NoWhenBranchMatchedException()
                        return null
                    }
                    bannerView.refresh()
                } else if (content is TextBannerState) {
                    // A text banner needs no loading: bind, refresh, show and report as shown in
                    // one step.
                    bannerView.bind(banner, onButtonClick)
                    bannerView.refresh()
                    bannerView.setVisibility(0)
                    onShow.invoke()
                } else {
                    // No content hides the banner, and onShow is not invoked.
                    bannerView.setVisibility(8)
                }
                // The click listener is set only when there is a banner, and it captures that
                // banner's link.
                if (banner != null) {
                    val link = banner.link
                    (receiver.requireBinding().bannerView as BannerView).setOnClickListener(MenuClickListener(2, receiver, link))
                }
                // The item card is VISIBLE only when the state carries a menuItem; its views are
                // filled only in that case.
                val menuItem = state.menuItem
                val itemHolder = receiver.requireBinding().itemSlot as ItemCardHolder
                (receiver.requireBinding().detailSlot as CardView).setVisibility(if (menuItem != null) 0 else 8)
                if (menuItem != null) {
                    itemHolder.title.setText(menuItem.title)
                    itemHolder.icon.setImageResource(menuItem.icon)
                    // The trailing view of the item card is hidden for every menu item shown here.
                    itemHolder.trailingView.setVisibility(8)
                    itemHolder.badge.setState(menuItem.getBadge())
                    // CardStyles.style is applied on every bind that has a menu item, not only the
                    // first.
                    CardStyles.style(receiver.requireBinding().detailSlot as CardView)
                    (receiver.requireBinding().detailSlot as CardView).setOnClickListener(MenuClickListener(1, receiver, menuItem))
                }
                val orderCard = state.orderCard
                // showPromoCard wins over orderCard. The promo path hides the order card, the
                // order path hides the promo card, and with neither set both are hidden.
                if (state.showPromoCard) {
                    ((receiver.requireBinding().cardSlot as ContentHolder).content as CardView).setVisibility(8)
                    val activity = receiver.mainActivity
                    // Without mainActivity nothing is launched, but the order card has already
                    // been hidden.
                    if (activity != null) {
                        val promoCard = (receiver.requireBinding().promoHolder as PromoCardHolder).card
                        val scope = receiver.lifecycleScope
                        val controller = activity.getOrderCardController()
                        scope.launch(block = PromoCardTask(promoCard, controller, scope, null))
                    }
                } else if (orderCard != null) {
                    (receiver.requireBinding().promoHolder as PromoCardHolder).card.setVisibility(8)
                    val activity = receiver.mainActivity
                    if (activity != null) {
                        val card = (receiver.requireBinding().cardSlot as ContentHolder).content as CardView
                        val scope = receiver.lifecycleScope
                        val parentFragmentManager = receiver.getParentFragmentManager()
                        activity.getOrderCardController().showOrderCard(card, scope, parentFragmentManager, orderCard, true)
                    }
                } else {
                    (receiver.requireBinding().promoHolder as PromoCardHolder).card.setVisibility(8)
                    ((receiver.requireBinding().cardSlot as ContentHolder).content as CardView).setVisibility(8)
                }
                val binding = receiver.requireBinding()
                // submitList takes a commit callback; the callbacks for the two lists differ only
                // in their last argument, 0 for the main list and 1 for the extra list.
                receiver.mainAdapter.submitList(state.mainItems, MenuListCallback(receiver, binding, state, 0))
                receiver.extraAdapter.submitList(state.extraItems, MenuListCallback(receiver, binding, state, 1))
                return Unit
            }
            // Case 13 turns a MenuNavigation into navigation. Most branches do nothing when
            // mainActivity is null; OpenAbout, OpenInbox and OpenLink use requireContext, which
            // throws IllegalStateException when the fragment is not attached.
            13 -> {
                val navigation = o as MenuNavigation
                val receiver = this.receiver as MenuFragment
                // An OpenUrl either opens in-app through the navigation graph or opens outside the
                // app through ScreenLauncher.
                if (navigation is OpenUrl) {
                    val activity = receiver.mainActivity
                    if (activity != null) {
                        val url = navigation.url
                        val inApp = navigation.inApp
                        if (inApp) {
                            // In-app navigation runs only when canNavigate returns true; otherwise
                            // the request is silently dropped.
                            if (activity.canNavigate()) {
                                val navController = Navigation.findNavController(activity, R.id.fragment_container)
                                val destination = activity.webPageDestination
                                val args = WebViewRequest(url)
                                val bundle = Bundle()
                                TypefaceCompatBase.toBundle(args, bundle)
                                navController.navigate(destination, bundle, NavigationOptions(true, true, R.id.main_nav_graph, false, true, -1, -1, -1, -1))
                            }
                        } else if (!ScreenLauncher.openUrl(activity, url, activity.getUrlParams().getParams(), inApp)) {
                            activity.runAction(MainActivityAction(activity, 2))
                        }
                    }
                } else if (navigation is OpenLogin) {
                    // Opening login is tracked with the source "menu" before the login activity
                    // starts.
                    val activity = receiver.mainActivity
                    if (activity != null) {
                        activity.getMenuAnalytics().trackLoginOpened("menu")
                        activity.startActivity(LoginIntents.create(activity, null, null, null, null, 126))
                    }
                } else if (navigation is OpenProfile) {
                    // The profile event is tracked before ProfileActivity starts.
                    val activity = receiver.mainActivity
                    if (activity != null) {
                        activity.getMenuAnalytics().tracker.track(AnalyticsEvent(6, "bProfileOpen", null))
                        activity.startActivity(Intent(activity, ProfileActivity::class.java))
                    }
                } else if (navigation is ShowMainScreen) {
                    val activity = receiver.mainActivity
                    activity?.showMainScreen()
                } else if (navigation is OpenOwnedPayments) {
                    val context = receiver.mainActivity
                    if (context != null) {
                        val intent = Intent(context, PaymentAccountActivity::class.java)
                        intent.putExtra("owned_payment", true)
                        context.startActivity(intent)
                    }
                } else if (navigation is ShowOrderScreen) {
                    val activity = receiver.mainActivity
                    activity?.showOrderScreen(null)
                } else if (navigation is OpenPreferences) {
                    val activity = receiver.mainActivity
                    if (activity != null) {
                        // Preferences start through the activity's result launcher, so the
                        // activity gets its result back; a null launcher means nothing opens.
                        val launcher = activity.preferencesLauncher
                        if (launcher != null) {
                            launcher.launch(Intent(activity, PreferencesActivity::class.java))
                        }
                    }
                } else if (navigation is OpenJointTrip) {
                    val context = receiver.mainActivity
                    if (context != null) {
                        val intent = Intent(context, JointTripActivity::class.java)
                        // The casts pick the putExtra overload that takes a Serializable; a bare
                        // null would match several putExtra overloads and not compile.
                        intent.putExtra("extraPoints", null as Serializable?)
                        intent.putExtra("extraDate", null as Serializable?)
                        intent.putExtra("extraShowSearchResults", false)
                        context.startActivity(intent)
                    }
                } else if (navigation is OpenSupport) {
                    val activity = receiver.mainActivity
                    if (activity != null) {
                        // The live chat use case decides the support screen: SupportActivity
                        // starting at LIVE_CHAT when it returns true, FeedBackActivity otherwise.
                        val liveChatUseCase = activity.canOpenLiveChatUseCase
                        if (liveChatUseCase.execute()) {
                            val destination = SupportDestination.LIVE_CHAT
                            val intent = Intent(activity, SupportActivity::class.java)
                            intent.putExtra("START_DESTINATION_ARG", destination)
                            activity.startActivity(intent)
                        } else {
                            val intent = Intent(activity, FeedBackActivity::class.java)
                            // The ride id is passed as -1L, typed as Long so that the Long
                            // overload of putExtra is chosen.
                            intent.putExtra("bound_ride_id_extra", -1L)
                            activity.startActivity(intent)
                        }
                    }
                } else if (navigation is OpenAbout) {
                    // About and Inbox start from the fragment's own context, not from
                    // mainActivity.
                    val context = receiver.requireContext()
                    context.startActivity(Intent(context, AboutActivity::class.java))
                } else if (navigation is OpenInbox) {
                    val context = receiver.requireContext()
                    context.startActivity(Intent(context, InboxActivity::class.java))
                } else if (navigation is ShareText) {
                    // Sharing uses the nullable getContext, so a detached fragment skips sharing
                    // instead of throwing.
                    val context = receiver.getContext()
                    if (context != null) {
                        val text = navigation.text
                        val subject = navigation.subject
                        try {
                            // The intent sends plain text with subject and text extras through the
                            // system chooser.
                            val intent = Intent("android.intent.action.SEND")
                            intent.setType("text/plain")
                            intent.putExtra("android.intent.extra.SUBJECT", subject)
                            intent.putExtra("android.intent.extra.TEXT", text)
                            // A chooser with no title. ActivityNotFoundException is passed to
                            // AppLog.reportError and is not rethrown.
                            context.startActivity(Intent.createChooser(intent, null))
                        } catch (e: ActivityNotFoundException) {
                            AppLog.reportError(context, e)
                        }
                    }
                } else {
                    // OpenLink is the last handled subtype; any other MenuNavigation throws
                    // NoWhenBranchMatchedException.
                    if (navigation !is OpenLink) {
                        throw NoWhenBranchMatchedException()
                        return o1
                    }
                    val context = receiver.requireContext()
                    // tryOpenLink returns a result that may carry an exception; only a failed open
                    // shows a message on the content layout.
                    if (ResultUtils.exceptionOrNull(ScreenLauncher.tryOpenLink(context, navigation.link)) != null) {
                        val contentLayout = receiver.requireBinding().contentLayout as LinearLayout
                        MessageViews.showForFragment(receiver, contentLayout, MenuFragmentCallback(receiver, 1))
                    }
                }
                // Every branch that gets here returns Unit, including those that did nothing
                // because the activity was missing.
                o1 = Unit
                return o1
            }
            // Case 15 ends onboarding: it sets the status's result code and finishes the activity,
            // then reports an error or opens the completion link.
            15 -> {
                val result = o as OnboardingResult
                val receiver = this.receiver as OnboardingActivity
                val status = result.status
                val link = result.link
                // setResult comes before finish so the caller receives the code; finish only
                // schedules the close, so the toast and link below still run.
                receiver.setResult(status.resultCode)
                receiver.finish()
                // ERROR shows ProgramErrorMsg. COMPLETED opens the link unless it is NONE. Any
                // other status only sets the result and finishes.
                if (status == OnboardingStatuses.ERROR) {
                    val stringManager = receiver.stringManager
                    Toasts.show(receiver, stringManager.getString(R.string.ProgramErrorMsg), true)
                } else if (status == OnboardingStatuses.COMPLETED && link != OnboardingLink.NONE) {
                    AndroidUtils.openUrl(receiver, link.url, link.title)
                }
                return Unit
            }
            // Case 16 shows the dim view only while the flag is true and the details view is
            // VISIBLE.
            16 -> {
                val booleanValue = o as Boolean
                val binding = (this.receiver as OrderPanelFragment).binding
                val view = binding.dimView
                var visibility = 8
                // Example: true with details VISIBLE gives 0; true with details hidden, or false,
                // gives GONE (8).
                if (booleanValue) {
                    if (binding.detailsView.getVisibility() == 0) {
                        visibility = 0
                    }
                }
                view.setVisibility(visibility)
                return Unit
            }
            // Case 17 renders an OrderPreparationState. It first records quick-address analytics,
            // then drives three shimmers, the list and hint, the panel, the bottom layout, and the
            // quick address list.
            17 -> {
                val state = o as OrderPreparationState
                val receiver = this.receiver as OrderPreparationFragment
                val analytics = receiver.analytics
                // The previous state's quick addresses are kept in the result holder; when there
                // is no previous state, an empty list stands in.
                val lastState = analytics.lastState
                if (lastState != null) {
                    o1 = lastState.quickAddresses
                }
                // The event fires only when the list differs from the previous one. A first state
                // with an empty list sends nothing, and a first state with three addresses sends
                // count "3".
                if (!((o1 ?: emptyList<Any?>()) == state.quickAddresses)) {
                    val tracker = analytics.tracker
                    val userId = analytics.getUserId()
                    // The count is sent as a string, alongside the user id.
                    val count = state.quickAddresses.size.toString()
                    val map = mapOf(Pair("uid", userId), Pair("count", count))
                    tracker.track(AnalyticsEvent(4, "wQuickAddresses", map))
                }
                // The current state is stored before any view work, so the next call compares
                // against it even if rendering below throws.
                analytics.lastState = state
                val headerLoading = state.headerLoading
                val listLoading = state.listLoading
                val servicesLoading = state.servicesLoading
                // While loading, any running fade is cancelled, then full alpha, visibility and
                // shimmer are restored, so a half-faded header shimmer snaps back.
                if (headerLoading) {
                    val animator: ViewPropertyAnimator? = ((receiver.requireBinding().statusSlot as ShimmerHolder).shimmer as ShimmerFrameLayout).animate()
                    animator?.cancel()
                    ((receiver.requireBinding().statusSlot as ShimmerHolder).shimmer as ShimmerFrameLayout).setAlpha(1.0f)
                    ((receiver.requireBinding().statusSlot as ShimmerHolder).shimmer as ShimmerFrameLayout).setVisibility(0)
                    ((receiver.requireBinding().statusSlot as ShimmerHolder).shimmer as ShimmerFrameLayout).startShimmer()
                } else {
                    // The binding is captured now so ShimmerHideAction acts on this binding when
                    // the fade ends.
                    val binding = receiver.requireBinding()
                    val animator: ViewPropertyAnimator? = ((receiver.requireBinding().statusSlot as ShimmerHolder).shimmer as ShimmerFrameLayout).animate()
                    // The 200 ms fade starts only at alpha exactly 1.0, so a fade already under
                    // way, or a shimmer already faded out, is not restarted.
                    if (animator != null && ((receiver.requireBinding().statusSlot as ShimmerHolder).shimmer as ShimmerFrameLayout).getAlpha() == 1.0f) {
                        animator.cancel()
                        animator.alpha(0.0f).setDuration(200L).withEndAction(ShimmerHideAction(binding, 0)).start()
                    }
                }
                // The list shimmer is shown while loading; otherwise it becomes INVISIBLE (4),
                // which keeps its layout space, unlike GONE, and stops animating.
                if (listLoading) {
                    ((receiver.requireBinding().secondarySlot as ContentHolder).content as ShimmerFrameLayout).setVisibility(0)
                    ((receiver.requireBinding().secondarySlot as ContentHolder).content as ShimmerFrameLayout).startShimmer()
                } else {
                    ((receiver.requireBinding().secondarySlot as ContentHolder).content as ShimmerFrameLayout).setVisibility(4)
                    ((receiver.requireBinding().secondarySlot as ContentHolder).content as ShimmerFrameLayout).stopShimmer()
                }
                // The services shimmer sits 24 dp above its rest position while loading and fades
                // out upward.
                if (servicesLoading) {
                    ((receiver.requireBinding().itemSlot as ShimmerLayoutHolder).shimmer as ShimmerPriravikLayout).animate().cancel()
                    ((receiver.requireBinding().itemSlot as ShimmerLayoutHolder).shimmer as ShimmerPriravikLayout).setAlpha(1.0f)
                    val shimmer = (receiver.requireBinding().itemSlot as ShimmerLayoutHolder).shimmer as ShimmerPriravikLayout
                    val context = receiver.requireContext()
                    // Example: on a density of 3, the services shimmer sits at -72 px while
                    // loading.
                    shimmer.setTranslationY(UiUtils.dpToPx(24, context) * -1.0f)
                    ((receiver.requireBinding().itemSlot as ShimmerLayoutHolder).shimmer as ShimmerPriravikLayout).setVisibility(0)
                    ((receiver.requireBinding().itemSlot as ShimmerLayoutHolder).shimmer as ShimmerPriravikLayout).startShimmer()
                } else {
                    // As for the header, the hide action gets the binding from this call.
                    val binding = receiver.requireBinding()
                    val animator: ViewPropertyAnimator? = ((receiver.requireBinding().itemSlot as ShimmerLayoutHolder).shimmer as ShimmerPriravikLayout).animate()
                    // Same alpha guard as the header; the fade also moves the shimmer to -36 dp,
                    // which is -108 px on a density of 3, so it drifts up 12 dp more as it fades.
                    if (animator != null && ((receiver.requireBinding().itemSlot as ShimmerLayoutHolder).shimmer as ShimmerPriravikLayout).getAlpha() == 1.0f) {
                        animator.cancel()
                        val fadeAnimator = animator.alpha(0.0f)
                        val context = receiver.requireContext()
                        fadeAnimator.translationY(UiUtils.dpToPx(36, context) * -1.0f).setDuration(200L).withEndAction(ShimmerHideAction(binding, 1)).start()
                    }
                }
                val items = state.items
                // The hint is set on every state but is GONE when blank.
                val hint = state.hint
                receiver.itemsAdapter.submitList(items)
                (receiver.requireBinding().detailSlot as TextView).setText(hint)
                (receiver.requireBinding().detailSlot as TextView).setVisibility(if (!hint.isNullOrBlank()) 0 else 8)
                val panel = state.panel
                val panelLayout = receiver.requireBinding().panelLayout as RelativeLayout
                val panelVisible = panel.visible
                // An iconRes of 0 makes the panel button neither clickable nor focusable, and
                // setImageResource(0) clears the icon.
                val iconRes = panel.iconRes
                // A visible panel animates to full alpha and zero translation over 250 ms; a
                // hidden panel is set GONE at once without animating.
                if (panelVisible) {
                    panelLayout.setVisibility(0)
                    panelLayout.animate().alpha(1.0f).translationY(0.0f).setDuration(250L).start()
                    (receiver.requireBinding().titleText as TextView).setText(panel.title)
                    ((receiver.requireBinding().panelActionHolder as PanelActionHolder).button as FrameLayout).setClickable(iconRes != 0)
                    ((receiver.requireBinding().panelActionHolder as PanelActionHolder).button as FrameLayout).setFocusable(iconRes != 0)
                    ((receiver.requireBinding().panelActionHolder as PanelActionHolder).icon as AppCompatImageView).setImageResource(iconRes)
                    ((receiver.requireBinding().panelActionHolder as PanelActionHolder).progress as CircularProgressIndicator).setVisibility(if (panel.loading) 0 else 8)
                } else {
                    panelLayout.setVisibility(8)
                }
                val showBottom = state.showBottom
                val bottomAlpha = state.bottomAlpha
                val bottomLayout = receiver.requireBinding().bottomLayout as FrameLayout
                // bottomAlpha is applied to the card slot only while the bottom layout is shown.
                if (showBottom) {
                    (receiver.requireBinding().cardSlot as FrameLayout).setAlpha(bottomAlpha)
                    bottomLayout.setVisibility(0)
                    bottomLayout.animate().alpha(1.0f).translationY(0.0f).setDuration(250L).start()
                } else {
                    bottomLayout.setVisibility(8)
                }
                // The quick address list is submitted after the analytics comparison above, which
                // already read state.quickAddresses.
                val quickAddresses = state.quickAddresses
                receiver.quickAddressesAdapter.submitList(quickAddresses)
                return Unit
            }
            // Case 18 handles preparation actions. Quick address choices and route point edits are
            // handed to coroutines in lifecycleScope, and OpenCategories starts
            // CategoriesActivity.
            18 -> {
                val action = o as OrderPreparationAction
                val receiver = this.receiver as OrderPreparationFragment
                // The analytics check runs before the action type is looked at, so a missing
                // analytics throws for every action.
                if (receiver.analytics == null) {
                    throw IllegalStateException("analytics")
                }
                // isEditRoutePoint is computed once and reused in both the guard and the dispatch
                // below.
                val isEditRoutePoint = action is EditRoutePoint
                // Any other action throws NoWhenBranchMatchedException.
                if (!isEditRoutePoint && action !is ChooseQuickAddress && action !is OpenCategories) {
                    throw NoWhenBranchMatchedException()
                } else {
                    if (action is ChooseQuickAddress) {
                        // ChooseQuickAddress and EditRoutePoint build the same task type and
                        // differ only in its last argument; the coroutines are tied to the
                        // fragment's lifecycle.
                        receiver.lifecycleScope.launch(block = PreparationActionTask(receiver, action, null, 18))
                    } else if (isEditRoutePoint) {
                        receiver.lifecycleScope.launch(block = PreparationActionTask(receiver, action, null, 19))
                    } else {
                        if (action !is OpenCategories) {
                            throw NoWhenBranchMatchedException()
                            return o1
                        }
                        // Categories open directly from the fragment without going through a
                        // coroutine.
                        val context = receiver.requireContext()
                        receiver.startActivity(Intent(context, CategoriesActivity::class.java))
                    }
                    o1 = Unit
                }
                return o1
            }
            // Case 19 shows the rent-car agreement hint when the flag is true and sets it GONE
            // otherwise.
            19 -> {
                val booleanValue = o as Boolean
                val binding = (this.receiver as OrderServiceFragment).binding
                ((binding.trailingView as OrderFooterPanelBinding).hintText as MaterialTextView).setVisibility(if (booleanValue) 0 else 8)
                return Unit
            }
            // Case 20 takes a pair of a choice code and a card's binding info. A code of 1 or 2
            // opens the unbind poll screen, and any other code shows a delete confirmation dialog.
            20 -> {
                val pair = o as Pair<*, *>
                val receiver = this.receiver as PaymentDetailsFragment
                val intValue = (pair.first as Number).toInt()
                val card = pair.second as CardBindingInfo
                // Example: 2 launches with poll true, 1 with poll false, and 0 or any other value
                // shows the dialog.
                if (intValue != 1 && intValue != 2) {
                    // The dialog's callback carries the receiver and this card, so its result can
                    // act on the card that was chosen.
                    val fragment: AlertDialogFragment = DialogFactory.create(DispatchingFunction(7, receiver, card))
                    val dialogAnalytics = receiver.defaultDialogAnalytics
                    val tracker = dialogAnalytics.tracker
                    val map = mapOf(Pair("code", "delete_payment_card"), Pair("channel", "LocalDialog"))
                    tracker.track(AnalyticsEvent(4, "wNotification", map))
                    ColorUtils.showDialog(receiver, fragment, "FRAGMENT_DIALOG_TAG")
                } else {
                    // The unbind screen starts through a result launcher, with poll, account id
                    // and binding id as extras.
                    val launcher = receiver.unbindLauncher
                    val poll = intValue == 2
                    val accountId = card.accountId
                    val bindingId = card.bindingId
                    val context = receiver.requireContext()
                    launcher.launch(Intent(context, UnbindBankCardPollActivity::class.java).putExtra("poll", poll).putExtra("EXTRA_ACCOUNT_ID", accountId).putExtra("EXTRA_BINDING_ID", bindingId))
                }
                return Unit
            }
            21 -> return handlePaymentAccountState(o)
            // Case 22 tracks the tapped promotion by its id, sent as a string, then opens the
            // premium details for that promo id with no source.
            22 -> {
                val promotion = o as PromoItemUi
                val receiver = this.receiver as PremiumProgramFragment
                val promotionsAnalytics = receiver.promoCodeAnalytics
                val promoId = promotion.promoId
                val tracker = promotionsAnalytics.tracker
                val promoIdText = promoId.toString()
                val map = mapOf("promoId" to promoIdText)
                tracker.track(AnalyticsEvent(4, "bPromoCodePromotions", map))
                val activity = receiver.requireActivity()
                // requireActivity throws IllegalStateException when the fragment is detached,
                // after the analytics event has already been sent.
                ScreenLauncher.openPremiumDetails(activity, promoId, null)
                return Unit
            }
            23 -> return bindBankRow(o)
            24 -> return bindTextRow(o)
            25 -> return bindAddressRow(o)
            26 -> return bindOptionalRow(o)
            27 -> return bindLeftItems(o)
            28 -> return bindRightItems(o)
            else -> {
                // Any caseId without its own branch casts its argument to Boolean and assigns it
                // to the receiver's enabled flag.
                val booleanValue = o as Boolean
                (this.receiver as ToggleState).enabled = booleanValue
                return Unit
            }
        }
    }
}

/*
 * Cases 2, 7-9 and 22 (back from ScreenStateHandlerLeftOut): the error listener is a view model's error hook
 * (BaseCoroutine.onError); the promotion's details open as the premium screen's own click opens them.
 */
private fun ScreenLauncher.openPremiumDetails(activity: android.app.Activity, promoId: Int, source: String?) =
    PremiumDetailsActivity.start(activity, promoId, source)

/** The else branch's receiver (back from ScreenStateHandlerLeftOut): a switch the handler's Boolean turns on or off. */
interface ToggleState {
    // Assigned by invoke's fallback branch with the Boolean it receives; the shown code only
    // writes it.
    var enabled: Boolean
}
