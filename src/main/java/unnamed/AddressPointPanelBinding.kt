/*
 * Binds the address point panel's layout: bind looks up the icon and title children of the given
 * root view, then wraps them with the root, cast to ConstraintLayout, in one binding object whose
 * getRoot hands that root back.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.pyaterochka.client.R

/** View binding of layout/address_point_panel, written by hand as the build generates none. */
class AddressPointPanelBinding(
    private val rootView: ConstraintLayout,
    val ivPointIcon: AppCompatImageView,
    val tvTitle: TextView
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): AddressPointPanelBinding {
            // id always holds the ID being looked up, so when a lookup returns null the early exit
            // from the bind block leaves id naming the missing view for the exception below.
            var id = R.id.ivPointIcon
            run bind@{
                val ivPointIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@bind
                id = R.id.tvTitle
                val tvTitle = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
                return AddressPointPanelBinding(view as ConstraintLayout, ivPointIcon, tvTitle)
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
    }
}
