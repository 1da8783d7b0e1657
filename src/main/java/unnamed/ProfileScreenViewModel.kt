package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pyaterochka.client.R
import com.priravik.priravik.feature.profile.models.BirthdayDataset
import com.priravik.priravik.feature.profile.models.EmailDataset
import com.priravik.priravik.feature.profile.models.FioDataset
import com.priravik.priravik.feature.profile.models.IdentityCardDataset
import com.priravik.priravik.feature.profile.models.UploadFileDataset
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The profile screen's model (ProfileFragment's viewModel; OrderSuspendTask 29 loads it): the user
 * from GetCurrentUser (UserRepository) published as the screen's rows, and the screen's events.
 */
class ProfileScreenViewModel(
    val api: UserRepository,
    val phoneFormatter: PhoneFormatter,
    private val strings: LocalizedStringResolver? = null,
    private val required: RatingState? = null,
) : ViewModel() {

    val loading = MutableLiveData<Boolean>()

    /** The loader with the activity's touch block (the fragment's showProgress). */
    val phoneNumber get() = loading

    /** Which profile fields are set (ProfileEditor: GenderPanel marks "sex"); cleared before each load. */
    val stateTracker = ProfileFieldStates()

    val profileDescription = MutableLiveData<Boolean>()
    /** The phone row: the rider's phone (digits) and its formatter (ProfileFragmentCallback 4). */
    val secureLogin = MutableLiveData<Pair<String?, Any?>>()
    val birthday = MutableLiveData<BirthdayDataset>()
    val fio = MutableLiveData<FioDataset>()
    val gender = MutableLiveData<Pair<String?, String?>>()
    val identityCard = MutableLiveData<IdentityCardDataset>()
    val portraitPhoto = MutableLiveData<UploadFileDataset>()
    val identityCardPhoto = MutableLiveData<UploadFileDataset>()
    val email = MutableLiveData<EmailDataset>()
    val emailSubscription = MutableLiveData<Boolean>()
    val emergencyContacts = MutableLiveData<Boolean>()
    val fillNameEvent = EventSubject<String>()
    val deleteProfileEvent = EventSubject<String>()
    /** The secure-login row (ProfileFragmentCallback 10): shown, and on; ProfileFragment sets it from BiometricsViewModel. */
    val deleteProfileAvailable = MutableLiveData<Pair<Boolean, Boolean>>()

    /** Opens the name sheet (null: taps the name row), as the "name=1" link asks. */
    val editNameEvent = EventSubject<FillNameResult?>()
    val openEmergencyEvent get() = editNameEvent
    val editBirthdayEvent = EventSubject<Unit>()
    val editGenderEvent = EventSubject<Unit>()
    val editEmailEvent = EventSubject<Unit>()
    val editIdentityCardEvent = EventSubject<Unit>()
    val uploadProgress = EventSubject<Pair<Boolean, String>>()
    val errorEvent = EventSubject<Unit>()
    val supportRequestEvent = EventSubject<String>()
    val closeEvent = EventSubject<Throwable>()

    /** The last photo save; refresh reloads after it. */
    private var saveJob: Job? = null

    /** Saves an uploaded photo's file id into the profile (the upload events, SuspendActionContinuation 26). */
    inner class PhotoSaver {
        val store get() = this

        fun dispatch(action: SavePhotoAction) {
            val profile = if (action.field == SavePhotoAction.PORTRAIT) Profile(portraitPhotoId = action.fileId) else Profile(identityCardPhotoId = action.fileId)
            saveJob = viewModelScope.launch { api.updateProfile(profile, "") }
        }
    }

    val portraitSaver = PhotoSaver()
    val identityCardSaver = PhotoSaver()

    /** Saves the name parts the fill-name sheet gives (FillNameCallback). */
    fun saveName(surname: String, name: String, patronymic: String, withoutPatronymic: Boolean) =
        save(Profile(name = name, surname = surname, patronymic = patronymic, withoutPatronymic = withoutPatronymic))

    /** Saves the fields a row's editor gives (the sheets of ProfileClickListener 10/11, the birthday picker), then reloads the rows. */
    fun save(profile: Profile) {
        saveJob = viewModelScope.launch { api.updateProfile(profile, "") }
        refresh()
    }

    /** The edits waiting for applyChanges, by field (IdentityCardStep posts the identity card's, 3). */
    val editor get() = this
    val updates = ProfileUpdates()

    /** Saves the waiting edits through UpdateProfile, then reloads the rows. */
    fun applyChanges() {
        val edits = updates.take()
        save(Profile(identityCard = edits.lastOrNull { it.field == 3 }?.value))
    }

    /**
     * The confirmed account deletion (the delete dialogs' confirm): once the backend has deleted it the screen
     * closes (errorEvent: ProfileFragmentCallback 0 finishes the activity); a failure or refusal shows as an error.
     */
    fun deleteProfile() {
        viewModelScope.launch {
            val answer = runCatching { api.deleteProfile() }
            val result = answer.getOrNull()
            if (result?.success == true) {
                errorEvent.post(Unit)
            } else {
                closeEvent.post(answer.exceptionOrNull() ?: Exception(result?.message))
            }
        }
    }

    /** Reloads the user's rows once the last save is through. */
    fun refresh() {
        val pending = saveJob
        viewModelScope.launch {
            pending?.join()
            applyProfile(api.loadProfile())
        }
    }

    /** Publishes the loaded user's rows; a null profile (failed load) leaves them as they were. */
    fun applyProfile(profile: Profile?) {
        if (profile == null) {
            return
        }
        secureLogin.postValue(profile.phone?.removePrefix("+") to phoneFormatter)
        // A name part is required while the last Hello's required fields name it.
        val requiredTypes = required?.requiredFields?.value.orEmpty().map { it.type }
        fio.postValue(
            FioDataset(
                FioDataset.Part(profile.surname, RequiredProfileField.ProfileFieldType.SURNAME in requiredTypes, true),
                FioDataset.Part(profile.name, RequiredProfileField.ProfileFieldType.NAME in requiredTypes, true),
                FioDataset.Part(profile.patronymic, RequiredProfileField.ProfileFieldType.PATRONYMIC in requiredTypes, true),
                profile.withoutPatronymic == true,
            )
        )
        birthday.postValue(BirthdayDataset(profile.birth, true))
        email.postValue(EmailDataset(profile.email, true, profile.emailSubscription == 1))
        identityCard.postValue(IdentityCardDataset(profile.identityCard, true))
        // The gender row (ProfileFragmentCallback 5): the key GenderPanel checks ("0" male, "1" female) and its text.
        val genderText = when (profile.sex) {
            "0" -> strings?.getStringById(R.string.male)
            "1" -> strings?.getStringById(R.string.female)
            else -> null
        }
        gender.postValue(profile.sex to genderText)
    }
}

/** The profile fields marked as set, by key (such as "sex"). */
class ProfileFieldStates {
    val states = HashMap<String, Boolean>()

    fun setFieldState(key: String, value: Boolean) {
        states[key] = value
    }

    fun reset() = states.clear()
}

/** An uploaded photo to save: [field] 7 the portrait, 4 the identity card (SuspendActionContinuation 26). */
class SavePhotoAction(val fileId: String, val field: Int) {
    companion object {
        const val PORTRAIT = 7
    }
}

/** One profile field's edit waiting to be saved: [field] 3 the identity card. */
class ProfileFieldUpdate(val value: String, val field: Int)

/** The edits posted and not yet saved (ProfileScreenViewModel.applyChanges takes them). */
class ProfileUpdates {
    private val pending = ArrayList<ProfileFieldUpdate>()

    fun post(update: ProfileFieldUpdate) = pending.add(update)

    fun take(): List<ProfileFieldUpdate> = pending.toList().also { pending.clear() }
}
