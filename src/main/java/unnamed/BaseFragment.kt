/*
 * Base fragment that writes an AppLog entry, tagged with the fragment instance, from each
 * lifecycle callback, and gives screens helpers for snackbars, dialogs, the keyboard and load
 * errors. onCreate, onActivityCreated and onDestroy are final, so subclasses can hook only the
 * other callbacks. showSnackbar keeps the last snackbar in viewJob and dismisses it before binding
 * a new one, and showLoadError builds on it. showDialog and hideDialog both go through
 * parentFragmentManager, but hideDialog looks only for one fixed tag, so it finds only dialogs
 * shown under that tag.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.google.android.material.snackbar.Snackbar

abstract class BaseFragment : InjectableFragment() {

    /**
     * Last snackbar returned by ViewLifecycle.bind in showSnackbar, kept so the next call can
     * dismiss it.
     */
    private var viewJob: Snackbar? = null

    open fun setViewsListeners() {
        AppLog.log(this, "com.priravik.priravik.fragments", "SET VIEWS LISTENERS $this")
    }

    open fun initViews() {
        AppLog.log(this, "com.priravik.priravik.fragments", "INIT VIEWS $this")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        AppLog.log(this, "com.priravik.priravik.fragments", "ON ATTACH FRAGMENT $this")
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLog.log(this, "com.priravik.priravik.fragments", "ON CREATE FRAGMENT $this")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        AppLog.log(this, "com.priravik.priravik.fragments", "ON CREATE VIEW FRAGMENT $this")
        return view
    }

    final override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        AppLog.log(this, "com.priravik.priravik.fragments", "ON ACTIVITY CREATED $this")
    }

    override fun onStart() {
        super.onStart()
        AppLog.log(this, "com.priravik.priravik.fragments", "ON START FRAGMENT $this")
    }

    override fun onResume() {
        super.onResume()
        AppLog.log(this, "com.priravik.priravik.fragments", "ON RESUME FRAGMENT $this")
    }

    override fun onPause() {
        super.onPause()
        AppLog.log(this, "com.priravik.priravik.fragments", "ON PAUSE FRAGMENT $this")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        AppLog.log(this, "com.priravik.priravik.fragments", "ON SAVE INSTANCE STATE FRAGMENT $this")
    }

    override fun onStop() {
        // Written before super.onStop runs, so in the log it comes before the stop entry below.
        AppLog.log(this, "com.priravik.priravik.fragments", "CANCEL BACKGROUND TASKS $this")
        super.onStop()
        AppLog.log(this, "com.priravik.priravik.fragments", "ON STOP FRAGMENT $this")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppLog.log(this, "com.priravik.priravik.fragments", "ON DESTROY VIEW FRAGMENT $this")
    }

    final override fun onDestroy() {
        super.onDestroy()
        AppLog.log(this, "com.priravik.priravik.fragments", "ON DESTROY FRAGMENT $this")
    }

    /** The view a snackbar is shown over; screens override it. */
    open val contentView: View?
        get() = view

    /**
     * Returns null without touching viewJob when contentView or the fragment's own view is null or
     * isActivityReady() is false; otherwise the block fills the snackbar through
     * ViewLifecycle.bind.
     */
    open fun showSnackbar(block: (SnackDatasetBuilder) -> Unit): Snackbar? {
        val viewV = contentView
        if (viewV == null || !isActivityReady() || view == null) return null

        // The previous snackbar is dismissed first, so at most one shown here stays per fragment.
        viewJob?.dismiss()
        viewJob = null
        viewJob = ViewLifecycle.bind(this, viewV, block)
        return viewJob
    }

    /** The localized strings (the screens' dialogs read getString). */
    fun stringResources(): LocalizedStringResolver = stringProvider

    /**
     * Does nothing when the fragment has no view.
     */
    fun hideKeyboard() {
        view?.let { KeyboardUtils.hideKeyboard(this, it) }
    }

    /**
     * The dialog is added to the parent fragment manager under the caller's tag; hideDialog can
     * dismiss it only if that tag is FRAGMENT_DIALOG_TAG.
     */
    fun showDialog(dialog: DialogFragment, tag: String) {
        AppLog.log(this, "com.priravik.priravik.fragments", "SHOW DIALOG")
        dialog.show(parentFragmentManager, tag)
    }

    fun hideDialog() {
        AppLog.log(this, "com.priravik.priravik.fragments", "HIDE DIALOG")
        (parentFragmentManager.findFragmentByTag("FRAGMENT_DIALOG_TAG") as DialogFragment?)?.dismiss()
    }

    /** The order reload stream (OrderServiceFragment unregisters from it). */
    val rxEBOrder get() = OrderEventBus

    /** A reload posted on rxEBOrder; screens override it, nothing by default. */
    open fun onReload(event: ReloadEvent) {}

    // the loading and error calls EmergencyPhonesFragment makes.
    /** Hides the host screen's progress, where it has one. */
    fun hideProgress() {
        (activity as? BaseActivity)?.hideProgress()
    }

    /** The load failed: a snackbar tells it, its button runs [retry]. */
    fun showLoadError(retry: (Any?) -> Unit) = showSnackbar {
        // Returns showSnackbar's result, so null when no snackbar can be shown; the button passes
        // retry through as its action.
        it.message = getString(com.pyaterochka.client.R.string.RequestErrorMsg)
        it.setButton(getString(com.pyaterochka.client.R.string.Repeat), retry)
    }
}
