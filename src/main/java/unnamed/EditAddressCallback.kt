/*
 * Acts as a single callback for the favourite-address edit screen: the kind fixed at construction
 * picks the one action taken on every invoke. The incoming value is cast to whatever that kind
 * expects, so a value of the wrong type, or a null cast to a non-null type, throws. Some kinds
 * pass another instance of this class or a MessageCallback to the activity's snackbar helper, so
 * one call can lead to a later one. The private extensions below the class map the names used in
 * the branches onto the activity's binding, action bar, strings and model calls.
 */
package unnamed

import android.content.Intent
import android.util.TypedValue
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.textfield.TextInputEditText
import com.priravik.feature.widget.RoutePointView
import com.priravik.feature.widget.TextAccentButton
import com.priravik.priravik.feature.template.EditFavoriteAddressActivity
import com.priravik.priravik.struct.SuccessMessageResponse
import com.priravik.tools.ui.PaddingItemDecoration
import com.pyaterochka.client.R

class EditAddressCallback(
    val activity: EditFavoriteAddressActivity,
    val kind: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        val b = activity
        // Kinds 0 to 9 each have their own branch, and any other kind, including a negative one,
        // falls into the route-point branch at the end.
        when (kind) {
            0 -> {
                val s = value as String
                (b.binding.sectionButton as TextAccentButton).setSectionText(0, s)
            }
            1 -> {
                b.finish()
            }
            2 -> {
                // A null response and a failed one both end in a snackbar and leave the screen
                // open, and only a successful response finishes it.
                val response = value as SuccessMessageResponse?
                if (response != null) {
                    if (response.getSuccess()) {
                        val t = b.favoriteAnalytics
                        t.trackDeleted("2")
                        val intent = Intent()
                        intent.putExtra("text", b.stringProvider().getString(R.string.deleted_ride_from_favorites))
                        // -1 is Activity.RESULT_OK, so the caller receives the deleted-message
                        // text under the "text" extra before finish closes the screen.
                        b.setResult(-1, intent)
                        b.finish()
                    } else {
                        b.showSnackbar(DaoQueryFunction(response, 0))
                    }
                } else {
                    // A new instance of kind 4 is handed over as the snackbar's builder callback,
                    // so the generic error text is filled in when the snackbar is built.
                    b.showSnackbar(EditAddressCallback(b, 4))
                }
            }
            // Kinds 3 and 4 behave the same: both set a snackbar builder's message to the generic
            // error string.
            3 -> {
                val ud = value as SnackDatasetBuilder
                ud.message = b.stringProvider().getString(R.string.ProgramErrorMsg)
            }
            4 -> {
                val ud = value as SnackDatasetBuilder
                ud.message = b.stringProvider().getString(R.string.ProgramErrorMsg)
            }
            5 -> {
                val s = value as String
                b.showSnackbar(MessageCallback(s, 18))
            }
            6 -> {
                val s = value as String
                val u = b.chatItems()
                // If the action bar is absent, the title is skipped without error.
                u?.setText(s)
            }
            7 -> {
                b.invalidateOptionsMenu()
            }
            8 -> {
                val s = value as String
                b.binding.content.addressInput.setText(s)
            }
            9 -> {
                val pair = value as Pair<*, *>?
                val a1 = pair?.first as List<String>?
                val b1 = pair?.second as String?
                val recycler = b.binding.content.recycler
                // Orientation 0 is horizontal, and the layout is not reversed.
                recycler.layoutManager = LinearLayoutManager(b, 0, false)
                // Unit 1 is dip, so 8 dp becomes 16 px at a density of 2.0, and the same value is
                // passed for both padding arguments.
                val i2 = TypedValue.applyDimension(1, 8f, recycler.resources.displayMetrics).toInt()
                recycler.addItemDecoration(PaddingItemDecoration(1, i2, i2))
                recycler.adapter = SelectableListAdapter(a1, b1, CallbackHub(b))
                var index = 0
                if (a1 != null) {
                    // indexOf gives -1 for a null or missing selection, which is clamped to 0.
                    // With ["A","B"], a selection of "B" scrolls to 1 and "C" scrolls to 0. A null
                    // list also scrolls to 0.
                    val indexOfSelected = a1.indexOf(b1)
                    index = if (indexOfSelected < 0) 0 else indexOfSelected
                }
                recycler.scrollToPosition(index)
            }
            else -> {
                // Fills the route-point card from a (city id, address) pair. A null pair or a null
                // address resets the card to the plain Address title with an empty subtitle and
                // hides the comment.
                val pair = value as Pair<*, *>?
                val integer1 = pair?.first as Int?
                val b1 = pair?.second as Address?
                val routePoint = b.binding.routePoint as RoutePointView
                if (b1 != null) {
                    routePoint.setButtonTitle(b1.formatTitle(integer1))
                    routePoint.setButtonSubtitle(b1.formatSubtitle(false))
                    val i2 = b1.comment
                    // takeIf turns an empty comment into null, so null and empty comments both
                    // show the meet-point hint with flag true, and a real comment is shown with
                    // false.
                    val chipText = i2?.takeIf { it.length > 0 }
                    if (chipText == null || chipText.length == 0) {
                        routePoint.setChipText(b.stringProvider().getString(R.string.meet_point_hint), true)
                    } else {
                        routePoint.setChipText(chipText, false)
                    }
                    routePoint.setCommentVisible(true)
                } else {
                    routePoint.setButtonTitle(b.stringProvider().getString(R.string.Address))
                    routePoint.setButtonSubtitle("")
                    routePoint.setCommentVisible(false)
                }
            }
        }
    }
}

/*
 * The screen's names here: the save button's section text, the point card and the name field are the
 * built binding's bSave, rpvPoint and favoriteName.etName; the strings are the screen's own; kind 6's title goes to
 * the action bar (setText = setTitle); a failed delete's snack carries the response's own message; the point's title
 * and subtitle are Address.getName(cityId) and getDescription(withCity).
 */
private val ActivityEditFavoriteAddressBinding.sectionButton get() = bSave
private val ActivityEditFavoriteAddressBinding.routePoint get() = rpvPoint
private class FavoriteContent(val addressInput: com.google.android.material.textfield.TextInputEditText, val recycler: androidx.recyclerview.widget.RecyclerView)
/**
 * Each access builds a new holder and repeats the findViewById lookup for the list.
 */
private val ActivityEditFavoriteAddressBinding.content get() = FavoriteContent(favoriteName.etName, root.findViewById(R.id.recycler))
private fun EditFavoriteAddressActivity.stringProvider() = this
/**
 * supportActionBar can be null, which is why kind 6 uses a safe call.
 */
private fun EditFavoriteAddressActivity.chatItems() = supportActionBar
private fun androidx.appcompat.app.ActionBar.setText(text: String) = setTitle(text)
private fun SuccessMessageResponse.getSuccess() = success
@Suppress("UNUSED_PARAMETER")
private fun DaoQueryFunction(response: SuccessMessageResponse, kind: Int) = MessageCallback(response.message, 18)
private fun Address.formatTitle(cityId: Int?) = getName(cityId)
private fun Address.formatSubtitle(withCity: Boolean) = getDescription(withCity)

/** Kind 2's event: the favourite deleted, from [source] (inferred name: the first commit names none). */
private fun FavoriteAnalytics.trackDeleted(source: String) = tracker.track(AnalyticsEvent(6, "sDelTemplate", mapOf("source" to source)))
