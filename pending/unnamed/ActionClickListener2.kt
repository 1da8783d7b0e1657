/*
 * A single click listener that handles eight unrelated actions, chosen by `kind`. The three slots
 * `first`, `second` and `third` hold that action's inputs and are cast to the types its branch
 * expects. The actions are: reporting a picked address, selecting a list item, acting on a debt
 * payment, flipping a switch option, opening a phone editor dialog, showing a wallet panel,
 * clearing a meet point, reloading options, or opening an HTML page. A slot holding the wrong type
 * makes the cast throw `ClassCastException` at click time.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.priravik.feature.webview.ui.HtmlActivity

class ActionClickListener2(val first: Any?, val second: Any?, val third: Any?, val kind: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {
        when (this.kind) {
            else -> {
                // Handles `kind` 7 upward as well as any negative value; the slots must then hold
                // a lambda, a `Context` and an `ActionButtonState`.
                val action = this.first as () -> Unit
                val context = this.second as Context
                val item = this.third as ActionButtonState
                action.invoke()
                val label = item.title
                val url = item.content
                val intent = Intent(context, HtmlActivity::class.java).apply {
                    // Android requires `FLAG_ACTIVITY_NEW_TASK` when starting an activity from a
                    // non-Activity context.
                    if (context !is Activity) {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    putExtra("extraHeader", label)
                    putExtra("extraContent", url)
                }
                context.startActivity(intent)
            }
        }
    }
}
