/*
 * Shows the personal-information step of creating a Kaspro wallet: a name field, a surname field,
 * a no-surname switch and a privacy-policy switch, which feed a PersonalInfoViewModel.
 * onCreateView inflates the layout and builds the binding only if every required child view
 * exists; if one is missing it reports that view's id. onViewCreated then sets the toolbar title
 * and loader, and connects the switches and text fields to handlers. It observes the view model's
 * outputs: name and surname, their errors, self-employment, surname visibility, next-button state,
 * loading and events. Last, it launches a task on the view model. The binding is the only state
 * the callbacks share, and the scroll listener's lifetime follows the scroll view's attachment to
 * a window.
 */
package com.priravik.priravik.feature.kaspro

import androidx.viewbinding.ViewBindings
import unnamed.ObserverAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.pyaterochka.client.R
import com.priravik.feature.widget.CustomProgressBar
import com.priravik.feature.widget.PriravikProgressBar
import com.priravik.feature.widget.TextAccentButton
import com.priravik.tools.StringExtension
import unnamed.AndroidUtils
import unnamed.BaseKasproStepFragment
import unnamed.BuildChecks
import unnamed.DelegateHolder
import unnamed.FragmentCreateKasproPersonalInfoBinding
import unnamed.Preconditions
import unnamed.FactoryProducer
import unnamed.FlowLiveData
import unnamed.KasproCheckedListener
import unnamed.Lazies
import unnamed.LazyFactory
import unnamed.MovementMethods
import unnamed.PersonalInfoCallback
import unnamed.PersonalInfoObserver
import unnamed.PersonalInfoTextWatcher
import unnamed.PersonalInfoViewModel
import unnamed.ScrollChangeListener
import unnamed.SuspendTask
import unnamed.TaggedHolder
import unnamed.UiUtils
import unnamed.ToolbarOwner
import androidx.fragment.app.viewModels

class CreateKasproPersonalInfoFragment : BaseKasproStepFragment() {

    /**
     * Assigned only at the end of a successful onCreateView; getPrimaryButton and onViewCreated
     * read it, so calling either before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentCreateKasproPersonalInfoBinding

    lateinit var analytics: TaggedHolder

    /**
     * The view model is scoped to this fragment, so the name, surname and switch state it holds
     * survive view recreation while the fragment lives.
     */
    val viewModelLazy: Lazy<PersonalInfoViewModel> = viewModels()

    fun getViewModel(): PersonalInfoViewModel = viewModelLazy.value

