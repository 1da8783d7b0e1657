/*
 * A base for bottom sheet panels that also serves as their coroutine scope. The scope is a Job
 * created in onCreate, run on the Main dispatcher with an ErrorHandler, and cancelled in
 * onDestroy. The lateinit dependencies (prefs, stringManager, imageLoader) must be assigned before
 * they are read, or the read throws. Panels are shown with commitAllowingStateLoss. Snackbars are
 * built only while the fragment is alive and its dialog has a window. The main lifecycle callbacks
 * are logged under one fixed tag.
 */
package com.priravik.priravik.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.pyaterochka.client.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import unnamed.AppLog
import unnamed.ErrorHandler
import coil.ImageLoader
import kotlinx.coroutines.Job
import unnamed.LocalizedStringResolver
import kotlinx.coroutines.Dispatchers
import unnamed.RemoteConfig
import com.google.android.material.snackbar.Snackbar
import unnamed.SnackDatasetBuilder
import unnamed.ViewLifecycle

abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment(), CoroutineScope {

    lateinit var prefs: RemoteConfig
    /** The remote configuration under the name the option dialogs read their limits by. */
    val getIntSystemParameter: RemoteConfig get() = prefs
    /**
     * The context is rebuilt on each access, with a new ErrorHandler each time. Launching before
     * onCreate has set job throws.
     */
    final override val coroutineContext: CoroutineContext get() {
        return (job + Dispatchers.Main).plus(ErrorHandler(this))
    }

    lateinit var job: kotlinx.coroutines.CompletableJob

    /**
     * Set once job exists, so onDestroy never touches an unassigned job.
     */
    var jobStarted: Boolean = false

    lateinit var stringManager: LocalizedStringResolver

    fun stringResources(): LocalizedStringResolver = stringManager

    open fun onError(exception: Exception) {}

    /** The panels' dialog style; they call it in onCreate. */
    fun setupStyle() = setStyle(STYLE_NORMAL, R.style.PanelTheme)

    /**
     * Allowing state loss means the add does not throw after the host has saved its state.
     * However, that add may be missing if the state is later restored.
     */
    fun showFragment(fm: FragmentManager, fragmentTag: String) {
        val transaction = fm.beginTransaction()
        transaction.add(this, fragmentTag)
        transaction.commitAllowingStateLoss()
    }

    /** [showFragment] under the name the order service screen calls it (state loss allowed). */
    fun showSafely(fm: FragmentManager, fragmentTag: String) = showFragment(fm, fragmentTag)

    /** Dismisses without failing once the state is saved; a panel no longer added does nothing. */
    fun dismissSafely() {
        if (isAdded) dismissAllowingStateLoss()
    }

    /**
     * Returns null when there is no dialog window or the fragment is not alive. Otherwise it
     * returns whatever ViewLifecycle.bind produces for the builder block.
     */
    fun launchWithDecorView(block: (SnackDatasetBuilder) -> Unit): Snackbar? {

        // The view passed on is the dialog's own window decor, not the activity's.
        val decorView = dialog?.window?.decorView ?: return null

        return if (isAlive()) {
            ViewLifecycle.bind(this, decorView, block)
        } else {
            null
        }
    }

    lateinit var imageLoader: ImageLoader

    override fun onAttach(context: Context) {
        super.onAttach(context)
        AppLog.logTagged(this, "com.priravik.priravik.fragments.bottom_sheet", "ON ATTACH FRAGMENT $this")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fresh Job on every creation means a recreated panel starts with an uncancelled scope.
        job = Job()
        jobStarted = true
        AppLog.logTagged(this, "com.priravik.priravik.fragments.bottom_sheet", "ON CREATE FRAGMENT $this")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        AppLog.logTagged(this, "com.priravik.priravik.fragments.bottom_sheet", "ON CREATE VIEW FRAGMENT $this")
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        if (jobStarted) {
            // Cancels the job and with it every coroutine launched in this scope.
            job.cancel(null)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        AppLog.logTagged(this, "com.priravik.priravik.fragments.bottom_sheet", "ON SAVE INSTANCE STATE FRAGMENT $this")
    }

    override fun onStop() {
        super.onStop()
        AppLog.logTagged(this, "com.priravik.priravik.fragments.bottom_sheet", "ON STOP FRAGMENT $this")
    }

    fun isAlive(): Boolean {
        // All four conditions must hold: an attached activity, that activity not finishing, the
        // fragment added, and the fragment not being removed.
        return activity != null && activity?.isFinishing == false && isAdded && !isRemoving
    }
}
