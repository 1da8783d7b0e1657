package unnamed

import androidx.fragment.app.FragmentManager
import com.priravik.priravik.feature.joint_trip.JointTripInfoActivity
import com.priravik.priravik.struct.TripExtras
import com.priravik.priravik.ui.fragments.FioPanel
import com.priravik.priravik.ui.fragments.SelectSeatsDialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

/*
 * The joint trip's reserve flow (JointTripInfoDialogLambda, JointTripConfirmCoroutine, TaggedDispatcher 26) under the
 * names it reads (inferred): the name form is FioPanel (FillNameDialogFactory), its submit the
 * JointTripListener; the names typed go to the profile as an edit of DataSourceRepository 23's pending editors.
 */

/** The name form's submit as the joint-trip screen takes it (FioPanel calls onSubmit). */
interface JointTripListener : SubmitDismissCallback {
    fun onJointTripAction(value: String?, value2: String?, value3: String?, flag: Boolean)
    override fun onSubmit(first: String, second: String, third: String, flag: Boolean) = onJointTripAction(first, second, third, flag)
}

object SpecifyPersonalInfoFragment {
    fun newInstance(title: String, name: FioField, surname: FioField, patronymic: FioField, needsReload: Boolean, button: String, listener: SubmitDismissCallback) =
        FillNameDialogFactory.newInstance(title, name, surname, patronymic, needsReload, button, listener)
}

/** A name field of the form: shown (displayMode) and required as the trip's required fields say. */
fun SelectableItem(value: String, displayMode: Boolean, required: Boolean) = FioField(value, required = required, visible = displayMode)

/** The names typed, as an edit of the profile the router saves. */
class TripJoinEvent(val name: String, val surname: String, val patronymic: String, val withoutPatronymic: Boolean) : (Profile) -> Profile? {
    override fun invoke(profile: Profile) = profile.copy(name = name, surname = surname, patronymic = patronymic, withoutPatronymic = withoutPatronymic)
}

val JointTripPresenter.analytics get() = router
@Suppress("UNCHECKED_CAST")
val DataSourceRepository.tracker get() = secondarySource as Lazy<DraftEditors>
fun DraftEditors.track(editor: (Profile) -> Profile?) = synchronized(this) { editors.add(editor) }

fun JointTripAction(viewModel: JointTripInfoViewModel, name: String?, surname: String?, patronymic: String?, flag: Boolean, completion: Any?): suspend CoroutineScope.() -> Unit =
    { viewModel.presenter.host?.let { JointTripConfirmCoroutine(viewModel.presenter, name.orEmpty(), surname.orEmpty(), patronymic.orEmpty(), flag).invoke(it) } }

fun JointTripInfoDialogLambda(presenter: JointTripPresenter, completion: Any?): suspend CoroutineScope.() -> Unit =
    { presenter.host?.let { JointTripInfoDialogLambda(presenter).invoke(it) } }

object JointTripUtils {
    fun prepare(activity: JointTripInfoActivity) = activity.hideKeyboard()
}

typealias MessageDialogLambda = MessageCallback
typealias ShowMessageAction = MessageCallback
typealias TripAnalytics = JointTripAnalytics

fun JointTripAnalytics.Companion.orderStatus(trip: TripExtras?) = statusOf(trip)
var JointTripAnalytics.dialogOpened by JointTripAnalytics::dialogPending
val JointTripPresenter.jointTrip get() = trip
val TripExtras.requiredFields get() = profileRequiredFields
val TripExtras.orderId get() = id
val RequiredProfileField.mode get() = fillingDegree
fun JointTripInfoViewModel.ioContext() = Dispatchers.IO
fun JointTripInfoViewModel.launch(context: CoroutineContext, block: suspend CoroutineScope.() -> Unit) = presenter.launch(context, block = block)
fun JointTripPresenter.getString(id: Int): String = context.getString(id)
fun JointTripPresenter.getStringResource(id: Int): String = context.getString(id)
fun JointTripHost.showProgress() = (this as JointTripInfoActivity).showProgress(null)
fun JointTripInfoActivity.tripAnalytics() = analytics
fun JointTripInfoActivity.dialogFragmentManager() = supportFragmentManager
fun JointTripInfoActivity.showDialog(body: (SnackDatasetBuilder) -> Unit) = showSnackbar(body)
fun JointTripInfoActivity.runAction(body: (SnackDatasetBuilder) -> Unit) = showSnackbar(body)
fun FioPanel.display(manager: FragmentManager, tag: String) = show(manager, tag)
var SelectSeatsDialogFragment.listener: ActionHandler2?
    get() = actionHandler
    set(value) { actionHandler = value }
