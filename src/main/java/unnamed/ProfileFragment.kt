/*
 * Builds and runs a profile screen as a fragment. onCreateView inflates the layout and looks up
 * every required view by id, failing with a report of the first id it cannot find, then stores the
 * views in a ProfileFragmentBinding. onViewCreated sets panel titles and visibility, subscribes
 * each view model stream to a handler, listens to the upload manager's events, marks the model as
 * loading and starts the load task. Activity result launchers are registered at construction or in
 * onAttach, and the upload manager is released in onDetach. Errors hide the loader before an error
 * is shown, and showProgress keeps the hosting activity's interaction flag in step with the
 * loader.
 */
package unnamed

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import unnamed.ResultContract
import unnamed.SuspendActionContinuation
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import com.pyaterochka.client.R
import com.priravik.feature.dialog.ui.AlertDialogFragment
import com.priravik.feature.widget.PriravikProgressBar
import com.priravik.priravik.feature.profile.DeleteProfileException
import com.priravik.priravik.feature.profile.ProfileActivity
import com.priravik.priravik.ui.fragments.BaseBottomSheetDialogFragment
import unnamed.ObserverAdapter as FunctionObserver
import unnamed.ScreenStateHandler as FragmentMethodReference
import unnamed.FillNameResult
import unnamed.OrderSuspendTask

/**
 * Every method that reads binding must run after onCreateView has assigned it, because reading an
 * unset lateinit property throws UninitializedPropertyAccessException.
 */
class ProfileFragment : BaseFragment(), ProfileEditor, ProfileScreen {
    /**
     * Set only in onCreateView once every required view has been found, so its views are never
     * null.
     */
    lateinit var binding: ProfileFragmentBinding
    /**
     * Read by showSupportRequestDialog to send the dialog-shown event; it must be assigned before
     * that call.
     */
    lateinit var defaultDialogAnalytics: DialogAnalytics
    lateinit var dialogAnalytics: DialogAnalytics
    lateinit var profileAnalytics: PermissionAnalytics
    lateinit var liveChatAvailability: LiveChatAvailability
    /**
     * Must be assigned before onAttach, which hands it a photo launcher; onViewCreated collects
     * its events and onDetach releases it.
     */
    lateinit var uploadPassportManager: UploadPassportManager
    /**
     * Cleared in onDestroyView, so showProgress skips the activity flag once the view is gone;
     * while set, its activity must be a ProfileActivity or the cast in showProgress throws.
     */
    var activityHolder: ActivityHolder? = null

    /**
     * Lazily created and scoped to this fragment, so the same model outlives view recreation; it
     * is first read in onViewCreated.
     */
    val viewModel: ProfileScreenViewModel by viewModels()

    /** The event sink CallbackAdapter2's onTripRefresh/onRetry post to (nothing sets it). */
    var eventSink: ProfileEventSink? = null

    /** The view model over the graph's profile source (AppComponent.profileDataSource). */
    override val defaultViewModelProviderFactory: androidx.lifecycle.ViewModelProvider.Factory
        get() = androidx.lifecycle.viewmodel.viewModelFactory {
            initializer {
                val app = (generatedComponent() as FragmentComponentImpl).appComponent
                // The secure-login row shows as BiometricsViewModel works it out: a PIN set with USE_BIOMETRICS optional.
                val biometrics = BiometricsViewModel(app.cityRepositoryProvider.get(),
                    ApiClient2(LocationSource.lazy(app.cityRepositoryProvider), 1),
                    com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance(), BiometricSupport(app.contextModule.context))
                ProfileScreenViewModel(app.profileDataSource.get(), app.phoneUtilProvider.get(), app.stringResolverProvider.get(), app.ratingStateProvider.get()).apply {
                    deleteProfileAvailable.value = Pair(biometrics.optionalStateLive.value == true, biometrics.stateLiveReadOnly.value?.second == true)
                }
            }
        }

    /** The shared fields, then this screen's own from the app graph (as RequiredProfileFragment and ProfileActivity). */
    override fun inject() {
        if (injectionDone) return
        super.inject()
        val app = (generatedComponent() as FragmentComponentImpl).appComponent
        defaultDialogAnalytics = app.newAppStateStore()
        dialogAnalytics = app.newAppStateStore()
        biometricAuthAnalytics = app.newAppStateStore()
        profileAnalytics = app.newProfileAnalytics()
        liveChatAvailability = app.liveChatAvailability.get()
        uploadPassportManager = UploadPassportManager(app.contextModule.context, ApiClient(LocationSource.of(app.apiClientProvider), 0), stringProvider)
    }

