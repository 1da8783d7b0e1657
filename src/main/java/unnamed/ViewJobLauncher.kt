package unnamed

import android.view.View
import androidx.fragment.app.Fragment

/**
 * OrderPanelFragment's step before it opens a deep link on a ready panel: the keyboard that the
 * panel's container holds is hidden (the (fragment, view) form of KeyboardUtils.hideKeyboard).
 */
object ViewJobLauncher {
    @JvmStatic
    fun prepare(fragment: Fragment, view: View) = KeyboardUtils.hideKeyboard(fragment, view)

    /** One entry of the network diagnostics' request log (RequestLogWriter): title, id, method and url, the headers, body and [extra], a blank line. */
    @JvmStatic
    fun writeEntry(writer: java.io.BufferedWriter, title: String, id: Any?, method: Any?, url: String?, body: Any?, headers: Map<String, String>?, extra: Any?) {
        writer.write("$title $id: $method $url")
        writer.newLine()
        headers?.forEach { (name, value) -> writer.write("$name: $value"); writer.newLine() }
        listOfNotNull(body, extra).forEach { writer.write(it.toString()); writer.newLine() }
        writer.newLine()
    }
}
