/*
 * Shows a required-profile form: a RecyclerView of fields driven by RequiredProfileViewModel, with
 * continue and skip buttons and a loader. inject() fills the dependencies. It has to run before
 * viewModel is first read, because the view model's factory is profileRepository. onAttach
 * registers the passport photo launcher on UploadPassportManager. onCreateView builds the binding
 * by looking up each required child view. onViewCreated ties the list, buttons, LiveData
 * observers, upload events and back handling to the view lifecycle. onDetach releases the upload
 * manager.
 */
package unnamed

import unnamed.RequiredProfileButtonCallbacks as ButtonCallbacks
import androidx.lifecycle.lifecycleScope
import unnamed.UploadResultCallback as ActivityResultHandler
import unnamed.SuspendActionContinuation as FragmentSuspendLambda
import unnamed.ResultContract as ActivityContract
import unnamed.FragmentRequiredProfileBinding
import androidx.lifecycle.ViewModelProvider

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.pyaterochka.client.R
import com.priravik.feature.widget.CustomProgressBar
import com.priravik.feature.widget.PriravikProgressBar
import com.priravik.feature.widget.TextAccentButton
import javax.inject.Inject

class RequiredProfileFragment : BaseFragment() {
    lateinit var profileAnalytics: PermissionAnalytics
        @Inject set

    lateinit var profileRepository: ViewModelProvider.Factory
        @Inject set

    lateinit var uploadPassportManager: UploadPassportManager
        @Inject set

    lateinit var binding: FragmentRequiredProfileBinding

    /** ScreenViewModelFactory 16's graphs; inject() sets it. */
    lateinit var viewModelFactory: ViewModelFactoryScope

    /** The shared fields, then this screen's view-model factory (kind 16) from the fragment component. */
    override fun inject() {
        // Once injectionDone is true, later calls return before any factory or manager is rebuilt.
        if (injectionDone) return
        super.inject()
        viewModelFactory = (generatedComponent() as FragmentComponentImpl).viewModelFactoryProvider.get()
        profileRepository = ScreenViewModelFactory(this, 16)
        val app = (generatedComponent() as FragmentComponentImpl).appComponent
        profileAnalytics = app.newProfileAnalytics()
        // onAttach and onDetach both use this manager, so inject() has to have run before either
        // of them.
        uploadPassportManager = UploadPassportManager(app.contextModule.context, ApiClient(LocationSource.of(app.apiClientProvider), 0), stringProvider)
    }
    /**
     * Created lazily on first access. Reading it before inject() sets profileRepository throws,
     * because that lateinit property is still uninitialized.
     */
    val viewModel by viewModels<RequiredProfileViewModel> { profileRepository }

    @JvmField
    val adapter = ProfileFieldsAdapter().apply {
        items = emptyList()
        onChange = { field, text -> viewModel.onFieldChanged(field, text) }
        onAction = AdapterCallback(3)
        focusedPosition = -1
    }

    /** ProfileFormLambda's rows (another version of the form). */
    val fieldsAdapter = InputFieldsAdapter()

