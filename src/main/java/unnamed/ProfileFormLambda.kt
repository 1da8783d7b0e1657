/*
 * Drives the required-profile form through one Function1 class whose caseIndex picks the handler:
 * field clicks, agreement toggling, header text, list binding, toolbar, loading and progress
 * states, messages, result delivery, field editing and submit. Case 3 installs new instances with
 * cases 0 and 1 as the adapter's click and toggle callbacks. Case 0 posts an InputFieldDataset to
 * openFieldEditor, and case 9 takes such a dataset and opens the matching editor or upload. The
 * view model's isProcessing and isFormValid values gate both editing and submitting.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.android.material.button.MaterialButton
import com.priravik.feature.dialog.ui.EditTextBottomSheetDialog
import com.priravik.feature.widget.CustomProgressBar
import com.priravik.priravik.ui.fragments.BirthdayDialogFragment
import unnamed.BirthDateField
// the names the build holds under others (see the end of the file).
import unnamed.EditCheck as ErrorType
import unnamed.SharedHelper as DialogResultCallback
import unnamed.DispatchTask as IndexedCallback
import unnamed.EditTextDialogs as EditTextDialogFactory
import unnamed.MessageCallback as VideoRenderInfo
// The save button's click hands its view.
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.pyaterochka.client.R

/**
 * Callbacks of the required profile screen; [caseIndex] selects which one this instance runs.
 */
