/*
 * Dispatches values observed on the options screen by a fixed type code. The branches cover
 * closing with analytics, text input, error snackbar text, rebuilding the option rows, the chat
 * title and phone fields, and the price button's loading and text state. Each branch casts the
 * untyped argument to the shape its code expects, so a value of another type throws
 * ClassCastException. Codes outside 0–9 just finish the screen.
 */
package unnamed

import unnamed.AppLog as DebugLog
import unnamed.TaxiTariff as TariffInfo
import unnamed.VisibilityHolder as OptionItem
import unnamed.VisibilityState as OptionState
import unnamed.ViewUtils as ViewVisibility
import unnamed.OptionsFooterVisibility as DateParser
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pyaterochka.client.R
import com.priravik.feature.widget.PriceTextAccentButton
import com.priravik.priravik.feature.options.additional.AdditionalOptionsActivity
import kotlinx.coroutines.launch

// The options state (kind 3) as the view model's triple holds it: options, selected keys, visibility config.
private val OptionsTuple.options get() = first
private val OptionsTuple.selected get() = second
private val OptionsTuple.config get() = third

/** The footer's comment and phone rows shown or hidden (kinds 5 and 7). */
object OptionsFooterVisibility {
    fun bindTitleVisibility(footer: OptionsFooterBinding, visible: Boolean) {
        footer.comment.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun bindPhoneVisibility(footer: OptionsFooterBinding, visible: Boolean) {
        footer.phone.visibility = if (visible) View.VISIBLE else View.GONE
    }
}

/** Handles the observed values and events of [AdditionalOptionsActivity]; [type] selects the handler. */
class AdditionalOptionsObserver(
    val activity: AdditionalOptionsActivity,
    val type: Int
) : Function1<Any?, Unit> {

    override fun invoke(obj: Any?) {
        when (type) {
            0 -> {
                val analytics = activity.eopAnalytics
                // The close event is tracked with the analytics helper's uid before the result is
                // set and the screen finishes; -1 is Activity.RESULT_OK.
                analytics.tracker.track(AnalyticsEvent(4, "sWishClose", java.util.Collections.singletonMap("uid", analytics.uid())))
                activity.setResult(-1)
                activity.finish()
            }
            1 -> {
                val text = obj as String?
                val viewModel = activity.viewModel
                // Null text is ignored. Empty text still updates the config but never triggers a
                // refresh.
                if (text != null) {
                    viewModel.optionsConfig?.updateText(text)
                    if (viewModel.refreshOnInput && text.isNotEmpty()) {
                        viewModel.launch { viewModel.refresh() }
                    }
                }
            }
            2 -> {
                val snack = obj as SnackDatasetBuilder
                // This branch only fills in the message on the builder it receives and shows
                // nothing itself.
                snack.message = activity.strings().get(R.string.ProgramErrorMsg)
            }
            3 -> {
                val data = obj as OptionsTuple
                DebugLog.log(activity, "handleOptions", "${data.options}\n${data.selected}")
                val config = data.config as OptionsConfig?
                val options = data.options as List<*>
                val selectedKeys = data.selected as List<*>
                val container: ViewGroup = activity.binding.optionsContainer
                // Clearing first makes each call replace the previous rows rather than append to
                // them.
                container.removeAllViews()
                val factory = OptionViewFactory(activity, LayoutInflater.from(activity), OptionsActivityCallback(activity, 3))
                options.forEachIndexed { _, item ->
                    val option = item as OptionItem
                    val state = OptionStates.resolve(option, config)
                    val key = option.key
                    DebugLog.log(container, "inflate: $state")
                    // The state picks the row variant. Disabled options are created with the third
                    // argument true regardless of selection. Hidden options get a copied item and
                    // are set to GONE. All others follow whether their key is in the selected list
                    // and are forced VISIBLE.
                    val view: View = when (OptionStates.resolve(option, config)) {
                        OptionState.DISABLED -> factory.createView(container, option, true, false, true)
                        OptionState.HIDDEN -> {
                            val hiddenView = factory.createView(
                                container,
                                OptionItem.copyOf(option, "", null, 1835007),
                                selectedKeys.contains(key),
                                false,
                                true
                            )
                            hiddenView.visibility = View.GONE
                            hiddenView
                        }
                        else -> {
                            val visibleView = factory.createView(container, option, selectedKeys.contains(key), false, true)
                            visibleView.visibility = View.VISIBLE
                            visibleView
                        }
                    }
                    // Rows are appended in list order, so child index matches option index.
                    view.setTag(R.integer.option_id, option.id)
                    container.addView(view)
                }
                // Hide the divider of the last visible option.
                val childCount = container.childCount
                // The loop walks children from the last one backwards. With three children it
                // checks indexes 2, 1, 0 and then -1; getChildAt(-1) returns null, which the null
                // check skips. The first visible row found from the end loses its divider.
                for (index in 0..childCount) {
                    val child = container.getChildAt(container.childCount - 1 - index)
                    if (child != null && child.visibility == View.VISIBLE) {
                        ViewVisibility.setVisible(child.findViewById<View>(R.id.divider), false)
                        break
                    }
                }
                activity.viewModel.optionsInflated = true
                activity.viewModel.refresh()
            }
            4 -> {
                val title = obj as String?
                val textView: TextView = activity.binding.content.comment
                textView.text = title
            }
            5 -> {
                val visible = obj as Boolean
                DateParser.bindTitleVisibility(activity.binding.content, visible)
            }
            6 -> {
                val phoneInput: TextView = activity.binding.content.phone
                // A blank or whitespace-only value clears the field; otherwise a plus sign is
                // prefixed, so "123" shows as "+123".
                val number = (obj as String).takeIf { !it.isBlank() }
                phoneInput.setText(if (number != null) "+$number" else "")
            }
            7 -> {
                val visible = obj as Boolean
                DateParser.bindPhoneVisibility(activity.binding.content, visible)
            }
            8 -> {
                val pair = obj as Pair<*, *>
                val isLoading = pair.first as Boolean
                val hasPrice = pair.second as Boolean
                // Loading takes priority over hasPrice. (true, any) starts the spinner with the
                // price state on. (false, true) stops loading with the price state on. (false,
                // false) turns the price state off without touching loading.
                if (isLoading) {
                    (activity.binding.primary as PriceTextAccentButton).setState(0, true)
                    (activity.binding.primary as PriceTextAccentButton).setLoading(true)
                } else if (hasPrice) {
                    (activity.binding.primary as PriceTextAccentButton).setLoading(false)
                    (activity.binding.primary as PriceTextAccentButton).setState(0, true)
                } else {
                    (activity.binding.primary as PriceTextAccentButton).setState(0, false)
                }
            }
            9 -> {
                val pair = obj as Pair<*, *>
                var priceInfo = pair.first as PriceInfo?
                val tariffInfo = pair.second as TariffInfo?
                val title = priceInfo?.title
                // A price whose title is null or blank is treated as no price at all.
                if (priceInfo == null || title == null || title.isBlank()) {
                    priceInfo = null
                }
                // Without a usable price, the button shows the mdash string and clears the
                // subtitle.
                if (priceInfo != null) {
                    val priceTitle = priceInfo.title
                    val tariffPrefix = tariffInfo?.tariffPrefix
                    // With a non-blank tariff prefix, the title is formatted through
                    // R.string.price from the prefix and the price title; otherwise the raw title
                    // is used.
                    if (tariffInfo == null || tariffPrefix == null || tariffPrefix.isBlank()) {
                        (activity.binding.primary as PriceTextAccentButton).setPriceTitleText(priceTitle)
                    } else {
                        (activity.binding.primary as PriceTextAccentButton)
                            .setPriceTitleText(activity.getString(R.string.price, tariffInfo.tariffPrefix, priceTitle))
                    }
                    (activity.binding.primary as PriceTextAccentButton).setPriceSubtitleText(priceInfo.subtitle)
                } else {
                    (activity.binding.primary as PriceTextAccentButton).setPriceTitleText(activity.strings().get(R.string.mdash))
                    (activity.binding.primary as PriceTextAccentButton).setPriceSubtitleText(null)
                }
            }
            else -> {
                // Unknown codes close the screen with RESULT_OK, like code 0 but without the
                // analytics event.
                activity.setResult(-1)
                activity.finish()
            }
        }
    }
}

/** The tariff's price prefix (TaxiTariff "PricePrefix") under the name case 9 reads. */
private val TariffInfo.tariffPrefix: String? get() = pricePrefix
