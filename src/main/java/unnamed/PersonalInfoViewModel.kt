package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The Kaspro wallet sign-up's first step (CreateKasproPersonalInfoFragment): the name form's state.
 * The form's own tasks fill it (the next button's check sets the two errors); the screen observes
 * every value with viewLifecycleOwner.
 */
class PersonalInfoViewModel : BaseCoroutine() {
    val name = MutableStateFlow("")
    val surname = MutableStateFlow("")
    val nameError = MutableStateFlow(false)
    val isSelfEmployed = MutableStateFlow(false)
    val isNextButtonEnabled = MutableValue<Boolean>()
    val surnameError = MutableData()
    val isSurnameHidden = MutableValue<Boolean>()
    /** The step answered: (name, surname, the service's answer), for the confirm-code step or the refusal's message. */
    val onInfoUpdated = EventSubject<OptionsTuple>()
    val isActionButtonLoading = MutableValue<Boolean>()
    val onBackEvent = EventSubject<Unit>()
    /** The wallet sign-up the next button submits to (ViewModelCoroutine 13). */
    val registration = KasproRegistration()
}