class ProfileFormLambda(
    val fragment: RequiredProfileFragment,
    val caseIndex: Int,
) : Function1<Any?, Any?> {

    /**
     * obj is cast to the type its case expects, so a mismatched argument throws
     * ClassCastException; the result is always Unit.
     */
    override fun invoke(obj: Any?): Any? {
        when (caseIndex) {
            0 -> {
                // A required field was clicked: open its editor unless the form is busy
                val inputFieldItem = obj as InputFieldItem
                val type = inputFieldItem.type
                val typeName = type.toString()
                fragment.profileAnalytics.tracker.track(
                    AnalyticsEvent(4, "bProfileRequiredFieldClick", HashCombiner.singleEntry("type", typeName))
                )
                val viewModel = fragment.viewModel
                // A null processing value counts as idle; only true blocks the editor from
                // opening.
                if (viewModel.isProcessing.value != true) {
                    // Validation rules are derived from the item: an important email field gets
                    // [NOT_EMPTY, VALID_EMAIL], an optional email field gets [VALID_EMAIL], and an
                    // optional non-email field gets an empty list.
                    val rules = buildList {
                        if (inputFieldItem.isImportant) {
                            add(ErrorType.NOT_EMPTY)
                        }
                        if (type == EmailFieldId) {
                            add(ErrorType.VALID_EMAIL)
                        }
                    }
                    viewModel.openFieldEditor.k(InputFieldDataset(inputFieldItem, rules))
                }
            }
            1 -> {
                val booleanValue = obj as Boolean
                val viewModel = fragment.viewModel
                // Only accepting selects AnchorFieldId; the toggle event is tracked and the stored
                // agreement value is updated either way.
                if (booleanValue) {
                    viewModel.selectField(AnchorFieldId, null)
                }
                viewModel.analytics.tracker.track(ToggleEvent(1, booleanValue))
                viewModel.agreementAccepted.j(booleanValue)
            }
            // Takes a (title, flag) pair: the title is always set, and the subtitle is VISIBLE (0)
            // when the flag is true and GONE (8) when it is false.
            2 -> {
                val pair = obj as Pair<*, *>
                val str = pair.first as String
                val booleanValue = pair.second as Boolean
                (fragment.binding.titleText as TextView).text = str
                (fragment.binding.subtitleText as TextView).visibility = if (!booleanValue) 8 else 0
            }
            3 -> {
                @Suppress("UNCHECKED_CAST")
                val list = obj as List<InputFieldItem>
                val adapter = fragment.fieldsAdapter
                // Fresh callback instances are created on every list update and replace the
                // adapter's previous ones.
                val onItemClick = ProfileFormLambda(fragment, 0)
                val onToggle = ProfileFormLambda(fragment, 1)
                adapter.items = list
                adapter.onItemClick = onItemClick
                adapter.onToggle = onToggle
                // Finds the position of the first item whose type is AnchorFieldId, leaving index
                // at -1 when no item matches.
                val iterator = list.iterator()
                var index = 0
                while (true) {
                    if (!iterator.hasNext()) {
                        index = -1
                        break
                    }
                    if (iterator.next().type == AnchorFieldId) {
                        break
                    }
                    index++
                }
                var num: Int? = null
                if (index != -1) {
                    num = index
                }
                // The anchor position is one past the anchor item, e.g. an anchor at index 2 gives
                // 3 and an anchor at index 0 gives 1; with no anchor it stays -1.
                adapter.anchorPosition = if (num != null) num + 1 else -1
                adapter.notifyDataSetChanged()
            }
            4 -> {
                val booleanValue = obj as Boolean
                val activity: FragmentActivity? = fragment.activity
                var toolbarOwner: ToolbarOwner? = null
                // Activities that do not implement ToolbarOwner get no toolbar update.
                if (activity is ToolbarOwner) {
                    toolbarOwner = activity
                }
                toolbarOwner?.updateToolbarState(booleanValue)
            }
            5 -> {
                val bool = obj as Boolean
                ResultUtils.setLoading(fragment.binding.saveButton as MaterialButton, bool, 6)
            }
            // While loading, the content is INVISIBLE (4) and keeps its layout space, and the
            // progress bar is VISIBLE (0); when loading ends the two swap.
            6 -> {
                val booleanValue = obj as Boolean
                (fragment.binding.contentLayout as LinearLayout).visibility = if (booleanValue) 4 else 0
                (fragment.binding.progressBar as CustomProgressBar).visibility = if (booleanValue) 0 else 4
            }
            7 -> {
                val message = obj as String
                fragment.showMessage(VideoRenderInfo(message, 21))
            }
            8 -> {
                val labeledValue = obj as LabeledValue
                val bundle = Bundle()
                // The same "EXTRA_RESULT" string serves as both the fragment result key and the
                // bundle key holding the value.
                bundle.putString("EXTRA_RESULT", labeledValue.value)
                fragment.parentFragmentManager.setFragmentResult("EXTRA_RESULT", bundle)
            }
            9 -> {
                val inputFieldDataset = obj as InputFieldDataset
                val inputFieldItem = inputFieldDataset.item
                val value = inputFieldItem.value
                val type = inputFieldItem.type
                // Non-photo fields open an editor: the birthday dialog for BirthDateField, a text
                // bottom sheet for everything else. Photo fields start an upload only when their
                // value is blank, so a photo field that already has a value does nothing here.
                if (type !is IdentityCardPhotoId && type !is PortraitPhotoId) {
                    if (type is BirthDateField) {
                        val birthdayDialog: BirthdayDialogFragment = BirthdayDialogFragment.newInstance(value, false)
                        birthdayDialog.resultListener = DialogResultCallback(1, fragment, inputFieldDataset)
                        birthdayDialog.show(fragment.childFragmentManager, "FRAGMENT_DIALOG_TAG")
                    } else {
                        val dialog: EditTextBottomSheetDialog =
                            EditTextDialogFactory.create(FieldEditDialogSetup(inputFieldDataset, fragment))
                        dialog.show( fragment.childFragmentManager, "FRAGMENT_DIALOG_TAG")
                    }
                } else if (value.isBlank()) {
                    // Photo fields without a value start the image upload
                    val uploadPassportImageManager = fragment.uploadPassportManager
                    val requireContext: Context = fragment.requireContext()
                    val inputFieldIdentifier = inputFieldDataset.item.type
                    // The boolean argument is true for a portrait photo and false for an identity
                    // card photo; the field's key and type are passed along, and IndexedCallback
                    // receives the same dataset.
                    uploadPassportImageManager.requestImage(
                        requireContext,
                        inputFieldIdentifier is PortraitPhotoId,
                        inputFieldIdentifier.key,
                        inputFieldIdentifier,
                        IndexedCallback(23, fragment, inputFieldDataset)
                    )
                }
            }
            else -> {
                obj as View
                val viewModel = fragment.viewModel
                // Submitting requires the form to be idle (null counts as idle) and isFormValid to
                // be exactly true; a null validity value blocks the submit.
                val processing = viewModel.isProcessing.value
                if (processing == null || !processing) {
                    val formValid = viewModel.isFormValid.value
                    if (formValid == true) {
                        // The submit is recorded before the navigation command is posted.
                        viewModel.submitTracker.onSubmit()
                        viewModel.navigation.k(SubmitProfileCommand)
                    }
                }
            }
        }
        return Unit
    }
}

