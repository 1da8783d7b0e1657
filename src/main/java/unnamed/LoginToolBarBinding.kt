/*
 * Binds the login app bar layout: bind finds its tool_bar child and wraps it with the root, which
 * must itself be an AppBarLayout.
 */
package unnamed

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import com.pyaterochka.client.R

/** View binding of layout/login_tool_bar (the decor and preferences screens' app bar). */
class LoginToolBarBinding(private val rootView: AppBarLayout, val toolBar: Toolbar) : ViewBinding {
    override fun getRoot(): AppBarLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): LoginToolBarBinding {
            // A layout without tool_bar fails here with the missing id's resource name.
            val toolBar = view.findViewById<Toolbar>(R.id.tool_bar)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tool_bar))
            // A root that is not an AppBarLayout throws ClassCastException here.
            return LoginToolBarBinding(view as AppBarLayout, toolBar)
        }
    }
}
