/*
 * Looks up the name field and its input layout in an inflated view and keeps them with the root.
 * Binding fails at once if either view is absent.
 */
package unnamed

import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.pyaterochka.client.R

/** View binding of layout/favorite_name, written by hand as the build generates none. */
class FavoriteNameBinding(
    private val rootView: LinearLayout,
    val etName: TextInputEditText,
    val tiName: TextInputLayout
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): FavoriteNameBinding {
            // id always holds the id being looked up, so the exception names the first missing
            // view. With etName found and tiName absent, it reports tiName.
            var id = R.id.etName
            run bind@{
                val etName = ViewBindings.findChildViewById<TextInputEditText>(view, id) ?: return@bind
                id = R.id.tiName
                val tiName = ViewBindings.findChildViewById<TextInputLayout>(view, id) ?: return@bind
                // The root itself must be a LinearLayout, or this cast throws ClassCastException.
                return FavoriteNameBinding(view as LinearLayout, etName, tiName)
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
    }
}
