package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/** The tariff's order option as the options screens name it (RecreateOptionsDialog): the Gson option model. */
typealias OrderOption = VisibilityHolder

/**
 * An order option handed between screens in a Bundle ("extraOptions" of RecreateOptionsDialog,
 * "extraOption" of the flight number panel): the option travels as its JSON.
 */
class ParcelableOption(val option: VisibilityHolder) : Parcelable {
    /** The option under the name the services dialog reads it by (OptionData). */
    val item: VisibilityHolder get() = option

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(Gson().toJson(option))
    }

    companion object CREATOR : Parcelable.Creator<ParcelableOption> {
        override fun createFromParcel(source: Parcel): ParcelableOption =
            ParcelableOption(Gson().fromJson(source.readString(), VisibilityHolder::class.java))

        override fun newArray(size: Int): Array<ParcelableOption?> = arrayOfNulls(size)
    }
}

/**
 * The order of an options list (RecreateOptionsDialog sorts with kind 5): required options first,
 * the rest keep their order (inferred).
 */
class OptionComparator(val kind: Int) : Comparator<VisibilityHolder> {
    override fun compare(first: VisibilityHolder, second: VisibilityHolder): Int =
        (if (second.valueRequired == true) 1 else 0) - (if (first.valueRequired == true) 1 else 0)
}

/** How an options screen shows an option (AdditionalOptionsObserver): its visibility under the screen's query. */
object OptionStates {
    /** config filters the option's rules when it is a VisibilityQuery; else the option's own state applies. */
    @JvmStatic
    fun resolve(option: VisibilityHolder, config: Any?): VisibilityState = option.resolveVisibility(config as? VisibilityQuery)
}

/**
 * A copy of option with value and rules in place of its own, where mask (a bit per field, in
 * declaration order) leaves that field's bit clear; set bits keep the option's own (AdditionalOptionsObserver's
 * hidden rows: mask 1835007 takes only the rules).
 */
fun VisibilityHolder.Companion.copyOf(
    option: VisibilityHolder,
    value: String?,
    rules: OptionVisibilitySettingsDto?,
    mask: Int,
): VisibilityHolder = option.copy(
    value = if (mask and (1 shl 11) == 0) value else option.value,
    visibilitySettings = if (mask and (1 shl 18) == 0) rules else option.visibilitySettings,
)

/** The services dialog's saved option (ServicesDialogFragment "options"): the option as a Parcelable. */
typealias OptionData = ParcelableOption

/** An option as the services dialog saves it. */
fun AppLog.toParcelable(item: VisibilityHolder): ParcelableOption = ParcelableOption(item)

/**
 * Who takes an option's new state (ServicesDialogFragment): onOptionUpdated gives the option as it
 * now stands. A row's switch reports its choice as the state "1" or none (inferred).
 */
interface OptionListener : OptionChangedListener {
    fun onOptionUpdated(item: VisibilityHolder, state: String?): VisibilityHolder

    override fun invoke(option: VisibilityHolder, selected: Boolean) {
        onOptionUpdated(option, if (selected) "1" else null)
    }
}

/** Who hears that a dialog with a listener id was cancelled or dismissed (ServicesDialogFragment). */
interface ResultListener {
    fun onDialogCanceled(listenerId: Int)

    fun onDialogDismissed(listenerId: Int)
}

/** A screen's result launcher as AdditionalOptionsActivity holds it. */
typealias ActivityLauncher = androidx.activity.result.ActivityResultLauncher<Any?>

/** The back dispatcher under the name AdditionalOptionsActivity reads it by. */
val androidx.activity.ComponentActivity.backPressedDispatcher: androidx.activity.OnBackPressedDispatcher
    get() = onBackPressedDispatcher

/** Back handling for a screen: onBack runs on back while owner is at least started. */
object ActionBarSupport {
    @JvmStatic
    fun addBackCallback(
        dispatcher: androidx.activity.OnBackPressedDispatcher,
        owner: androidx.lifecycle.LifecycleOwner,
        onBack: (Any?) -> Any?,
    ) {
        dispatcher.addCallback(owner, object : androidx.activity.OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBack(null)
            }
        })
    }
}

/** The action bar's up arrow under the name AdditionalOptionsActivity sets it by. */
fun androidx.appcompat.app.ActionBar.setHomeAsUpEnabled(enabled: Boolean) = setDisplayHomeAsUpEnabled(enabled)

/** The "extraOption" argument as EditTextOptionPanel reads it (DispatchRunnable puts a [ParcelableOption]). */
typealias OptionExtra = ParcelableOption

/** An option's value type as EditTextOptionPanel picks the input type by it. */
typealias OptionValueType = FieldType2
