/*
 * Binds the views of the map zoom controls layout to typed fields, as generated view bindings do.
 * bind looks up each required child by id in a fixed order and builds the binding only when all
 * seven are found; otherwise it throws, naming the first id that is missing.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.pyaterochka.client.R

/** View binding of layout/map_zoom_controls, written by hand as the build generates none. */
class MapZoomControlsBinding(
    private val rootView: ConstraintLayout,
    val bOptional: FloatingActionButton,
    val bZoomIn: FloatingActionButton,
    val bZoomOut: FloatingActionButton,
    val bZoomToRoute: FloatingActionButton,
    val ivZoomToCurrent: AppCompatImageView,
    val locationHintGroup: Group,
    val tvZoomToCurrent: TextView
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): MapZoomControlsBinding {
            // id always holds the id being looked up, so a failed lookup's message names that
            // view; for example, a missing bZoomOut reports R.id.bZoomOut.
            var id = R.id.bOptional
            // A missing view returns only from this labelled block and falls through to the throw;
            // a complete set returns from bind itself.
            run bind@{
                val bOptional = ViewBindings.findChildViewById<FloatingActionButton>(view, id) ?: return@bind
                id = R.id.bZoomIn
                val bZoomIn = ViewBindings.findChildViewById<FloatingActionButton>(view, id) ?: return@bind
                id = R.id.bZoomOut
                val bZoomOut = ViewBindings.findChildViewById<FloatingActionButton>(view, id) ?: return@bind
                id = R.id.bZoomToRoute
                val bZoomToRoute = ViewBindings.findChildViewById<FloatingActionButton>(view, id) ?: return@bind
                id = R.id.ivZoomToCurrent
                val ivZoomToCurrent = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@bind
                id = R.id.locationHintGroup
                val locationHintGroup = ViewBindings.findChildViewById<Group>(view, id) ?: return@bind
                id = R.id.tvZoomToCurrent
                val tvZoomToCurrent = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
                // The view passed in is cast as the root, so bind expects the layout's
                // ConstraintLayout root.
                return MapZoomControlsBinding(
                    view as ConstraintLayout, bOptional, bZoomIn, bZoomOut, bZoomToRoute,
                    ivZoomToCurrent, locationHintGroup, tvZoomToCurrent
                )
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
    }
}
