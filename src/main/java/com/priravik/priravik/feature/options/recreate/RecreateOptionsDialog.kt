/*
 * Shows a bottom-sheet dialog for editing an order's options, delivery info, other phone and
 * comment. onCreateView inflates and checks the layout. onViewCreated attaches a state callback to
 * the sheet's BottomSheetBehavior, fills the header and footer, subscribes to the view model and
 * then seeds it from the fragment arguments. The view model is scoped to an owner resolved lazily
 * by the producers built in init. The result launcher is registered in onAttach and released in
 * onDetach, where the dismiss listener also fires once.
 */
package com.priravik.priravik.feature.options.recreate

import androidx.viewbinding.ViewBindings
import unnamed.AppLog
import unnamed.AppLogger
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.core.widget.NestedScrollView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.pyaterochka.client.R
import com.priravik.feature.widget.PhoneEditText
import com.priravik.feature.widget.TextAccentButton

import javax.inject.Inject

import unnamed.ActionButtonCallbacks
import unnamed.ResultContract as ActivityContract
import unnamed.BottomSheetStateCallback
import unnamed.CommonUtils
import unnamed.CompatUtils
import androidx.coordinatorlayout.widget.CoordinatorLayout
import unnamed.DeliveryInfo
import unnamed.DialogFooterHandler
import unnamed.ObserverAdapter as DialogObserver
import unnamed.CallbackDispatcher5 as DialogResultHandler
import unnamed.DialogTextWatcher
import unnamed.DismissListener
import unnamed.Errors as ExceptionHelper
import unnamed.FactoryProducer
import unnamed.FragmentProducer
import unnamed.HeaderBinding
import androidx.lifecycle.ViewModelLazy
import unnamed.OptionComparator
import unnamed.OptionsDialogBinding
import unnamed.OptionsFooterBinding
import unnamed.OptionsFooterSetup
import unnamed.OrderOption
import unnamed.OwnerProducer
import unnamed.ParcelableOption
import unnamed.RecreateOptionsAction
import unnamed.RecreateOptionsViewModel
import androidx.activity.result.ActivityResultLauncher

class RecreateOptionsDialog : Hilt_RecreateOptionsDialog() {

    lateinit var binding: OptionsDialogBinding

    var resultLauncher: ActivityResultLauncher<Any?>? = null
    /**
     * Placed into the header container in onViewCreated. When it is null there, the container is
     * hidden instead.
     */
    var contentView: View? = null
    var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    /**
     * Called once from onDetach and then cleared, so a later detach does not call it again.
     */
    var dismissListener: DismissListener? = null

    @Inject
    @JvmField
    var logger: AppLogger? = null

    val viewModelLazy: ViewModelLazy<RecreateOptionsViewModel>
    val bottomSheetCallback: BottomSheetStateCallback

    /**
     * The owner uses LazyThreadSafetyMode.NONE, so it has no locking. It is resolved on the first
     * viewModel access, and the code here reads it only from lifecycle callbacks.
     */
    init {
        val fragmentProducer = FragmentProducer(this, 4)
        val owner = lazy(LazyThreadSafetyMode.NONE, FragmentProducer(fragmentProducer, 5))
        viewModelLazy = ViewModelLazy(
            RecreateOptionsViewModel::class,
            OwnerProducer(owner, 0),
            FactoryProducer(13, this, owner),
            OwnerProducer(owner, 1)
        )
        bottomSheetCallback = BottomSheetStateCallback(this, 18)
    }

