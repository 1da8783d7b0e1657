/*
 * Shows an identity-confirmation screen whose texts and two action buttons are chosen from an
 * IdentityRequirementsParcel in the launching intent. onCreate checks each required view and
 * builds ActivityConfirmIdentityBinding. It then logs a screen event, sets up the toolbar and a
 * scroll listener, observes the view model's result and message events, applies the parcel, and
 * registers a back-press callback last. With no intent or no parcel, the generic texts show and
 * both buttons stay hidden. Two activity-result launchers are registered while the object is
 * constructed and unregistered in onDestroy, after the component holder is cleared.
 */
package com.priravik.priravik.feature.cpf

import androidx.viewbinding.ViewBindings
import unnamed.ObserverAdapter
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

import androidx.lifecycle.ViewModelProvider

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.pyaterochka.client.R
import com.priravik.feature.widget.TextAccentButton
import javax.inject.Inject
import unnamed.ActivityConfirmIdentityBinding
import unnamed.ClickHandler as ActivityClickListener
import unnamed.AppEventTracker
import unnamed.BackPressUtils
import unnamed.BaseActivity
import unnamed.TaggedDispatcher
import unnamed.SwitchClickListener
import unnamed.CompatUtils
import unnamed.ActivityComponent
import unnamed.ConfirmCallback
import unnamed.ConfirmIdentityViewModel
import unnamed.ConfirmResultCallback
import unnamed.ActivityInjector as ContextReadyListener
import unnamed.Errors
import unnamed.LayoutInflaterUtils as EventLogger
import unnamed.GeneratedComponentOwner
import unnamed.IdentityRequirementsParcel
import unnamed.LogTag
import unnamed.ResultContract
import androidx.activity.result.ActivityResultLauncher
import unnamed.ScrollChangeListener
import unnamed.ViewUtils as ViewExtensions
import unnamed.ViewUtils

class ConfirmIdentityActivity : BaseActivity(), GeneratedComponentOwner {

  /**
   * Volatile, so a holder published inside the lock is seen fully built by the unlocked check in
   * componentHolder.
   */
  @Volatile
  var activityComponent: ActivityComponent? = null

  /**
   * Guards only holder creation in componentHolder.
   */
  val componentLock: Any = Any()

  @JvmField
  var injected: Boolean = false

  init {
    // Registered at construction so ComponentActivity.onCreate, reached via createComponent, can
    // dispatch it. This activity and 16 are passed in.
    addOnContextAvailableListener(ContextReadyListener(this, 16))
  }

  override val logTag: LogTag
    get() = LogTag("ConfirmIdentityActivity")

  /**
   * Set only in onCreate once every lookup succeeds. applyUiParams reads it, so it must run after
   * that.
   */
  private lateinit var binding: ActivityConfirmIdentityBinding

  @Inject
  lateinit var analytics: AppEventTracker

  /**
   * No factory is given, so the view model resolves through defaultViewModelProviderFactory,
   * Hilt's activity factory.
   */
  private val viewModel: ConfirmIdentityViewModel by viewModels()

  // Creates the component holder once, guarded by double-checked locking
  fun componentHolder(): ActivityComponent {
    if (activityComponent == null) {
      synchronized(componentLock) {
        if (activityComponent == null) {
          activityComponent = ActivityComponent(this)
        }
      }
    }
    return activityComponent!!
  }

  /**
   * Called first in onCreate: the superclass onCreate completes, then the holder's initSavedState
   * runs.
   */
  fun createComponent(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    componentHolder().initSavedState()
  }

  /**
   * Runs the superclass onDestroy, then clears the holder's saved state. onDestroy calls it before
   * unregistering the launchers.
   */
  fun destroyComponent() {
    super.onDestroy()
    componentHolder().clearSavedState()
  }

  override fun generatedComponent(): Any {
    return componentHolder().generatedComponent()
  }