    override val contentView: View get() = binding.llButtons as LinearLayout

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Registered in onAttach because the Activity Result API requires launchers to be
        // registered before the fragment is created.
        uploadPassportManager.photoLauncher =
            registerForActivityResult(
                ActivityContract(2),
                ActivityResultHandler(17, uploadPassportManager, this.lifecycleScope)
            )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val inflate = inflater.inflate(R.layout.fragment_required_profile, container, false)
        // Id of the view looked up last, reported when it is missing
        var id = R.id.bContinue
        // Each lookup leaves this block as soon as its view is missing. Only when every lookup
        // succeeds does the function return the root.
        run {
            val bContinue = UiUtils.findChildViewById(inflate, R.id.bContinue) as TextAccentButton? ?: return@run
            id = R.id.bSkip
            val bSkip = UiUtils.findChildViewById(inflate, R.id.bSkip) as MaterialButton? ?: return@run
            id = R.id.llButtons
            val llButtons = UiUtils.findChildViewById(inflate, R.id.llButtons) as LinearLayout? ?: return@run
            id = R.id.loader
            val loader = UiUtils.findChildViewById(inflate, R.id.loader) ?: return@run
            // The loader view is cast to PriravikProgressBar and passed as both LoaderBinding
            // arguments.
            val loaderBinding = run {
                val progressBar = loader as PriravikProgressBar
                LoaderBinding(progressBar, progressBar)
            }
            id = R.id.pbLoading
            val pbLoading = UiUtils.findChildViewById(inflate, R.id.pbLoading) as CustomProgressBar? ?: return@run
            id = R.id.rvItems
            val rvItems = UiUtils.findChildViewById(inflate, R.id.rvItems) as RecyclerView? ?: return@run
            id = R.id.tvProfileEditNotice
            val tvProfileEditNotice =
                UiUtils.findChildViewById(inflate, R.id.tvProfileEditNotice) as TextView? ?: return@run
            id = R.id.tvSubtitle
            val tvSubtitle = UiUtils.findChildViewById(inflate, R.id.tvSubtitle) as TextView? ?: return@run
            id = R.id.tvTitle
            // tvTitle is only checked for presence; it is not passed into the binding.
            UiUtils.findChildViewById(inflate, R.id.tvTitle) as TextView? ?: return@run

            val root = inflate as ConstraintLayout
            binding = FragmentRequiredProfileBinding(
                root, bContinue, bSkip, llButtons, loaderBinding, pbLoading, rvItems, tvProfileEditNotice, tvSubtitle
            )

            return root
        }
        // Reached only when a lookup came back null. For example, if bContinue is found but bSkip
        // is not, id is still R.id.bSkip and the message names that resource.
        ErrorHelper.fail("Missing required view with ID: " + inflate.resources.getResourceName(id))
        return null
    }

    override fun onDetach() {
        super.onDetach()

        // Pairs with onAttach, which gave this manager its photo launcher.
        uploadPassportManager.release(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // 32 is SOFT_INPUT_ADJUST_PAN: the window pans so the focused field stays visible above
        // the keyboard.
        activity?.window?.setSoftInputMode(32)

        with(binding) {
            (rvItems as RecyclerView).layoutManager = LinearLayoutManager(requireContext())
            rvItems.adapter = this@RequiredProfileFragment.adapter
            rvItems.addOnScrollListener(ListListener(this@RequiredProfileFragment, 6))

            (bContinue as TextAccentButton).setCallbacks(ButtonCallbacks(this@RequiredProfileFragment, 5))

            (bSkip as MaterialButton).setOnClickListener(ClickHandler2(this@RequiredProfileFragment, 5))
        }

        viewModel.analytics = profileAnalytics
        // Every observer is bound to viewLifecycleOwner, so updates stop when the view is
        // destroyed and are attached again for each new view.
        viewModel.items.observe(viewLifecycleOwner, ObserverAdapter(18, RequiredProfileActions(this, 2)))
        viewModel.withoutPatronymic.observe(viewLifecycleOwner, ObserverAdapter(18, adapter::withoutPatronymic))
        viewModel.loading.observe(viewLifecycleOwner, ObserverAdapter(18, RequiredProfileActions(this, 3)))
        viewModel.errorMessage.observe(viewLifecycleOwner, ObserverAdapter(18, RequiredProfileActions(this, 4)))
        viewModel.continueState.observe(viewLifecycleOwner, ObserverAdapter(18, RequiredProfileActions(this, 5)))
        viewModel.noticeState.observe(viewLifecycleOwner, ObserverAdapter(18, RequiredProfileActions(this, 6)))
        viewModel.subtitleState.observe(viewLifecycleOwner, ObserverAdapter(18, RequiredProfileActions(this, 7)))
        viewModel.skipState.observe(viewLifecycleOwner, ObserverAdapter(18, RequiredProfileActions(this, 8)))
        viewModel.closeEvent.observe(viewLifecycleOwner, ObserverAdapter(18, RequiredProfileActions(this, 9)))

        val message = uploadPassportManager.events
        // Upload events are collected in the view's lifecycle scope, so collection ends with the
        // view.
        FlowUtils.launchIn(
            OnEachFlow(message, FragmentSuspendLambda(this, null, 28), 3),
            viewLifecycleOwner.lifecycleScope
        )

        (getActivity() as? HostActivity)?.getBackDispatcher()?.let {
            // Back presses are handled only when the host is a HostActivity that supplies a back
            // dispatcher. The callback is bound to the view lifecycle.
            BackCallbacks.add(it, viewLifecycleOwner, RequiredProfileActions(this, 10))
        }
    }
}
