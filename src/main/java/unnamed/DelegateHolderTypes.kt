package unnamed

import android.widget.EditText

/** DelegateHolder's else: a version of the meet-point panel with a search field (the first-commit panel takes a comment in etMessage). */
interface MeetPointsSearchScreen {
    val binding: MeetPointsSearchBinding

    fun search(query: String)
}

interface MeetPointsSearchBinding {
    val etSearch: EditText
}

/*
 * DelegateHolder's listener members (back from DelegateHolderLeftOut2): the first commit's holder implements
 * ResultObserver, TariffCategoryListener, TripChangeListener and SearchSuggestionListener of another shape than the
 * built ones of those names (MainActivityCallbacks', the tariff list's, the support screen's), so these versions carry
 * them; which member stands in which listener no line says. The screens are versions too: the built
 * OrderServiceFragment, AdditionalOptionsActivity, JointTripInfoActivity and EditTripActivity lack what the lines read.
 * Nothing hands such a holder to a screen, so no job runs them.
 */

interface TariffCategoryListener2 {
    fun onOptionChanged(option: ServiceOptionValue)

    fun onReset()
}

interface ResultObserver2 {
    fun onCallOptionSelected(option: CallOption, confirmed: Boolean)

    fun onClose()
}

interface TripChangeListener {
    fun onTripChanged(change: TripChange)
}

interface SearchSuggestionListener2 {
    fun onShow()

    fun onHide()

    fun handles(value: String): Boolean
}

/** An order option as the option panel reports it: its id and the value typed (the built ServiceOption's value is nullable). */
interface ServiceOptionValue {
    val id: Any?
    val value: String
}

/** The order service screen's option change (OrderServiceFragment's version). */
interface OptionChangeScreen {
    val analytics: OptionAnalytics
    val viewModel: OptionsHolder
}

interface OptionAnalytics {
    val tracker: AnalyticsTracker
    val userIdProvider: OrderTracker
}

interface OptionsHolder {
    val optionsHandler: Any?
}

interface OptionSelectionHandler {
    fun onOptionChanged(option: ServiceOptionValue)
}

/** The additional options screen's reset (AdditionalOptionsActivity's version: the built reset takes arguments). */
interface OptionsResetScreen {
    val viewModel: OptionsReset
}

interface OptionsReset {
    fun reset()
}

/** The joint trip screen's call option pick (JointTripInfoActivity's version). */
interface CallOptionScreen {
    val analytics: CallScreenAnalytics

    fun handleCallOption(option: CallOption, confirmed: Boolean)
}

interface CallScreenAnalytics {
    val tracker: AnalyticsTracker
}

/** A way to call the driver and its methods (their names go to analytics). */
interface CallOption {
    val methods: List<CallMethodName>?
}

interface CallMethodName {
    val name: String?
}

/** A change of the trip the edit-trip screen applies (EditTripActivity's version, a coroutine scope). */
interface TripChange

interface TripChangeScreen : kotlinx.coroutines.CoroutineScope {
    suspend fun applyChange(change: TripChange)
}

/** onTripChanged's coroutine (the 4-argument ActivityCoroutine): the screen applies the change. */
class TripChangeCoroutine(private val activity: TripChangeScreen, private val change: TripChange, continuation: kotlin.coroutines.Continuation<*>?, val kind: Int) :
    suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        activity.applyChange(change)
    }
}

/** onOptionChanged's map of its pairs, in order (kotlin's mapOf over an array; the built PairMaps is JointTripClickHandler's own). */
object PairMapsOf {
    fun of(pairs: Array<out Pair<String, String?>>): Map<String, String?> = linkedMapOf(*pairs)
}
