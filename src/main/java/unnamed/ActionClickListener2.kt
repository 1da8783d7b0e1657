/*
 * A single click listener that handles eight unrelated actions, chosen by `kind`. The three slots
 * `first`, `second` and `third` hold that action's inputs and are cast to the types its branch
 * expects. The actions are: reporting a picked address, selecting a list item, acting on a debt
 * payment, flipping a switch option, opening a phone editor dialog, showing a wallet panel,
 * clearing a meet point, reloading options, or opening an HTML page. A slot holding the wrong type
 * makes the cast throw `ClassCastException` at click time.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.priravik.feature.webview.ui.HtmlActivity
import android.net.Uri
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import com.priravik.feature.debt.ui.DebtInfoPanel
import unnamed.AppInfoProvider as AndroidAppInfo
import unnamed.RoutePointChipHolder as RoutePointHolder
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.viewModelScope
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.priravik.priravik.feature.kaspro.KasproWalletInfoPanel
import com.google.android.material.textview.MaterialTextView
import com.priravik.feature.dialog.ui.EditPhoneBottomSheetDialog
import com.priravik.feature.widget.PhoneEditText
import unnamed.DefaultAction as ButtonStyle

class ActionClickListener2(val first: Any?, val second: Any?, val third: Any?, val kind: Int) :
    View.OnClickListener {
    // Always builds the meet point handler; the trailing int is ignored.
    constructor(holder: RoutePointHolder, defaultText: String, adapter: RoutePointAdapter2, ignored: Int) :
        this(holder as Any?, defaultText, adapter, 6)

    override fun onClick(view: View) {
        when (this.kind) {
            0 -> {
                val event = this.first as ReceiverLambdaAdapter
                val address = this.second as SearchItem
                val holder = this.third as AddressViewHolder
                // The holder's position is passed minus one; for example, adapter position 3 is
                // reported as index 2.
                event.invoke(address.value, holder.position() - 1)
            }

            1 -> {
                val holder = this.first as CircleViewHolder
                val adapter = this.second as SelectableListAdapter
                val item = this.third as String
                // The content view is reset and the callback is told about the item before the
                // adapter stores the new selection and refreshes.
                ViewActions.reset(holder.content)
                (adapter.callback as ColorSelectListener).onSelected(item)
                adapter.selectedItem = item
                adapter.refresh()
            }

            2 -> {
                val panel = this.first as DebtInfoPanel
                val paymentInfo = this.second as DebtButton
                val context = this.third as Context
                panel.debtInfoAnalytics.primary.track(
                    AnalyticsEvent(4, "bArrearsAction",
                        HashCombiner.create("type", paymentInfo.type))
                )
                panel.closePanel()
                // A blank link skips navigation. Any throwable from building the URL or starting
                // the view intent, such as no activity able to handle it, is caught and logged, so
                // the click never crashes.
                if (paymentInfo.link.isNotBlank()) {
                    val label = panel.buildConfiguration.identifier()
                    try {
                        val url = DeepLinkNavigator.buildUrl(paymentInfo.link, label)
                        AppLog.log(context, "Deeplink", "String: $url")
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    } catch (throwable: Throwable) {
                        AppLog.error(context, throwable)
                    }
                }
                // Independent of the link branch: non-blank text is also posted as a fragment
                // result under "DebtInfoPanelRequestKey", so both can happen on one click.
                if (paymentInfo.text.isNotBlank()) {
                    FormField.setResult(panel, "DebtInfoPanelRequestKey",
                        bundleOf(
                            "text" to paymentInfo.text))
                }
            }


            3 -> {
                val toggle = this.first as SwitchCompat
                val holder = this.second as ValueHolder
                val settingsHolder = this.third as EmptyLayoutBinding
                // Toggling first means `isChecked` already holds the new state: checked sends "1",
                // unchecked sends null.
                toggle.toggle()
                holder.value = (settingsHolder.third as OptionUpdater).update(
                    holder.value as OptionItemFactory, if (toggle.isChecked) "1" else null
                )
            }

            4 -> {
                val fragmentManager = this.first as FragmentManager
                val tag = this.second as String
                val binding = this.third as ChatBinding
                val mask = DefaultMask
                val setPhone: (CharSequence) -> Unit = (binding.phoneInput as PhoneEditText)::setText
                // The dialog config is pre-filled with the current primary and secondary texts,
                // with "" when they are null, and gets `setPhone` so the dialog can write a value
                // back into the phone input.
                val config = EditTextConfig(
                    (binding.textPrimary as MaterialTextView).text?.toString() ?: "",
                    "",
                    "",
                    true,
                    "",
                    (binding.textSecondary as MaterialTextView).text?.toString() ?: "",
                    "",
                    0,
                    mask,
                    mask,
                    0,
                    Int.MAX_VALUE,
                    { setPhone(it as CharSequence) },
                    ButtonStyle(1, 9, null),
                    ButtonStyle(1, 10, null),
                    ButtonStyle(1, 11, null),
                    ButtonStyle(1, 12, null)
                )
                val dialog = EditPhoneBottomSheetDialog()
                dialog.editPhoneArgs = config
                dialog.show( fragmentManager, tag)
            }

            5 -> {
                val listener = this.first as KasproFeatureConfigurator
                val meta = this.second as CheckResult
                val fragmentManager = this.third as FragmentManager
                ((listener.analytics as TaggedHolder).first as AnalyticsTracker).track(
                    AnalyticsEvent(4, "bKasproMenu",
                        HashCombiner.create("action", "1")))
                // The wallet id from the check result is handed to the panel as the
                // "extraWalletId" argument.
                val walletId = meta.walletId
                val fragment = KasproWalletInfoPanel().apply {
                    arguments = Bundle().apply {
                        putString("extraWalletId", walletId)
                    }
                }
                fragment.showPanel(fragmentManager, "kaspro_wallet_info")
            }

            6 -> {
                val listener = this.first as RoutePointHolder
                val defaultText = this.second as String
                val adapter = this.third as RoutePointAdapter2
                val analytics = adapter.analytics
                val chip = listener.routePoint
                val currentText = chip.text
                // Non-blank chip text that differs from the default means a meet point is set: it
                // is logged as cleared and the chip is reset and restyled. Blank or default text
                // instead logs a screen-open event.
                if (!currentText.isNullOrBlank() && defaultText != chip.text.toString()) {
                    LayoutInflaterUtils.logEvent("sClearMeetPointMain", null, 6, analytics.tracker)
                    chip.text = defaultText
                    RoutePointAdapter2.styleChip(chip, defaultText)
                } else {
                    analytics.tracker.track(
                        AnalyticsEvent(6, "cMeetPointScreenOpen", null))
                }
            }

            7 -> {
                val doneAction = this.first as ActionCallback
                val footer = this.second as AboutBinding
                val viewModel = this.third as OptionsViewModel3
                // The callback runs first, then the footer container is hidden, then an option
                // reload is launched in the view model's scope.
                doneAction.invoke()
                (footer.container as ConstraintLayout)
                    .visibility = View.GONE
                CoroutineLauncher.launch(
                    ViewModelScopeProvider.scopeOf(viewModel), null, null, LoadOptionsAction(viewModel, null, 1), 3
                )
            }

            else -> {
                // Handles `kind` 8 upward as well as any negative value; the slots must then hold
                // a lambda, a `Context` and an `ActionButtonState`.
                val action = this.first as () -> Unit
                val context = this.second as Context
                val item = this.third as ActionButtonState
                action.invoke()
                val label = item.title
                val url = item.content
                val intent = Intent(context, HtmlActivity::class.java).apply {
                    // Android requires `FLAG_ACTIVITY_NEW_TASK` when starting an activity from a
                    // non-Activity context.
                    if (context !is Activity) {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    putExtra("extraHeader", label)
                    putExtra("extraContent", url)
                }
                context.startActivity(intent)
            }
        }
    }
}

// what kind 2 (DebtInfoPanel's buttons) reads, over the panel and the app's link helpers.
private fun DebtInfoPanel.closePanel() = dismiss()

private val DebtInfoPanel.buildConfiguration: AndroidAppInfo get() = appInfoProvider

/** The app's own link scheme (the deep links it opens). */
private fun AndroidAppInfo.identifier(): String = appScheme()

