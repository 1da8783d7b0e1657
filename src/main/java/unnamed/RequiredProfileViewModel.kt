package unnamed

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * The required-profile screen's model (RequiredProfileFragment observes these; ScreenViewModelFactory
 * case 16 builds it with the fragment's arguments, the draft repository (DataSourceRepository 23) and
 * the form's handlers, in that order; the profile source is loaded first, the draft repository is read by onContinue). The rows start as the
 * fields the tariff requires (RequiredProfileInfo under EXTRA_INFO, as RequiredProfileActivity
 * hands it on). Continue is on while no row is blank. The first commit gives no source for the patronymic,
 * notice, subtitle and skip states, so they are only published here (the skip is never available).
 */
class RequiredProfileViewModel(
    arguments: Bundle?,
    stringResolver: Any?,
    private val draftRepository: DataSourceRepository,
    profileDataSource: Any?,
    clickHandler: Any?,
    focusHandler: Any?,
    itemHandler: Any?,
    private val textWatcher: TextWatcher,
    focusHandler2: Any?,
    itemHandler2: Any?,
    clickHandler2: Any?,
    valueMapper: Any?,
    textWatcher2: Any?,
    featureFlags: Any?,
) : ViewModel() {

    /** The info the screen was opened with. */
    val info: RequiredProfileInfo? = BundleUtils.getParcelableCompat(arguments, "EXTRA_INFO", RequiredProfileInfo::class.java)

    val items = MutableLiveData<List<RequiredProfileField>>(info?.fields.orEmpty())

    /** The rider's profile is loaded first: the form's edits are applied to it (DataSourceRepository 23). */
    init {
        viewModelScope.launch { (profileDataSource as? UserRepository)?.loadProfile() }
    }
    val withoutPatronymic = MutableLiveData<Boolean>()
    val loading = MutableLiveData<Boolean>()
    val errorMessage = MutableLiveData<String?>()
    /** Each row's text by its field: the rows are the fields the profile requires. */
    private val rowTexts = info?.fields.orEmpty().associateTo(HashMap()) { it.type to it.value.orEmpty() }
    val continueState = MutableLiveData(rowTexts.values.none { it.isBlank() })
    val noticeState = MutableLiveData<Boolean>()
    val subtitleState = MutableLiveData<String?>()
    val skipState = MutableLiveData(false)
    val closeEvent = EventSubject<Unit>()

    /** A row's edit (the fields adapter's onChange): it goes into the form's pending edits. */
    fun onFieldChanged(field: RequiredProfileField, text: String) {
        rowTexts[field.type] = text
        continueState.value = rowTexts.values.none { it.isBlank() }
        textWatcher.set(field.type, text)
    }

    /** A picked value for the field keyed [id] (the birthday picker, SharedHelper); the birth date's key is "birthDate". */
    fun updateField(id: String, value: String) = textWatcher.set(
        if (id == BirthDateField.key) RequiredProfileField.ProfileFieldType.BIRTH
        else RequiredProfileField.ProfileFieldType.values().firstOrNull { it.name.replace("_", "").equals(id, true) },
        value
    )

    /** An uploaded document photo goes into the form's pending edits too; a failed upload has no file id. */
    fun onDocumentUploaded(type: IdBase?, fileId: String?) {
        if (fileId != null) textWatcher.setPhoto(type, fileId)
    }

    // The skip button (ClickHandler2 5) reads the screen so: skipping closes it, and the skip is published.
    val isSaving get() = loading
    val isSkipAvailable get() = skipState
    val navigationEvent = EventSubject<ProfileScreenEvent>()
    val skipInteractor = ProfileSkip { closeEvent.setValue(Unit) }

    // ProfileFormLambda's form (inferred from its lines): a field's editor to open, the field selected, the
    // agreement, the screen's analytics (the fragment's, set when its view is made) and the submit's report.
    val openFieldEditor = EventSubject<InputFieldDataset>()
    val selectedField = MutableLiveData<IdBase?>()
    val agreementAccepted = MutableLiveData<Boolean>()
    lateinit var analytics: PermissionAnalytics
    val submitTracker = SubmitTracker { analytics }
    fun selectField(field: IdBase, value: String?) { selectedField.value = field }

    /**
     * The continue button (TaggedDispatcher 5): the profile with the form's pending edits is sent
     * for this place of check; accepted, the screen closes, rejected, its message shows.
     */
    fun onContinue() {
        viewModelScope.launch {
            loading.value = true
            val result = draftRepository.handleDeepLink(info?.placeOfCheck ?: "")
            loading.value = false
            if (result is Success) closeEvent.setValue(Unit) else errorMessage.value = (result as? Failure)?.error?.message
        }
    }
}

/** What the required-profile screen ends with. */
enum class ProfileScreenEvent { SKIPPED, SUBMITTED }

/** Skips the required profile (RequiredProfileViewModel.skipInteractor). */
fun interface ProfileSkip {
    fun skip()
}