  override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
    return DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)
  }

  /**
   * Inside this extension, `this` is the parcel and this@ConfirmIdentityActivity is the activity;
   * SwitchClickListener receives both. Both buttons show only when bankCardAllowed and cpfAllowed
   * are both true. Example: bankCardAllowed=true with cpfAllowed=false gives the generic texts
   * with both buttons hidden.
   */
  private fun IdentityRequirementsParcel.applyUiParams() {
    if (bankCardAllowed && cpfAllowed) {
      // viaCard picks the card wording. In that case the CPF button is relabeled Skip instead of
      // AddCpf.
      if (viaCard) {
        (binding.titleView as MaterialTextView).setText(R.string.ConfirmIdentityViaCard)
        (binding.descriptionView as MaterialTextView).setText(R.string.ConfirmIdentityViaCardDescription)
        (binding.addCpfButton as MaterialButton).setText(R.string.Skip)
      } else {
        (binding.titleView as MaterialTextView).setText(R.string.ConfirmIdentity)
        (binding.descriptionView as MaterialTextView).setText(R.string.ConfirmIdentityDescription)
        (binding.addCpfButton as MaterialButton).setText(R.string.AddCpf)
      }
      (binding.addCpfButton as MaterialButton).setOnClickListener(SwitchClickListener(16, this@ConfirmIdentityActivity, this))
      (binding.addBankCardButton as TextAccentButton).setCallbacks(TaggedDispatcher(this@ConfirmIdentityActivity, 12))
      // Visibility is set in both branches, so every call leaves the buttons in a known state.
      binding.addCpfButton.isVisible = true
      binding.addBankCardButton.isVisible = true
    } else {
      (binding.titleView as MaterialTextView).setText(R.string.ConfirmIdentity)
      (binding.descriptionView as MaterialTextView).setText(R.string.ConfirmIdentityDescription)
      binding.addCpfButton.isVisible = false
      binding.addBankCardButton.isVisible = false
    }
  }

  /**
   * The null parent in inflate below triggers InflateParams; applyContentView attaches the view
   * later.
   */
  @SuppressLint("InflateParams")
  override fun onCreate(savedInstanceState: Bundle?) {
    createComponent(savedInstanceState)
    val root = layoutInflater.inflate(R.layout.activity_confirm_identity, null, false)
    // missingId is updated before each lookup, so Errors.fail at the end names the first view that
    // was not found.
    var missingId = R.id.bAddBankCard
    val addBankCardButton = ViewBindings.findChildViewById(root, R.id.bAddBankCard) as TextAccentButton?
    if (addBankCardButton != null) {
      missingId = R.id.bAddCpf
      val addCpfButton = ViewBindings.findChildViewById(root, R.id.bAddCpf) as MaterialButton?
      if (addCpfButton != null) {
        missingId = R.id.ivTopImage
        // ivTopImage is only checked for presence and is not kept in the binding.
        if ((ViewBindings.findChildViewById(root, R.id.ivTopImage) as AppCompatImageView?) != null) {
          missingId = R.id.tvDescription
          val descriptionView = ViewBindings.findChildViewById(root, R.id.tvDescription) as MaterialTextView?
          if (descriptionView != null) {
            missingId = R.id.tvTitle
            val titleView = ViewBindings.findChildViewById(root, R.id.tvTitle) as MaterialTextView?
            if (titleView != null) {
              missingId = R.id.vScroll
              val scrollView = ViewBindings.findChildViewById(root, R.id.vScroll) as NestedScrollView?
              if (scrollView != null) {
                missingId = R.id.vToolbar
                val screenToolbar = ViewBindings.findChildViewById(root, R.id.vToolbar) as Toolbar?
                if (screenToolbar != null) {
                  missingId = R.id.vToolbarShadow
                  val toolbarShadow = ViewBindings.findChildViewById(root, R.id.vToolbarShadow) as View?
                  if (toolbarShadow != null) {
                    val layout = root as ConstraintLayout
                    binding = ActivityConfirmIdentityBinding(
                        layout, addBankCardButton, addCpfButton, descriptionView, titleView,
                        scrollView, screenToolbar, toolbarShadow,
                    )
                    // A false result ends onCreate before logging, listeners, observers or the
                    // back callback are set.
                    if (!applyContentView(layout)) {
                      return
                    }

                    // Logs pConfirmChoose on every onCreate that gets past applyContentView,
                    // including recreation.
                    EventLogger.logEvent("pConfirmChoose", null, 6, analytics.analytics)

                    val boundToolbar = binding.toolbar as Toolbar
                    toolbar = boundToolbar
                    ViewExtensions.setupToolbar(boundToolbar, this)
                    toolbar?.setNavigationContentDescription(R.string.back)
                    toolbar?.setNavigationOnClickListener(ActivityClickListener(this, 12))

                    (binding.scrollView as NestedScrollView).viewTreeObserver
                        .addOnScrollChangedListener(ScrollChangeListener(this, 0))

                    // Result and message events go through ObserverAdapter to ConfirmCallback tags
                    // 0 and 1, with this activity as lifecycle owner.
                    viewModel.resultEvents.observe(this, ObserverAdapter(16, ConfirmCallback(this, 0)))
                    viewModel.messageEvents.observe(this, ObserverAdapter(16, ConfirmCallback(this, 1)))

                    // There are three outcomes: no intent, an intent without the parcel, or the
                    // parcel. Only the last calls applyUiParams; the first two show the same
                    // fallback.
                    if (intent == null) {
                      (binding.titleView as MaterialTextView).setText(R.string.ConfirmIdentity)
                      (binding.descriptionView as MaterialTextView).setText(R.string.ConfirmIdentityDescription)
                      binding.addCpfButton.isVisible = false
                      binding.addBankCardButton.isVisible = false
                    } else {
                      val parcelableIntent = CompatUtils.getParcelableExtra(
                          intent,
                          "extraIdentityRequirements",
                          IdentityRequirementsParcel::class.java,
                      )
                      if (parcelableIntent != null) {
                        parcelableIntent.applyUiParams()
                      } else {
                        (binding.titleView as MaterialTextView).setText(R.string.ConfirmIdentity)
                        (binding.descriptionView as MaterialTextView).setText(R.string.ConfirmIdentityDescription)
                        binding.addCpfButton.isVisible = false
                        binding.addBankCardButton.isVisible = false
                      }
                    }

                    // Registered after the UI is configured, with ConfirmCallback tag 2 handling
                    // back presses.
                    BackPressUtils.addCallback(onBackPressedDispatcher, this, ConfirmCallback(this, 2))
                    return
                  }
                }
              }
            }
          }
        }
      }
    }
    // Reached only when a lookup returned null.
    Errors.fail("Missing required view with ID: " + root.resources.getResourceName(missingId))
  }

  /**
   * The holder's saved state is cleared before both launchers are unregistered.
   */
  override fun onDestroy() {
    destroyComponent()
    resultLauncher?.unregister()
    secondResultLauncher?.unregister()
  }

  /**
   * Registered in a property initializer, so registration happens at construction, before the
   * activity starts, as registerForActivityResult requires.
   */
  val resultLauncher: ActivityResultLauncher<Any?>? =
      registerForActivityResult(ResultContract(2), ConfirmResultCallback(this, 0))

  /**
   * Uses the same contract as resultLauncher, but results go to ConfirmResultCallback tag 1.
   */
  val secondResultLauncher: ActivityResultLauncher<Any?>? =
      registerForActivityResult(ResultContract(2), ConfirmResultCallback(this, 1))
}
