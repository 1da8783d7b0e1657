package unnamed

// the types SharedHelper's constructors name (BindingToken for the (first, second, target, extra, kind) form,
// ScreenHost and ActionReducer for kinds 12 and 13) and that stand nowhere under another name; no line reads a member
// of them, so they have none. Nothing builds those kinds.

/** A token the five-argument SharedHelper constructor takes twice and keeps neither. */
interface BindingToken

/** The screen SharedHelper kinds 12 and 13 act for (their target). */
interface ScreenHost

/** The reducer SharedHelper kinds 12 and 13 hand on (their extra). */
interface ActionReducer

// the names SharedHelper's onSelected (kind 20 and default), onAction and the coil target's kinds 22/23 read
// and nothing in the tree holds, written plain from their lines; nothing builds those kinds.

/** The comment sheet's text field (kind 20's extra): the EditText whose text is submitted. */
class TextFieldRef(@JvmField val editText: android.widget.EditText?)

/** Told when the chosen services went to the backend (the default onSelected's extra). */
fun interface ServicesCallback {
    fun onServicesSubmitted()
}

/** The services' submission result (the default onSelected): the trip screen shows the order anew, then the callback hears. */
class ServicesResultHandler(val activity: com.priravik.priravik.feature.trip.TripActivity, val callback: ServicesCallback?, val kind: Int) {
    fun onSubmitted() {
        activity.refreshViews()
        callback?.onServicesSubmitted()
    }
}

/** A tab of the trip screen (onAction's extra). */
interface TripTab

/** The trip status banner (coil kind 22's target): its title, its text built with or without the loaded picture, and its text appearance. */
class StatusBannerSpec(
    @JvmField val title: String?,
    @JvmField val textBuilder: (android.content.Context, android.graphics.Bitmap?) -> android.text.SpannableString,
    @JvmField val style: Int,
)

/** A joint-trip driver's car (plateOf): its plates. */
data class Vehicle(val plates: List<Plate>? = null)
