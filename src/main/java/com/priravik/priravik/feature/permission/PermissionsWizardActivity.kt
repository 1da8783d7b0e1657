/*
 * Walks the user through a list of permission items from the launching intent, one step at a time.
 * onCreate binds the views, finishes with RESULT_CANCELED when the list is empty, sets the step
 * count and opens the first or saved step. showPermissionStep fills the current card, slides the
 * previous card out when a step was already shown, hides the skip button for required items and
 * labels the continue button. moveToNextPermission jumps to the next ungranted permission or
 * finishes with RESULT_OK. skipCount and currentIndex are kept across recreation through the
 * saved-state bundle.
 */
package com.priravik.priravik.feature.permission

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.pyaterochka.client.R
import com.priravik.feature.widget.LogoImageVIew
import com.priravik.feature.widget.StepIndicator
import com.priravik.feature.widget.TextAccentButton
import com.priravik.tools.extension.isPermissionGranted
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.ActionFunction
import unnamed.ActivityMembersInjector
import unnamed.AnalyticsEvent
import unnamed.InjectableActivity
import unnamed.CallbacksFactory
import unnamed.ClickHandler2
import unnamed.GeneratedComponentOwner as ComponentHost
import unnamed.PermissionStepBinding
import unnamed.LogTag
import unnamed.ScreenCommand
import unnamed.PermissionAnalytics
import unnamed.PermissionItem
import unnamed.PermissionResultCallback
import unnamed.ResultContracts
import unnamed.StepAnimator
import unnamed.ViewUtils
import unnamed.addBackCallback
import unnamed.HashCombiner.mapOfEntry as eventParamsOf
import unnamed.setVisible
import unnamed.permissionRequestStore

@AndroidEntryPoint
class PermissionsWizardActivity : InjectableActivity(), ComponentHost {

    /**
     * Bundle keys used by onSaveInstanceState and read back in onCreate.
     */
    companion object {
        const val INITIAL_SKIP_COUNT = 0
        private const val SKIP_COUNT_KEY = "skip_count"
        private const val CURRENT_INDEX_KEY = "current_index"
    }

    /**
     * Always false; nothing in this class reads it.
     */
    val isSkippable: Boolean
        get() = false

    private lateinit var binding: PermissionStepBinding

    /**
     * Grows only when moveToNextPermission is called with skipCurrent set; nothing in this class
     * reads it apart from the saved-state bundle.
     */
    private var skipCount: Int = 0
    /**
     * Index into permissions of the step on screen; written only by showPermissionStep.
     */
    var currentIndex: Int = 0

    @Inject
    lateinit var permissionAnalytics: PermissionAnalytics

    init {
        // Registered in init so the listener is in place before onCreate dispatches context
        // availability, which has to happen before showPermissionStep reads the injected
        // permissionAnalytics.
        addOnContextAvailableListener(ActivityMembersInjector(this, 8))
    }

    private val lazyPreviousPermissions: Lazy<List<PermissionItem>> = lazy(LazyThreadSafetyMode.NONE) {
        emptyList()
    }

    /**
     * A missing or non-list extra yields an empty list, and entries that are not PermissionItem
     * are dropped; for example [A, "x", B] becomes [A, B].
     */
    val permissions: List<PermissionItem> by lazy(LazyThreadSafetyMode.NONE) {
        (intent.getSerializableExtra("permissions") as? ArrayList<*>)
            ?.filterIsInstance<PermissionItem>()
            .orEmpty()
    }

    /**
     * Both launchers are created as property initializers, so they are registered during
     * construction, before the activity reaches STARTED as registerForActivityResult requires.
     */
    val requestPermissionLauncher =
        registerForActivityResult(ResultContracts(1), PermissionResultCallback(this, 0))

    val requestSettingsLauncher =
        registerForActivityResult(ResultContracts(2), PermissionResultCallback(this, 1))