    override fun strings(): ResourceProvider = stringProvider

    override fun setFieldState(key: String, value: Boolean) = viewModel.stateTracker.setFieldState(key, value)

    /** GenderPanel's host edits its own profile. */
    override fun profileEditor(): ProfileEditor = this

    /** The injected string provider, under the name ProfileFragmentCallback reads. */
    val stringResolver: LocalizedStringResolver
        get() = stringProvider

    /**
     * Registered in a property initializer, which runs during construction, before the fragment
     * reaches CREATED as registerForActivityResult requires.
     */
    private val passportLauncher = registerForActivityResult(ResultContract(2), ProfileResultCallback(this, 0))

    val nameLauncher = registerForActivityResult(ResultContract(2), ProfileResultCallback(this, 1))

    /**
     * Shows the support request dialog and records that it was shown.
     */
    fun showSupportRequestDialog() {
        val fragment: AlertDialogFragment = DialogFactory.create(ProfileFragmentCallback(this, 14))
        val analytics = defaultDialogAnalytics
        // Sent as the channel parameter of the analytics event, together with the support_request
        // code.
        val type = "LocalDialog"
        analytics.tracker.track(
            AnalyticsEvent(4, "wNotification", mapOf(
                Pair("code", "support_request"),
                Pair(
                    "channel",
                    type
                )
            ))
        )
        // Uses the same tag as the fill-name sheet, so both dialogs are found in the fragment
        // manager under one name.
        showDialog(
            fragment,
            "FRAGMENT_DIALOG_TAG"
        )
    }

    /**
     * Opens the fill-name bottom sheet with the current name parts, only while the name panel is
     * shown.
     */
    fun showFillNameDialog(data: FillNameResult) {
        // onViewCreated makes fioPanel VISIBLE, so this check passes only after the view is set
        // up; binding must already exist or this line throws.
        if (binding.fioPanel.visibility != View.VISIBLE) {
            return
        }

        // The parts are passed on with second before first, both to the factory and to the
        // callback, which receives the same four values the sheet is built with.
        val first = data.first
        val second = data.second
        val third = data.third
        val fourth = data.flag

        val activity = getActivity()
        // A null activity still lets the sheet open; it is skipped only when an existing activity
        // is finishing.
        if (activity == null || !activity.isFinishing) {
            ensureContext()

            val fragment: BaseBottomSheetDialogFragment = FillNameDialogFactory.newInstance(
                getString(R.string.FillName),
                second,
                first,
                third,
                fourth,
                getString(R.string.Ok),
                FillNameCallback(
                    this,
                    second,
                    first,
                    third,
                    fourth
                )
            )
            // Shown on parentFragmentManager, so the sheet belongs to the same manager that holds
            // this fragment.
            fragment.showFragment(
                parentFragmentManager,
                "FRAGMENT_DIALOG_TAG"
            )
        }
    }

    /** Shows a snackbar built by [block] (BaseFragment.showSnackbar), under the callbacks' name. */
    fun runWhenAttached(block: (SnackDatasetBuilder) -> Unit) = showSnackbar(block)

    /** Dismisses the dialog shown under FRAGMENT_DIALOG_TAG (BaseFragment.hideDialog). */
    fun clearDialogs() = hideDialog()

    /**
     * Shows or hides the loader and blocks or unblocks the activity to match.
     */
    fun showProgress(show: Boolean) {
        // GONE, not INVISIBLE, so the hidden loader takes no layout space; handleError calls this
        // with false so a failed request never leaves the loader on.
        if (show) {
            (binding.loader.progressBar as PriravikProgressBar).visibility = View.VISIBLE
        } else {
            (binding.loader.progressBar as PriravikProgressBar).visibility = View.GONE
        }
        // The hosting activity is only allowed to react while no request is running
        val holder = activityHolder
        // Null after onDestroyView, in which case only the loader changes.
        if (holder != null) {
            (holder.activity as ProfileActivity).interactionEnabled = !show
        }
    }

    companion object {
        @JvmStatic
        fun postIfEnabled(view: View?) {
            // A null or disabled view gets nothing queued; otherwise the action is posted to the
            // view's message queue and runs after the current event finishes, not inside this
            // call.
            if (view != null && view.isEnabled) {
                view.post(ViewPostAction(view, 1))
            }
        }
    }