/** A deep link under the app's scheme. */
private fun DeepLinkNavigator.buildUrl(link: String, scheme: String): String = buildUri(link, scheme)

/** A panel's fragment result, posted to whoever listens under the key. */
private object FormField {
    fun setResult(fragment: Fragment, key: String, result: android.os.Bundle) = fragment.setFragmentResult(key, result)
}

// kind 1 is the colour rows' click (SelectableListAdapter kind 1, as the first commit builds it with kind 1):
// the row's selector is reset before the listener hears the colour and the list redraws with it selected.
private val CircleViewHolder.content get() = selector
private object ViewActions {
    fun reset(view: View?) = view?.clearAnimation()
}
private val SelectableListAdapter.callback get() = extra
private fun ColorSelectListener.onSelected(color: String) = onColorSelected(color)
private var SelectableListAdapter.selectedItem: Any?
    get() = selection
    set(value) { selection = value }
private fun SelectableListAdapter.refresh() = notifyDataSetChanged()

// kind 3 is a switch option's toggle (its updater writes "1" or nothing into the option), kind 6 the
// meet point chip's clear (the adapter's analytics are its event tracker, RoutePointAdapter2.interactor).
fun interface OptionUpdater {
    fun update(option: OptionItemFactory, value: String?): Any?
}

private val RoutePointAdapter2.analytics get() = interactor

/** Kind 0's receiver: a picked search row's address and its index among the results (the row's adapter position less the header). */
typealias ReceiverLambdaAdapter = (Any?, Int) -> Unit

private val SearchItem.value get() = place
private fun AddressViewHolder.position() = bindingAdapterPosition

// kind 5 opens the wallet's info panel with the wallet id of the card's check result.
private fun KasproWalletInfoPanel.showPanel(fragmentManager: FragmentManager, tag: String) = show(fragmentManager, tag)

// kind 4 opens the phone editor over a field row (ChatBinding: its title, its value, the phone input the
// editor writes back); its masks and checks are the empty list, its other callbacks do nothing (DefaultAction, alias import).
private val DefaultMask: List<Any?> = emptyList()
private val ChatBinding.textPrimary get() = titleView
private val ChatBinding.textSecondary get() = valueView

// Kind 7's names: the done callback is called with no value, the footer's container is its root (a
// ConstraintLayout), the scope is the view model's own; LoadOptionsAction 1 reloads the options view model's state
// from its order draft's chosen services (OrderFlowController.selectedServices).
private fun ActionCallback.invoke() = invoke(null)
private val AboutBinding.container get() = root
private object ViewModelScopeProvider {
    fun scopeOf(viewModel: androidx.lifecycle.ViewModel) = viewModel.viewModelScope
}
private class LoadOptionsAction(val viewModel: OptionsViewModel3, completion: kotlin.coroutines.Continuation<*>?, val kind: Int) :
    Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, completion: Any?): Any? = viewModel.state.update(viewModel.navigator.selectedServices())
}