    val viewModel: RecreateOptionsViewModel
        get() = viewModelLazy.value

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registering in onAttach meets the rule that fragment result launchers be registered
        // before the fragment is created.
        resultLauncher = registerForActivityResult(ActivityContract(2), DialogResultHandler(this, 11))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupStyle()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = LayoutInflater.from(context).inflate(R.layout.fragment_bottom_options, null, false)
        // Each lookup advances missingId before searching, as in the activity, so a null result
        // names the first absent view. nsvOptions and tilDeliveryInfo are only checked for
        // presence and are not kept in the binding.
        var missingId = R.id.bAction
        val button = ViewBindings.findChildViewById(view, R.id.bAction) as TextAccentButton?
        if (button != null) {
            missingId = R.id.etDeliveryInfo
            val deliveryInfoText = ViewBindings.findChildViewById(view, R.id.etDeliveryInfo) as TextInputEditText?
            if (deliveryInfoText != null) {
                missingId = R.id.flHeaderContainer
                val headerContainer = ViewBindings.findChildViewById(view, R.id.flHeaderContainer) as FrameLayout?
                if (headerContainer != null) {
                    missingId = R.id.header
                    val headerView: View? = ViewBindings.findChildViewById(view, R.id.header)
                    if (headerView != null) {
                        val header = HeaderBinding.bind(headerView)
                        missingId = R.id.llDeliveryOptions
                        val deliveryOptions = ViewBindings.findChildViewById(view, R.id.llDeliveryOptions) as LinearLayout?
                        if (deliveryOptions != null) {
                            missingId = R.id.llOptions
                            val optionsLayout = ViewBindings.findChildViewById(view, R.id.llOptions) as LinearLayout?
                            if (optionsLayout != null) {
                                missingId = R.id.nsvOptions
                                if ((ViewBindings.findChildViewById(view, R.id.nsvOptions) as NestedScrollView?) != null) {
                                    missingId = R.id.options_footer
                                    val footerView: View? = ViewBindings.findChildViewById(view, R.id.options_footer)
                                    if (footerView != null) {
                                        val footer = OptionsFooterBinding.bind(footerView)
                                        missingId = R.id.tilDeliveryInfo
                                        if ((ViewBindings.findChildViewById(view, R.id.tilDeliveryInfo) as TextInputLayout?) != null) {
                                            binding = OptionsDialogBinding(
                                                view as LinearLayout, button, deliveryInfoText, headerContainer,
                                                header, deliveryOptions, optionsLayout, footer
                                            )
                                            return binding.root
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        ExceptionHelper.throwNpe("Missing required view with ID: " + view.resources.getResourceName(missingId))
        return null
    }

    /**
     * The launcher is unregistered and the listener notified after super.onDetach has run.
     */
    override fun onDetach() {
        super.onDetach()
        resultLauncher?.unregister()
        dismissListener?.onDismiss()
        dismissListener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Safe casts mean that a root not inside a CoordinatorLayout just leaves
        // bottomSheetBehavior null. Any exception thrown inside is logged and dismisses the
        // dialog, and the rest of onViewCreated still runs.
        runCatching {
            val parentView = binding.root.parent as? View
            val behavior = (parentView?.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior
            val sheetBehavior = behavior as? BottomSheetBehavior<View>
            bottomSheetBehavior = sheetBehavior
            sheetBehavior?.addBottomSheetCallback(bottomSheetCallback)
        }.onFailure { e ->
            AppLog.logError(this, e)
            dismissSafely()
        }
        (binding.headerContainer as FrameLayout).run {
            // The container is emptied first, because addView throws if contentView still has this
            // container as its parent from an earlier view.
            removeAllViews()
            contentView?.let {
                addView(contentView)
                visibility = View.VISIBLE
            } ?: run {
                visibility = View.GONE
            }
        }
        (binding.actionButton as TextAccentButton).setCallbacks(ActionButtonCallbacks(this))
        val footer = binding.footer as OptionsFooterBinding
        val maxLength = getIntSystemParameter.getInt(250, "ORDER_COMMENT_MAX_LENGTH")
        // The contact picker is always off here, and dialogs go to childFragmentManager under
        // FRAGMENT_DIALOG_TAG.
        OptionsFooterSetup.setup(
            footer,
            maxLength,
            false,
            childFragmentManager,
            "FRAGMENT_DIALOG_TAG",
            DialogFooterHandler(this, 29)
        )
        ((binding.footer as OptionsFooterBinding).phone as PhoneEditText)
            .addTextChangedListener(DialogTextWatcher(this, 10))

        // Observers use viewLifecycleOwner, so a recreated view does not stack duplicate observers
        // on the same LiveData.
        viewModel.extraDeliveryInfo.observe(viewLifecycleOwner, DialogObserver(16, RecreateOptionsAction(this, 0)))
        viewModel.extraOptions.observe(viewLifecycleOwner, DialogObserver(16, RecreateOptionsAction(this, 1)))
        viewModel.visibilityFields.observe(viewLifecycleOwner, DialogObserver(16, RecreateOptionsAction(this, 2)))
        viewModel.notifyFileOptionChanged.observe(viewLifecycleOwner, DialogObserver(16, RecreateOptionsAction(this, 3)))
        viewModel.openIntent.observe(viewLifecycleOwner, DialogObserver(16, RecreateOptionsAction(this, 4)))
        viewModel.close.observe(viewLifecycleOwner, DialogObserver(16, RecreateOptionsAction(this, 5)))
        // Button text from the view model is written to section 0 of the action button.
        viewModel.buttonText.observe(viewLifecycleOwner) { (binding.actionButton as TextAccentButton).setSectionText(0, it) }

        val model = viewModel
        val arguments = arguments

        // Values are set directly on the main thread and posted from any other thread
        val title = arguments?.getString("extraTitle")
        // A missing arguments bundle or key stores null.
        if (Looper.getMainLooper().isCurrentThread) {
            model.title.setValue(title)
        } else {
            model.title.postValue(title)
        }

        // getParcelable goes through CompatUtils, and no arguments leaves deliveryInfo null.
        val deliveryInfo = arguments?.let {
            CompatUtils.getParcelable(it, "extraDeliveryInfo", DeliveryInfo::class.java)
        }
        if (Looper.getMainLooper().isCurrentThread) {
            model.deliveryInfo.setValue(deliveryInfo)
        } else {
            model.deliveryInfo.postValue(deliveryInfo)
        }

        // Null entries are dropped before unwrapping. For [A, null, B], the list becomes [A, B]
        // and then their two options.
        val optionValues = arguments
            ?.let { CompatUtils.getParcelableArrayList(it, "extraOptions", ParcelableOption::class.java) }
            ?.filterNotNull()
            ?.map { it.option }
        // A missing bundle or key gives an empty list. Otherwise each option's copy() result is
        // collected and then sorted with OptionComparator(5).
        val options: List<OrderOption> = if (optionValues == null) {
            emptyList()
        } else {
            val copies = optionValues.mapTo(ArrayList(optionValues.size)) { it.copy() }
            copies.sortWith(OptionComparator(5))
            copies
        }
        if (Looper.getMainLooper().isCurrentThread) {
            model.options.setValue(options)
        } else {
            model.options.postValue(options)
        }
        // currentOptions receives the same list instance as options, so both start out equal.
        if (Looper.getMainLooper().isCurrentThread) {
            model.currentOptions.setValue(options)
        } else {
            model.currentOptions.postValue(options)
        }

        // The other phone, comment and button text follow the same pattern: a missing key stores
        // null.
        val otherPhone = arguments?.getString("extraOtherPhone")
        if (Looper.getMainLooper().isCurrentThread) {
            model.otherPhone.setValue(otherPhone)
        } else {
            model.otherPhone.postValue(otherPhone)
        }

        val comment = arguments?.getString("extraComment")
        if (Looper.getMainLooper().isCurrentThread) {
            model.comment.setValue(comment)
        } else {
            model.comment.postValue(comment)
        }

        val buttonText = arguments?.getString("extraButtonText")
        if (Looper.getMainLooper().isCurrentThread) {
            model.buttonText.setValue(buttonText)
        } else {
            model.buttonText.postValue(buttonText)
        }
    }
}