    /**
     * Registers the upload manager's photo launcher.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val manager = uploadPassportManager
        val scope = this.lifecycleScope
        // onAttach runs before onCreate, so registering here still meets the rule that launchers
        // are registered before the fragment is CREATED; it runs again on every attach, paired
        // with release in onDetach.
        manager.photoLauncher = registerForActivityResult(ResultContract(2), UploadResultCallback(17, manager, scope))
    }

    /**
     * Logs the error, hides the loader, then shows one of two kinds of error depending on whether
     * the profile deletion failed.
     */
    override fun handleError(error: Exception?) {
        logError(error)
        showProgress(false)
        // Any error other than DeleteProfileException is passed whole to ActionFunction for
        // display.
        if (error !is DeleteProfileException) {
            showSnackbar(
                unnamed.ActionFunction(
                        error, 27
                )::invoke)
            return
        } else {
            // A null or blank message falls back to the network problems string; for example a
            // message of "   " shows that text, while "Profile locked" is shown as is.
            val str = if (!error.message.isNullOrBlank()) error.message else getString(R.string.NetworkProblemsError)
            showSnackbar(unnamed.ErrorAction(
                    str!!, 14
            ))
        }
    }

    /**
     * Inflates the layout without attaching it to viewGroup and binds its views by hand.
     */
    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val viewRoot = layoutInflater.inflate(R.layout.fragment_profile, viewGroup, false)
        // Id of the view that is looked up; reported if it is missing from the layout
        var id = R.id.birth_chevron
        // Each lookup leaves the run block as soon as one view is missing, so id still holds that
        // view's id when control reaches the report below.
        run {
            // Views that are looked up but not kept must still exist; a missing one stops the
            // binding the same way as a kept one.
            val birthChevron = ViewUtils.findChildView(viewRoot, id) as AppCompatImageView? ?: return@run
            id = R.id.birth_container
            ViewUtils.findChildView(viewRoot, id) as LinearLayout? ?: return@run
            id = R.id.birth_icon
            ViewUtils.findChildView(viewRoot, id) as AppCompatImageView? ?: return@run
            id = R.id.datebirth_panel
            val datebirthPanel = ViewUtils.findChildView(viewRoot, id) as ConstraintLayout? ?: return@run
            id = R.id.datebirth_subtitle
            val datebirthSubtitle = ViewUtils.findChildView(viewRoot, id) as TextView? ?: return@run
            id = R.id.datebirth_title
            val datebirthTitle = ViewUtils.findChildView(viewRoot, id) as TextView? ?: return@run
            id = R.id.delete_profile_icon
            ViewUtils.findChildView(viewRoot, id) as ImageView? ?: return@run
            id = R.id.delete_profile_panel
            val deleteProfilePanel = ViewUtils.findChildView(viewRoot, id) as ConstraintLayout? ?: return@run
            id = R.id.delete_profile_title
            ViewUtils.findChildView(viewRoot, id) as TextView? ?: return@run
            id = R.id.email_chevron
            val emailChevron = ViewUtils.findChildView(viewRoot, id) as AppCompatImageView? ?: return@run
            id = R.id.email_container
            ViewUtils.findChildView(viewRoot, id) as LinearLayout? ?: return@run
            id = R.id.email_icon
            ViewUtils.findChildView(viewRoot, id) as AppCompatImageView? ?: return@run
            id = R.id.email_newsletter_icon
            ViewUtils.findChildView(viewRoot, id) as AppCompatImageView? ?: return@run
            id = R.id.email_panel
            val emailPanel = ViewUtils.findChildView(viewRoot, id) as ConstraintLayout? ?: return@run
            id = R.id.email_subscription
            val emailSubscription = ViewUtils.findChildView(viewRoot, id) as LinearLayout? ?: return@run
            id = R.id.email_subscription_switch
            val emailSubscriptionSwitch = ViewUtils.findChildView(viewRoot, id) as SwitchCompat? ?: return@run
            id = R.id.email_subscription_text
            ViewUtils.findChildView(viewRoot, id) as TextView? ?: return@run
            id = R.id.email_subtitle
            val emailSubtitle = ViewUtils.findChildView(viewRoot, id) as TextView? ?: return@run
            id = R.id.email_title
            val emailTitle = ViewUtils.findChildView(viewRoot, id) as TextView? ?: return@run
            id = R.id.emergency_icon
            ViewUtils.findChildView(viewRoot, id) as AppCompatImageView? ?: return@run
            id = R.id.emergency_panel
            val emergencyPanel = ViewUtils.findChildView(viewRoot, id) as ConstraintLayout? ?: return@run
            id = R.id.emergency_title
            ViewUtils.findChildView(viewRoot, id) as TextView? ?: return@run
            id = R.id.fio_chevron
            val fioChevron = ViewUtils.findChildView(viewRoot, id) as AppCompatImageView? ?: return@run
            id = R.id.fio_container
            ViewUtils.findChildView(viewRoot, id) as LinearLayout? ?: return@run
            id = R.id.fio_icon
            ViewUtils.findChildView(viewRoot, id) as AppCompatImageView? ?: return@run
            id = R.id.fio_panel
            val fioPanel = ViewUtils.findChildView(viewRoot, id) as ConstraintLayout? ?: return@run
            id = R.id.fio_subtitle
            val fioSubtitle = ViewUtils.findChildView(viewRoot, id) as TextView? ?: return@run
            id = R.id.fio_title
            val fioTitle = ViewUtils.findChildView(viewRoot, id) as TextView? ?: return@run
            id = R.id.gender_chevron
            ViewUtils.findChildView(viewRoot, id) as AppCompatImageView? ?: return@run
            id = R.id.gender_container
            ViewUtils.findChildView(viewRoot, id) as LinearLayout? ?: return@run
            id = R.id.gender_icon
            ViewUtils.findChildView(viewRoot, id) as AppCompatImageView? ?: return@run
            id = R.id.gender_panel
            val genderPanel = ViewUtils.findChildView(viewRoot, id) as ConstraintLayout? ?: return@run
            id = R.id.gender_subtitle
            val genderSubtitle = ViewUtils.findChildView(viewRoot, id) as TextView? ?: return@run
            id = R.id.gender_title
            val genderTitle = ViewUtils.findChildView(viewRoot, id) as TextView? ?: return@run
            id = R.id.go_to_emergency_screen
            ViewUtils.findChildView(viewRoot, id) as AppCompatImageView? ?: return@run
            id = R.id.identity_card_photo_chevron
            val identityCardPhotoChevron = ViewUtils.findChildView(viewRoot, id) as AppCompatImageView? ?: return@run
            id = R.id.identity_card_photo_container
            ViewUtils.findChildView(viewRoot, id) as LinearLayout? ?: return@run
            id = R.id.identity_card_photo_icon
            ViewUtils.findChildView(viewRoot, id) as AppCompatImageView? ?: return@run
            id = R.id.identity_card_photo_panel
            val identityCardPhotoPanel = ViewUtils.findChildView(viewRoot, id) as ConstraintLayout? ?: return@run
            id = R.id.identity_card_photo_subtitle
            val identityCardPhotoSubtitle = ViewUtils.findChildView(viewRoot, id) as TextView? ?: return@run
            id = R.id.identity_card_photo_title
            val identityCardPhotoTitle = ViewUtils.findChildView(viewRoot, id) as TextView? ?: return@run
            id = R.id.identity_chevron
            val identityChevron = ViewUtils.findChildView(viewRoot, id) as AppCompatImageView? ?: return@run
            id = R.id.identity_container
            ViewUtils.findChildView(viewRoot, id) as LinearLayout? ?: return@run
            id = R.id.identity_icon
            ViewUtils.findChildView(viewRoot, id) as AppCompatImageView? ?: return@run
            id = R.id.identity_panel
            val identityPanel = ViewUtils.findChildView(viewRoot, id) as ConstraintLayout? ?: return@run
            id = R.id.identity_subtitle
            val identitySubtitle = ViewUtils.findChildView(viewRoot, id) as TextView? ?: return@run
            id = R.id.identity_title
            val identityTitle = ViewUtils.findChildView(viewRoot, id) as TextView? ?: return@run
            id = R.id.ivPhoneIcon
            ViewUtils.findChildView(viewRoot, id) as AppCompatImageView? ?: return@run
            id = R.id.loader
            val loaderView = ViewUtils.findChildView(viewRoot, id) ?: return@run
            // The loader view is cast unchecked, so a loader of any other type throws
            // ClassCastException instead of the missing-view report.
            val progressBar = loaderView as PriravikProgressBar
            // The same progress bar fills both slots of LoaderBinding, and showProgress reads it
            // through loader.progressBar.
            val loaderBinding = LoaderBinding(progressBar, progressBar)
            id = R.id.logotype
            ViewUtils.findChildView(viewRoot, id) as ImageView? ?: return@run
            // The layout root must be a FrameLayout; it is passed twice to the binding, as root
            // and as container, which contentView returns.
            val root = viewRoot as FrameLayout
            id = R.id.phone_panel
            val phonePanel = ViewUtils.findChildView(viewRoot, id) as RelativeLayout? ?: return@run
            id = R.id.phone_subtitle
            val phoneSubtitle = ViewUtils.findChildView(viewRoot, id) as TextView? ?: return@run
            id = R.id.phone_title
            val phoneTitle = ViewUtils.findChildView(viewRoot, id) as TextView? ?: return@run
            id = R.id.portrait_photo_chevron
            val portraitPhotoChevron = ViewUtils.findChildView(viewRoot, id) as AppCompatImageView? ?: return@run
            id = R.id.portrait_photo_container
            ViewUtils.findChildView(viewRoot, id) as LinearLayout? ?: return@run
            id = R.id.portrait_photo_icon
            ViewUtils.findChildView(viewRoot, id) as AppCompatImageView? ?: return@run
            id = R.id.portrait_photo_panel
            val portraitPhotoPanel = ViewUtils.findChildView(viewRoot, id) as ConstraintLayout? ?: return@run
            id = R.id.portrait_photo_subtitle
            val portraitPhotoSubtitle = ViewUtils.findChildView(viewRoot, id) as TextView? ?: return@run
            id = R.id.portrait_photo_title
            val portraitPhotoTitle = ViewUtils.findChildView(viewRoot, id) as TextView? ?: return@run
            id = R.id.secure_login_chevron
            ViewUtils.findChildView(viewRoot, id) as AppCompatImageView? ?: return@run
            id = R.id.secure_login_container
            ViewUtils.findChildView(viewRoot, id) as LinearLayout? ?: return@run
            id = R.id.secure_login_icon
            ViewUtils.findChildView(viewRoot, id) as AppCompatImageView? ?: return@run
            id = R.id.secure_login_panel
            val secureLoginPanel = ViewUtils.findChildView(viewRoot, id) as ConstraintLayout? ?: return@run
            id = R.id.secure_login_subtitle
            val secureLoginSubtitle = ViewUtils.findChildView(viewRoot, id) as TextView? ?: return@run
            id = R.id.secure_login_title
            ViewUtils.findChildView(viewRoot, id) as TextView? ?: return@run
            id = R.id.tvProfileDescription
            val tvProfileDescription = ViewUtils.findChildView(viewRoot, id) as TextView? ?: return@run

            // The arguments follow the binding's constructor order, so a reordering here would put
            // views into the wrong fields.
            val newProfileFragmentBinding = ProfileFragmentBinding(
                root,
                birthChevron,
                datebirthPanel,
                datebirthSubtitle,
                datebirthTitle,
                deleteProfilePanel,
                emailChevron,
                emailPanel,
                emailSubscription,
                emailSubscriptionSwitch,
                emailSubtitle,
                emailTitle,
                emergencyPanel,
                fioChevron,
                fioPanel,
                fioSubtitle,
                fioTitle,
                genderPanel,
                genderSubtitle,
                genderTitle,
                identityCardPhotoChevron,
                identityCardPhotoPanel,
                identityCardPhotoSubtitle,
                identityCardPhotoTitle,
                identityChevron,
                identityPanel,
                identitySubtitle,
                identityTitle,
                loaderBinding,
                root,
                phonePanel,
                phoneSubtitle,
                phoneTitle,
                portraitPhotoChevron,
                portraitPhotoPanel,
                portraitPhotoSubtitle,
                portraitPhotoTitle,
                secureLoginPanel,
                secureLoginSubtitle,
                tvProfileDescription
            )
            // Assigned only after every lookup succeeded, so a half-built binding is never stored.
            this.binding = newProfileFragmentBinding
            return root
        }
        // Reached only when a lookup returned null; for example, a missing email panel leaves id
        // at R.id.email_panel and the message names that resource.
        Preconditions.throwNullPointerException("Missing required view with ID: " + viewRoot.resources.getResourceName(id))
        return null
    }

    /**
     * Returns the inflated root, because the binding keeps it as container too; reading it before
     * onCreateView throws.
     */
    override val contentView: View
        get() = binding.container

    /**
     * Drops the holder so that calls to showProgress arriving after view teardown leave the
     * activity alone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        activityHolder = null
    }

    /**
     * Pairs with onAttach: the manager's resources are released on every detach.
     */
    override fun onDetach() {
        super.onDetach()
        // requireContext throws if the fragment has no context at this point.
        uploadPassportManager.release(requireContext())
    }

    /**
     * Sets up static titles, then wires every view model stream to the screen and starts loading.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Titles are set here rather than from the model; the matching panels are made VISIBLE
        // below, and showFillNameDialog depends on fioPanel being visible.
        val linearLayout = binding.phoneTitle
        linearLayout.text = getString(R.string.prompt_phone)

        val profileRenewStatusBar = binding.phonePanel
        profileRenewStatusBar.visibility = View.VISIBLE

        val nombreView = binding.fioTitle
        nombreView.text = getString(R.string.Name)

        val fillNameLayout = binding.fioPanel
        fillNameLayout.visibility = View.VISIBLE

        val paymentToolbar = binding.genderTitle
        paymentToolbar.text = getString(R.string.gender)

        val paymentInfo = binding.genderPanel
        paymentInfo.visibility = View.VISIBLE

        val ccv = binding.identityTitle
        ccv.text = getString(R.string.identity_card)

        val identityLayout = binding.identityPanel
        identityLayout.visibility = View.VISIBLE

        val birthDateLayout = binding.datebirthTitle
        birthDateLayout.text = getString(R.string.date_birth)

        val currentCountry = binding.datebirthPanel
        currentCountry.visibility = View.VISIBLE

        val emailLayout = binding.emailTitle
        emailLayout.text = getString(R.string.email)

        val emailStatusBar = binding.emailPanel
        emailStatusBar.visibility = View.VISIBLE

        // Observers use viewLifecycleOwner, so they are removed when the view is destroyed and
        // added again for a new view, never twice on one view.
        viewModel.phoneNumber.observe(viewLifecycleOwner, FunctionObserver(15,
            ProfileFragmentCallback(this, 16)
        ))
        viewModel.profileDescription.observe(viewLifecycleOwner, FunctionObserver(15,
            ProfileFragmentCallback(this, 3)
        ))
        viewModel.secureLogin.observe(viewLifecycleOwner, FunctionObserver(15,
            ProfileFragmentCallback(this, 4)
        ))
        // Some streams are routed through FragmentMethodReference to a show method on this
        // fragment, named by the string it carries; the rest go through ProfileFragmentCallback.
        viewModel.birthday.observe(viewLifecycleOwner, FunctionObserver(15,
            FragmentMethodReference(1, this, ProfileFragment::class.java, "showBirthday",
                "showBirthday(Lcom/priravik/priravik/feature/profile/models/BirthdayDataset;)V", 0, 24)
        ))
        viewModel.fio.observe(viewLifecycleOwner, FunctionObserver(15,
            FragmentMethodReference(1, this, ProfileFragment::class.java, "showFio",
                "showFio(Lcom/priravik/priravik/feature/profile/models/FioDataset;)V", 0, 25)
        ))
        viewModel.gender.observe(viewLifecycleOwner, FunctionObserver(15,
            ProfileFragmentCallback(this, 5)
        ))
        viewModel.identityCard.observe(viewLifecycleOwner, FunctionObserver(15,
            FragmentMethodReference(1, this, ProfileFragment::class.java, "showIdentityCard",
                "showIdentityCard(Lcom/priravik/priravik/feature/profile/models/IdentityCardDataset;)V", 0, 26)
        ))
        viewModel.portraitPhoto.observe(viewLifecycleOwner, FunctionObserver(15,
            FragmentMethodReference(1, this, ProfileFragment::class.java, "showPortraitPhoto",
                "showPortraitPhoto(Lcom/priravik/priravik/feature/profile/models/UploadFileDataset;)V", 0, 27)
        ))
        viewModel.identityCardPhoto.observe(viewLifecycleOwner, FunctionObserver(15,
            FragmentMethodReference(1, this, ProfileFragment::class.java, "showIdentityCardPhoto",
                "showIdentityCardPhoto(Lcom/priravik/priravik/feature/profile/models/UploadFileDataset;)V", 0, 28)
        ))
        viewModel.email.observe(viewLifecycleOwner, FunctionObserver(15,
            FragmentMethodReference(1, this, ProfileFragment::class.java, "showEmail",
                "showEmail(Lcom/priravik/priravik/feature/profile/models/EmailDataset;)V", 0, 23)
        ))
        viewModel.emailSubscription.observe(viewLifecycleOwner, FunctionObserver(15,
            ProfileFragmentCallback(this, 6)
        ))
        viewModel.emergencyContacts.observe(viewLifecycleOwner, FunctionObserver(15,
            ProfileFragmentCallback(this, 7)
        ))
        // The streams from here on carry events such as fill-name, delete, edit, upload progress,
        // error, support and close, unlike the data streams above.
        viewModel.fillNameEvent.observe(viewLifecycleOwner, FunctionObserver(15,
            ProfileFragmentCallback(this, 8)
        ))
        viewModel.deleteProfileEvent.observe(viewLifecycleOwner, FunctionObserver(15,
            ProfileFragmentCallback(this, 9)
        ))
        viewModel.deleteProfileAvailable.observe(viewLifecycleOwner, FunctionObserver(15,
            ProfileFragmentCallback(this, 10)
        ))
        viewModel.openEmergencyEvent.observe(viewLifecycleOwner, FunctionObserver(15,
            ProfileFragmentCallback(this, 11)
        ))
        viewModel.editBirthdayEvent.observe(viewLifecycleOwner, FunctionObserver(15,
            ProfileFragmentCallback(this, 17)
        ))
        viewModel.editGenderEvent.observe(viewLifecycleOwner, FunctionObserver(15,
            ProfileFragmentCallback(this, 18)
        ))
        viewModel.editEmailEvent.observe(viewLifecycleOwner, FunctionObserver(15,
            ProfileFragmentCallback(this, 19)
        ))
        viewModel.editIdentityCardEvent.observe(viewLifecycleOwner, FunctionObserver(15,
            ProfileFragmentCallback(this, 20)
        ))
        viewModel.uploadProgress.observe(viewLifecycleOwner, FunctionObserver(15,
            ProfileFragmentCallback(this, 21)
        ))
        viewModel.errorEvent.observe(viewLifecycleOwner, FunctionObserver(15,
            ProfileFragmentCallback(this, 0)
        ))
        viewModel.supportRequestEvent.observe(viewLifecycleOwner, FunctionObserver(15,
            ProfileFragmentCallback(this, 1)
        ))
        viewModel.closeEvent.observe(viewLifecycleOwner, FunctionObserver(15,
            ProfileFragmentCallback(this, 2)
        ))

        // Upload manager events are collected in the view's lifecycle scope, not this fragment's,
        // and SuspendActionContinuation handles each one.
        FlowUtils.launchIn(
            OnEachFlow(uploadPassportManager.events, SuspendActionContinuation(this, null, 26), 3),
            viewLifecycleOwner.lifecycleScope
        )
        val model = viewModel
        val arguments = getArguments()

        // The tracker is reset before loading is set, so the new load starts from a clean state.
        model.stateTracker.reset()
        val loading = model.loading
        val value = true
        // setValue is allowed only on the main thread and updates observers at once; elsewhere
        // postValue queues the change for the main thread.
        if (Looper.getMainLooper().isCurrentThread) {
            loading.setValue(value)
        } else {
            loading.postValue(value)
        }
        // Starts the load with the fragment's arguments, which may be null, as a job on the model.
        CoroutineLauncher.launchDefault(
            model.viewModelScope,
            null,
            null,
            OrderSuspendTask(model, arguments, null, 29),
            3
        )
    }

    // the secure-login row's tap event (ProfileFragmentCallback 13) goes to this analytics, as the
    // biometric screens name theirs; set by the fragment's injector, as defaultDialogAnalytics.
    lateinit var biometricAuthAnalytics: DialogAnalytics

    // what PanelClickListener (the emergency-contacts and delete rows) reads.
    /** A snackbar still shown over the screen: opening the emergency contacts dismisses it (PanelClickListener 1). */
    var pendingOperation: com.google.android.material.snackbar.Snackbar? = null

    /** The dialog events' analytics, under the name the row listeners read. */
    fun analytics(): DialogAnalytics = defaultDialogAnalytics
}
