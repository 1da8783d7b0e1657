/*
 * A base dialog fragment that logs each lifecycle callback through AppLog. It also bolds the alert
 * title once per creation, on the first onStart that finds a dialog. onCreateView, onPause, onStop
 * and onDestroy are final, so subclasses can only hook the other callbacks. The lateinit fields
 * prefs, stringManager and resultHandler must be assigned before use.
 */
package com.priravik.priravik.ui.fragments

import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.pyaterochka.client.R
import unnamed.AppLog
import unnamed.LocalizedStringResolver
import unnamed.PreferencesStore
import unnamed.RemoteConfig

open class BaseDialogFragment: Hilt_BaseDialogFragment() {

    /**
     * Reset in onCreate, so each created instance applies the bold title at most once.
     */
    var titleBolded: Boolean = false
    lateinit var prefs: RemoteConfig
    lateinit var stringManager: LocalizedStringResolver
    lateinit var resultHandler: PreferencesStore

    /**
     * Adds the dialog with commitAllowingStateLoss, so the add does not throw after state is
     * saved. The add can be lost if state is then restored.
     */
    fun showFragment(fm: FragmentManager, fragmentTag: String) {
        val transaction = fm.beginTransaction()
        transaction.add(this, fragmentTag)
        transaction.commitAllowingStateLoss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        AppLog.log(this, "ON ATTACH FRAGMENT $this")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleBolded = false
        AppLog.log(this, "ON CREATE FRAGMENT $this")
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        AppLog.log(this, "ON CREATE VIEW FRAGMENT $this")
        return view
    }

    override fun onStart() {
        super.onStart()
        // Runs only after a dialog exists. The flag is set even when no alertTitle view is found,
        // so there is no retry on later starts.
        if (!titleBolded) {
            dialog?.let { currentDialog ->
                currentDialog.findViewById<TextView>(R.id.alertTitle)?.let {
                    // Keeps the title's current typeface family and only adds bold weight.
                    it.setTypeface(it.typeface, Typeface.BOLD)
                }
                titleBolded = true
            }
        }
        AppLog.log(this, "ON START FRAGMENT $this")
    }

    override fun onResume() {
        super.onResume()
        AppLog.log(this, "ON RESUME FRAGMENT $this")
    }

    final override fun onPause() {
        super.onPause()
        AppLog.log(this, "ON PAUSE FRAGMENT $this")
    }

    final override fun onStop() {
        super.onStop()
        AppLog.log(this, "ON STOP FRAGMENT $this")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppLog.log(this, "ON DESTROY VIEW FRAGMENT $this")
    }

    final override fun onDestroy() {
        super.onDestroy()
        AppLog.log(this, "ON DESTROY FRAGMENT $this")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        AppLog.log(this, "ON SAVE INSTANCE STATE FRAGMENT $this")
    }

    /**
     * Only logs here. The dialog's dismissal is reported separately through onDismiss.
     */
    override fun onCancel(dialog: DialogInterface) {
        AppLog.log(this, "ON CANCEL $this")
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        AppLog.log(this, "ON DISMISS $this")
    }

    // the name EmergencyPhonesFragment shows its contact dialog by.
    fun showDialog(fm: FragmentManager, fragmentTag: String) = showFragment(fm, fragmentTag)
}