    /**
     * Scans only indices after currentIndex and skips permissions that are already granted. With
     * three items, current 0, item 1 granted and item 2 not, step 2 is shown in mode 0. If no
     * ungranted item remains, the wizard returns RESULT_OK even when some were skipped.
     */
    fun moveToNextPermission(skipCurrent: Boolean) {
        if (skipCurrent) {
            skipCount++
        }
        for (i in currentIndex + 1 until permissions.size) {
            with(permissions[i]) {
                if (!isPermissionGranted(this@PermissionsWizardActivity, permission)) {
                    showPermissionStep(i, 0)
                    return
                }
            }
        }
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent; the root is attached later by applyContentView.
        val view = layoutInflater.inflate(R.layout.activity_permission_wizard, null, false)
        val root = run {
            // missingId always holds the ID of the lookup in progress, so the exception names the
            // first view that is absent.
            var missingId = R.id.bContinue
            val continueButton = ViewUtils.findChildView(view, R.id.bContinue) as TextAccentButton?
            if (continueButton != null) {
                missingId = R.id.bSkip
                val skipButton = ViewUtils.findChildView(view, R.id.bSkip) as MaterialButton?
                if (skipButton != null) {
                    missingId = R.id.logotype
                    if ((ViewUtils.findChildView(view, R.id.logotype) as LogoImageVIew?) != null) {
                        missingId = R.id.vCurrentPermission
                        val currentView = ViewUtils.findChildView(view, R.id.vCurrentPermission)
                        if (currentView != null) {
                            // The current and previous cards use the same PermissionStepBinding
                            // layout, so their fields line up when content is copied between them.
                            val current = PermissionStepBinding.bind(currentView)
                            missingId = R.id.vPreviousPermission
                            val previousView = ViewUtils.findChildView(view, R.id.vPreviousPermission)
                            if (previousView != null) {
                                val previous = PermissionStepBinding.bind(previousView)
                                missingId = R.id.vStepIndicator
                                val stepIndicator =
                                    ViewUtils.findChildView(view, R.id.vStepIndicator) as StepIndicator?
                                if (stepIndicator != null) {
                                    val layout = view as ConstraintLayout
                                    binding = PermissionStepBinding(
                                        layout,
                                        continueButton,
                                        skipButton,
                                        current,
                                        previous,
                                        stepIndicator
                                    )
                                    return@run layout
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when one of the lookups above returned null.
            throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(missingId)
            )
        }
        // When applyContentView returns false, onCreate stops here: no back callback is added and
        // no step is shown.
        if (!applyContentView(root)) return
        onBackPressedDispatcher.addBackCallback(this, ActionFunction(this, 22))
        // Must come before any step is shown, because showPermissionStep indexes permissions
        // directly and would fail on an empty list.
        if (permissions.isEmpty()) {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }
        (binding.fifth as StepIndicator).setStepCount(permissions.size)
        (binding.second as MaterialButton).setOnClickListener(ClickHandler2(this, 1))
        // On a fresh start the wizard opens at index 0; after recreation the saved current index is
        // used as the starting index.
        val skipCount = savedInstanceState?.getInt(SKIP_COUNT_KEY) ?: INITIAL_SKIP_COUNT
        // A restored index is shown as is, even if that permission was granted in the meantime.
        val startIndex = savedInstanceState?.getInt(CURRENT_INDEX_KEY) ?: 0
        showPermissionStep(startIndex, 0)
        // The local skipCount shadows the field; this line copies the restored value into it.
        this.skipCount = skipCount
    }

    /**
     * mode is passed to StepAnimator and, unless the settings case applies, decides the continue
     * button text.
     */
    fun showPermissionStep(index: Int, mode: Int) {
        // No bounds check is made; callers must pass an index inside permissions.
        currentIndex = index
        val permission = permissions[currentIndex]
        // An analytics event is sent every time a step is shown, including when the same step is
        // shown again.
        permissionAnalytics.tracker.track(
            AnalyticsEvent(4, "wAccess", eventParamsOf("type", permission.permission))
        )
        val animator = StepAnimator(this, permission, mode, index)

        val current = binding.third as PermissionStepBinding
        // The icon has a drawable only after an earlier fill, so the first step takes the else
        // branch and appears without animation.
        if ((current.third as AppCompatImageView).drawable != null) {
            // The previous card takes a copy of the current content so it can slide out while the
            // current card is refilled with the new step.
            val previous = binding.fourth as PermissionStepBinding
            (previous.first as NestedScrollView).alpha = 0f
            previous.first.translationX = 0f
            (previous.third as AppCompatImageView).setImageDrawable(current.third.drawable)
            (previous.fourth as MaterialTextView).text = (current.fourth as MaterialTextView).text
            (previous.second as MaterialTextView).text = (current.second as MaterialTextView).text
            (previous.fifth as NestedScrollView).scrollTo(0, 0)
            previous.first.alpha = 1f

            (current.first as NestedScrollView).alpha = 0f
            // The card starts one width to the right, for example 1080 px, and moves to 0 while
            // the previous card moves to -1080 px, both over 350 ms.
            current.first.translationX =
                current.first.measuredWidth.toFloat()
            (current.fifth as NestedScrollView).scrollTo(0, 0)
            animator.fill(
                current.third,
                current.fourth,
                current.second
            )
            // Cancelling first stops a running animation from a fast earlier step from finishing
            // over the new one.
            previous.first.animate().cancel()
            previous.first.animate()
                .translationX(-1f * previous.first.measuredWidth)
                .alpha(0f)
                .setDuration(350)
                .start()
            current.first.animate().cancel()
            current.first.animate()
                .translationX(0f)
                .alpha(1f)
                .setDuration(350)
                .start()
        } else {
            animator.fill(
                current.third,
                current.fourth as MaterialTextView,
                current.second as MaterialTextView
            )
        }

        (binding.second as MaterialButton).setVisible(!permission.isRequired)

        if (permission !is PermissionItem) return
        val permissionName = permission.permission
        // Checked again here because a step can be shown for a permission that is already granted,
        // for example after a restore.
        val permissionGranted = isPermissionGranted(this, permissionName)
        // A permission that was already requested more than once without success leads to the settings
        val notGrantedOnce = !permissionGranted &&
            (permissionRequestStore().requestCounts[permissionName] ?: 0) > 1
        // A permission that is still not granted after more than one request always gets
        // Preferences. For example, count 2 in mode 0 gives Preferences, while count 1 in mode 0
        // gives continue_btn and count 1 in mode 1 gives AskPermission.
        val textResId = when {
            notGrantedOnce -> R.string.Preferences
            mode == 0 -> R.string.continue_btn
            mode == 1 -> R.string.AskPermission
            else -> R.string.Preferences
        }
        (binding.first as TextAccentButton).setSectionText(0, getString(textResId))
        (binding.first as TextAccentButton).setCallbacks(CallbacksFactory(this, textResId, permission, 8))
    }

    override val logTag: LogTag get() = LogTag("PermissionsWizardActivity")

    /**
     * Every screen command is ignored.
     */
    override fun onCommand(event: ScreenCommand) {}

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // skipCount and currentIndex are persisted and restored in onCreate.
        outState.putInt(SKIP_COUNT_KEY, skipCount)
        // Only these two values persist; the permission list is read again from the intent after
        // recreation.
        outState.putInt(CURRENT_INDEX_KEY, currentIndex)
    }
}
