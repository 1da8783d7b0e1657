package unnamed

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The delivery options panel's model (DeliveryOptionsPanel; ScreenViewModelFactory 9 builds it as
 * DeliveryOptionsViewModel from the panel's arguments and the order draft). The panel's text is the
 * order's delivery description and its options are the order's services: an option the rider
 * changes goes to the draft at once, the text when Save is pressed, and Save then closes the panel
 * (onSettingsAction). The Save button shows once something was changed.
 */
class DeliveryOptionsPanelViewModel(val arguments: Bundle, val navigator: OrderFlowViewModel) : ViewModel() {
    val title = MutableLiveData<String?>()
    val isNotificationsEnabled = MutableLiveData(true)
    val isSaveButtonVisible = MutableLiveData(false)
    val withDialogParent = MutableLiveData<DialogParent?>()
    val onSettingsAction = MutableLiveData<Unit>()

    /** The options picked through TaggedDispatcher.onFavoriteSelected, by id. */
    val selectedOptions = HashMap<Int, DeliveryOptionItem>()

    /** The delivery's description as typed (MultiTextWatcher 6): a change shows the save button. */
    var description: String? = null
        set(value) { field = value; isSaveButtonVisible.value = true }

    /** The panel's title: the delivery point's address its builder hands on (ByPlace.query), if any. */
    init {
        title.value = arguments.getString("extraAddress")
    }

    // ActionHandler2 13's confirm: the options chosen per entrance, the options and their
    // source, and the events it posts (an empty comment, the options to show, the confirmed choice).
    val selectedEntrances = LinkedHashMap<Any?, Any?>()
    val options = kotlinx.coroutines.flow.MutableStateFlow<Any?>(null)
    var optionsSource: Any? = null
    val emptyCommentEvent = MutableValue<Any?>()
    val showOptionsEvent = MutableValue<Any?>()
    val confirmEvent = MutableValue<Any?>()

    fun onOptionSelected(option: OptionItemFactory) {
        navigator.updateService(option)
        isSaveButtonVisible.value = true
    }

    fun onSaveClicked() {
        navigator.setDescription(description)
        onSettingsAction.value = Unit
    }
}

/** ScreenViewModelFactory's name for it (kind 9). */
typealias DeliveryOptionsViewModel = DeliveryOptionsPanelViewModel

/**
 * What the delivery options panel holds from its model (withDialogParent) until it is destroyed;
 * bind(null, null) then lets go of the panel.
 */
fun interface DialogParent {
    fun bind(view: Any?, owner: Any?)
}