/*
 * The names ProfileFormLambda uses. It is another version of the required-profile form than the one the
 * fragment runs (RequiredProfileActions over ProfileFieldsAdapter's RequiredProfileField rows); nothing builds it.
 * Joined: ErrorType = EditCheck, DialogResultCallback = SharedHelper (the fragment's birthday listener over the
 * dataset), IndexedCallback = DispatchTask (23: the camera-open event), EditTextDialogFactory = EditTextDialogs,
 * VideoRenderInfo = MessageCallback (a snackbar, as OrderPanelSuspendLambda shows it), EmailFieldId = EmailType
 * (profileFieldOf's "email"), isProcessing = loading, isFormValid = continueState, navigation = navigationEvent,
 * titleText/subtitleText/saveButton/progressBar = the layout's tvTitle/tvSubtitle/bContinue/pbLoading, .k/.j = the
 * LiveData's setValue (R8 names). View = View (the save button's click), AnchorFieldId = EmailType (the agreement toggle stands after the e-mail
 * row, one past the anchor, and accepting selects it), contentLayout = llButtons (the layout's one LinearLayout),
 * setLoading (the button disabled while loading); the rest written plain: InputFieldsAdapter, FieldEditDialogSetup,
 * ToggleEvent, SubmitTracker, and on the view model openFieldEditor/selectField/agreementAccepted/analytics.
 */
private val EmailFieldId: IdBase get() = EmailType.INSTANCE
private val AnchorFieldId: IdBase get() = EmailType.INSTANCE
private val SubmitProfileCommand get() = ProfileScreenEvent.SUBMITTED
private val RequiredProfileViewModel.isProcessing get() = loading
private val RequiredProfileViewModel.isFormValid get() = continueState
private val RequiredProfileViewModel.navigation get() = navigationEvent
private fun <T> MutableLiveData<T>.k(value: T) { setValue(value) }
private fun <T> MutableLiveData<T>.j(value: T) { setValue(value) }
private val FragmentRequiredProfileBinding.titleText: View get() = rootView.findViewById(R.id.tvTitle)
private val FragmentRequiredProfileBinding.subtitleText: View get() = tvSubtitle
private val FragmentRequiredProfileBinding.saveButton: View get() = bContinue
private val FragmentRequiredProfileBinding.contentLayout: View get() = llButtons
private val FragmentRequiredProfileBinding.progressBar: View get() = pbLoading
private fun RequiredProfileFragment.showMessage(block: VideoRenderInfo) = showSnackbar(block)
private val LabeledValue.value get() = label
private fun ResultUtils.setLoading(button: MaterialButton, loading: Boolean, mask: Int) { button.isEnabled = !loading }

/** The agreement toggle's event (kind as AnalyticsEvent's eventType; inferred name). */
class ToggleEvent(kind: Int, accepted: Boolean) : AnalyticsEvent(kind, "bProfileAgreementToggle", mapOf("accepted" to accepted))

/** The form's submit, reported before the submit command is posted (inferred name). */
class SubmitTracker(private val analytics: () -> PermissionAnalytics) {
    fun onSubmit() = analytics().tracker.track(AnalyticsEvent(4, "bProfileRequiredSubmit", null))
}

/** A field's text sheet (case 9): its hint, value and checks; the saved text goes to the field. */
class FieldEditDialogSetup(
    private val dataset: InputFieldDataset,
    private val fragment: RequiredProfileFragment,
) : (EditTextBottomSheetDialogBuilder) -> Unit {
    override fun invoke(sheet: EditTextBottomSheetDialogBuilder) {
        sheet.hint = dataset.item.hint
        sheet.initialValue = dataset.item.value
        sheet.inputChecks = dataset.inputChecks.orEmpty()
        sheet.button = fragment.getString(R.string.Save)
        sheet.onSave = { fragment.viewModel.updateField(dataset.item.id, it) }
    }
}

/** The form's rows (case 3): one per field with its hint, value and error; a tap goes to onItemClick. */
class InputFieldsAdapter : RecyclerView.Adapter<InputFieldsAdapter.Holder>() {
    var items: List<InputFieldItem> = emptyList()
    var onItemClick: (InputFieldItem) -> Any? = {}
    var onToggle: (Boolean) -> Any? = {}
    var anchorPosition = -1

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val layout: TextInputLayout = view.findViewById(R.id.tilField)
        val input: TextInputEditText = view.findViewById(R.id.etField)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_required_profile_field, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.layout.hint = item.hint
        holder.layout.error = item.errorText.ifBlank { null }
        holder.input.setText(item.value)
        holder.input.isFocusable = false
        holder.input.setOnClickListener { onItemClick(item) }
    }
}