    /**
     * Exposes bNext through binding, so it works only after onCreateView has succeeded.
     */
    override fun getPrimaryButton(): View = binding.bNext as TextAccentButton

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(
            R.layout.fragment_create_kaspro_personal_info,
            container,
            false,
        )
        // Remembers the id of the view being looked up, for the error message
        var id = R.id.bNext
        // The lookups run in layout order, each nested inside the previous success, and id is set
        // just before each one; if etSurname is missing, for example, the chain stops with id
        // equal to R.id.etSurname, and the error names that resource.
        val bNext = ViewBindings.findChildViewById<TextAccentButton>(view, R.id.bNext)
        if (bNext != null) {
            id = R.id.clScrollContainer
            val clScrollContainer = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.clScrollContainer)
            if (clScrollContainer != null) {
                id = R.id.etName
                val etName = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.etName)
                if (etName != null) {
                    id = R.id.etPhone
                    val etPhone = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.etPhone)
                    if (etPhone != null) {
                        id = R.id.etSurname
                        val etSurname = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.etSurname)
                        if (etSurname != null) {
                            id = R.id.llNoSurname
                            val llNoSurname = ViewBindings.findChildViewById<LinearLayout>(view, R.id.llNoSurname)
                            if (llNoSurname != null) {
                                id = R.id.llPrivatePolicy
                                val llPrivatePolicy =
                                    ViewBindings.findChildViewById<LinearLayout>(view, R.id.llPrivatePolicy)
                                if (llPrivatePolicy != null) {
                                    id = R.id.loader
                                    val loaderView = ViewBindings.findChildViewById<View>(view, R.id.loader)
                                    if (loaderView != null) {
                                        val progressBar = loaderView as PriravikProgressBar
                                        // The PriravikProgressBar is passed as both arguments of
                                        // DelegateHolder; onViewCreated gets it back through
                                        // target to set its color and visibility.
                                        val loader = DelegateHolder(progressBar, progressBar)
                                        id = R.id.pbNextLoader
                                        val pbNextLoader =
                                            ViewBindings.findChildViewById<CustomProgressBar>(view, R.id.pbNextLoader)
                                        if (pbNextLoader != null) {
                                            id = R.id.scNoSurname
                                            val scNoSurname =
                                                ViewBindings.findChildViewById<SwitchCompat>(view, R.id.scNoSurname)
                                            if (scNoSurname != null) {
                                                id = R.id.scPrivatePolicy
                                                val scPrivatePolicy =
                                                    ViewBindings.findChildViewById<SwitchCompat>(view, R.id.scPrivatePolicy)
                                                if (scPrivatePolicy != null) {
                                                    id = R.id.tilName
                                                    val tilName =
                                                        ViewBindings.findChildViewById<TextInputLayout>(view, R.id.tilName)
                                                    if (tilName != null) {
                                                        id = R.id.tilPhone
                                                        // tilPhone is required to exist but is not kept in
                                                        // the binding, unlike tilName and tilSurname, which
                                                        // onViewCreated configures.
                                                        if (ViewBindings.findChildViewById<TextInputLayout>(
                                                                view,
                                                                R.id.tilPhone,
                                                            ) != null
                                                        ) {
                                                            id = R.id.tilSurname
                                                            val tilSurname = ViewBindings.findChildViewById<TextInputLayout>(
                                                                view,
                                                                R.id.tilSurname,
                                                            )
                                                            if (tilSurname != null) {
                                                                id = R.id.tvInfo
                                                                // tvInfo, tvNoSurname and tvPhoneInfo are likewise
                                                                // presence checks only; none reaches the binding.
                                                                if (ViewBindings.findChildViewById<AppCompatTextView>(
                                                                        view,
                                                                        R.id.tvInfo,
                                                                    ) != null
                                                                ) {
                                                                    id = R.id.tvNoSurname
                                                                    if (ViewBindings.findChildViewById<TextView>(
                                                                            view,
                                                                            R.id.tvNoSurname,
                                                                        ) != null
                                                                    ) {
                                                                        id = R.id.tvPhoneInfo
                                                                        if (ViewBindings.findChildViewById<AppCompatTextView>(
                                                                                view,
                                                                                R.id.tvPhoneInfo,
                                                                            ) != null
                                                                        ) {
                                                                            id = R.id.tvPrivatePolicy
                                                                            val tvPrivatePolicy =
                                                                                ViewBindings.findChildViewById<TextView>(
                                                                                    view,
                                                                                    R.id.tvPrivatePolicy,
                                                                                )
                                                                            if (tvPrivatePolicy != null) {
                                                                                id = R.id.vScroll
                                                                                val vScroll =
                                                                                    ViewBindings.findChildViewById<ScrollView>(
                                                                                        view,
                                                                                        R.id.vScroll,
                                                                                    )
                                                                                if (vScroll != null) {
                                                                                    // The inflated root must be a ConstraintLayout; this
                                                                                    // cast throws ClassCastException otherwise.
                                                                                    val root = view as ConstraintLayout
                                                                                    binding = FragmentCreateKasproPersonalInfoBinding(
                                                                                        root,
                                                                                        bNext,
                                                                                        clScrollContainer,
                                                                                        etName,
                                                                                        etPhone,
                                                                                        etSurname,
                                                                                        llNoSurname,
                                                                                        llPrivatePolicy,
                                                                                        loader,
                                                                                        pbNextLoader,
                                                                                        scNoSurname,
                                                                                        scPrivatePolicy,
                                                                                        tilName,
                                                                                        tilSurname,
                                                                                        tvPrivatePolicy,
                                                                                        vScroll,
                                                                                    )
                                                                                    return root
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the recorded id into
        // its resource name for the message.
        Preconditions.throwNullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (requireActivity() as? ToolbarOwner)?.setTitle(
            StringExtension.fromHtml("<b>" + getString(R.string.MaximKasproWallet) + "</b>"),
        )
        // A single listener instance is created here and shared by the immediate add and by the
        // attach callbacks, so add and remove always refer to the same object.
        val scrollListener = ScrollChangeListener(this, 2)
        val scrollView = binding.vScroll as ScrollView
        // Covers the case where the scroll view is already in a window; if it is not yet attached,
        // the attach callback below adds the listener instead.
        if (scrollView.isAttachedToWindow) {
            scrollView.viewTreeObserver.addOnScrollChangedListener(scrollListener)
        }
        // The listener is added on every attach and removed on every detach, so it always sits on
        // the ViewTreeObserver of the window the scroll view is in, and no cleanup in
        // onDestroyView is needed.
        scrollView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                v.viewTreeObserver.addOnScrollChangedListener(scrollListener)
            }

            override fun onViewDetachedFromWindow(v: View) {
                v.viewTreeObserver.removeOnScrollChangedListener(scrollListener)
            }
        })
        // This is the progress bar wrapped in onCreateView; it gets the theme's window background
        // color and starts visible.
        val progressBar = (binding.loader as DelegateHolder).target as PriravikProgressBar
        val context = requireContext()
        progressBar.setLoaderBackgroundColor(UiUtils.getThemeColor(R.attr.BackgroundWindowColor, context))
        progressBar.visibility = View.VISIBLE
        (binding.scPrivatePolicy as SwitchCompat).setOnCheckedChangeListener(KasproCheckedListener(this, 1))
        // tvPrivatePolicy gets a movement method only when BuildChecks.isProgramBuild returns
        // true; the method is created from the ProgramErrorMsg string, and other builds keep the
        // view's default.
        if (BuildChecks.isProgramBuild(requireContext())) {
            (binding.tvPrivatePolicy as TextView).movementMethod =
                MovementMethods.factory.create(stringResources().getString(R.string.ProgramErrorMsg))
        }
        (binding.scNoSurname as SwitchCompat).setOnCheckedChangeListener(KasproCheckedListener(this, 0))
        (binding.tilName as TextInputLayout).errorIconDrawable = null
        (binding.etName as TextInputEditText).addTextChangedListener(PersonalInfoTextWatcher(this, 0))
        (binding.tilSurname as TextInputLayout).errorIconDrawable = null
        (binding.etSurname as TextInputEditText).addTextChangedListener(PersonalInfoTextWatcher(this, 1))
        (binding.bNext as TextAccentButton).isEnabled = false
        (binding.bNext as TextAccentButton).setCallbacks(DelegateHolder(this, 10))
        val name = getViewModel().name
        val nameOwner = viewLifecycleOwner
        val nameObserver = PersonalInfoObserver(this, 1)
        // name, surname, nameError and isSelfEmployed are first converted with
        // FlowLiveData.toLiveData; the remaining outputs are observed directly through
        // ObserverAdapter.
        FlowLiveData.toLiveData(name).observe(nameOwner, nameObserver)
        val surname = getViewModel().surname
        val surnameOwner = viewLifecycleOwner
        val surnameObserver = PersonalInfoObserver(this, 2)
        FlowLiveData.toLiveData(surname).observe(surnameOwner, surnameObserver)
        // Every observer here uses viewLifecycleOwner, so it is removed when the view is destroyed
        // and registered afresh when onViewCreated runs for a new view, instead of accumulating.
        getViewModel().isNextButtonEnabled.observe(
            viewLifecycleOwner,
            ObserverAdapter(18, PersonalInfoCallback(this, 5)),
        )
        val nameError = getViewModel().nameError
        val nameErrorOwner = viewLifecycleOwner
        val nameErrorObserver = PersonalInfoObserver(this, 3)
        FlowLiveData.toLiveData(nameError).observe(nameErrorOwner, nameErrorObserver)
        // surnameError is observed as LiveData directly, whereas nameError goes through the flow
        // conversion above; the two errors therefore come from different kinds of source.
        getViewModel().surnameError.observe(viewLifecycleOwner, ObserverAdapter(18, PersonalInfoCallback(this, 0)))
        val isSelfEmployed = getViewModel().isSelfEmployed
        val isSelfEmployedOwner = viewLifecycleOwner
        val isSelfEmployedObserver = PersonalInfoObserver(this, 0)
        FlowLiveData.toLiveData(isSelfEmployed).observe(isSelfEmployedOwner, isSelfEmployedObserver)
        // isSurnameHidden, onInfoUpdated, isActionButtonLoading and onBackEvent each get a
        // PersonalInfoCallback with a distinct second argument, all wrapped in ObserverAdapter
        // with 18.
        getViewModel().isSurnameHidden.observe(viewLifecycleOwner, ObserverAdapter(18, PersonalInfoCallback(this, 1)))
        getViewModel().onInfoUpdated.observe(viewLifecycleOwner, ObserverAdapter(18, PersonalInfoCallback(this, 2)))
        getViewModel().isActionButtonLoading.observe(
            viewLifecycleOwner,
            ObserverAdapter(18, PersonalInfoCallback(this, 3)),
        )
        getViewModel().onBackEvent.observe(viewLifecycleOwner, ObserverAdapter(18, PersonalInfoCallback(this, 4)))

        val viewModel = getViewModel()
        requireContext()
        // The task is launched last, after every observer is registered, and it runs again each
        // time the fragment creates a new view.
        AndroidUtils.launch(viewModel, null, null, SuspendTask(viewModel, null, 12), 3)
    }
}
