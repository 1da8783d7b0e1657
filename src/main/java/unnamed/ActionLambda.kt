/*
 * Dispatches on an integer case id to many small callbacks: two arguments are captured at
 * construction, a third arrives at invoke, and the chosen branch casts them to the types it needs.
 * Most branches configure a builder passed in as the invoke argument, such as a map marker icon, a
 * message dialog, a snackbar or an edit-text bottom sheet, using strings from the fragment's
 * resolver. Other branches update route progress state, notify a tariff listener, bind or render a
 * component, or launch a coroutine. Button and confirm handlers are further callback objects built
 * from the fragment and a number. The private extensions map the names the cases use onto the
 * builders' real members, and RouteUtils and PointMapper supply case 1's route split.
 */
package unnamed

import unnamed.DisplayUtils as DimensionUtils
import unnamed.AlertDialogBuilder2 as MessageDialogBuilder
import unnamed.EditCheck as InputValidator
import unnamed.MarkerAnchor as IconAnchor
import unnamed.MarkerOptionsBuilder as MarkerIconBuilder
import unnamed.NumberedMarkerDrawable as LabeledIcon
import unnamed.ThunkDispatcher
import unnamed.GeoPoint as MapPoint
import unnamed.RouteProgressState as DriverLocationEvent
import android.content.Context

import com.pyaterochka.client.R
import com.priravik.priravik.exceptions.RegionNotAvailableException
import com.priravik.priravik.feature.order.OrderPanelFragment
import com.priravik.priravik.feature.order_service.OrderServiceFragment

import java.io.File

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.update

import okhttp3.OkHttpClient

/** Case 21's launch: OrderSuspendTask runs as the Function2 block launch takes (its JVM shape, as ProfileResultCallback casts it). */
@Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
private fun CoroutineLauncher.Companion.launch(scope: kotlinx.coroutines.CoroutineScope, context: kotlin.coroutines.CoroutineContext?,
    start: kotlinx.coroutines.CoroutineStart?, block: OrderSuspendTask, mask: Int) = launch(scope, context, start, block as Function2<Any?, Any?, Any?>, mask)

/**
 * caseId selects the branch in invoke, and firstArg and secondArg are fixed for the instance's
 * lifetime, so each instance acts as one callback of one kind. Being a Function1, it can be passed
 * wherever a one-argument lambda is expected, with the builder-configuring cases receiving the
 * builder as the argument.
 */
class ActionLambda(
    val caseId: Int,
    val firstArg: Any?,
    val secondArg: Any?,
) : Function1<Any?, Any?> {
    // Every branch casts with as, so a caseId paired with arguments of other types throws
    // ClassCastException rather than being skipped. Most branches end in Unit, while cases 2 and 8
    // return whatever ModelBinder.bind returns.
    override fun invoke(value: Any?): Any? {
        // Fallback text used when a source text or message is null, in cases 11, 18, 23 and 27.
        val emptyText = ""
        // Shared button layout assigned in cases 11, 13, 27 and the else branch; case 20 leaves
        // the dialog's own layout.
        val buttonsLayout: ButtonsLayout = GridLayout
        return when (caseId) {
            0 -> {
                val context = firstArg as Context
                val label = secondArg as String
                // The argument is the marker builder being configured, and the branch mutates it
                // rather than returning a new one.
                val icon = value as MarkerIconBuilder
                icon.icon = LabeledIcon(context.getDrawable(R.drawable.ic_point_on_map_intermediate), label, context.getColor(R.color.WhiteColor), 2)
                // Width and height are both 24 dp converted to pixels for this context's density,
                // so at density 2.0 each becomes 48 px.
                icon.width = DimensionUtils.dpToPxInt(24, context)
                icon.height = DimensionUtils.dpToPxInt(24, context)
                icon.offset = 0
                icon.anchor = IconAnchor.DEFAULT
                Unit
            }
            1 -> {
                val viewModel = firstArg as RouteViewModel
                val route = secondArg as ArrayList<MapPoint>
                val point = value as MapPoint
                // The split is computed once, outside update, because MutableStateFlow.update can
                // rerun its lambda when another writer changes the state in between. It is null
                // when the point is not on the route.
                val routeParts = if (RouteUtils.isOnRoute(point, route)) RouteUtils.splitRoute(point, route) else null
                // The new state keeps the previous location's other fields through copy and
                // replaces only latitude and longitude with the point's.
                viewModel.routeState.update { state ->
                    val location = state.location.copy(point.latitude, point.longitude)
                    // When the point is off the route, routeParts is null and the previous passed
                    // and remaining lists are kept, so only the location moves.
                    val passedPoints = (routeParts?.first)?.map { PointMapper.toRoutePoint(it) } ?: state.passedPoints
                    val remainingPoints = (routeParts?.second)?.map { PointMapper.toRoutePoint(it) } ?: state.remainingPoints
                    DriverLocationEvent(location, passedPoints, remainingPoints)
                }
                Unit
            }
            2 -> {
                val component = firstArg as StateComponent
                val model = secondArg as StateModel
                val scope = value as BindingScope
                // The binder's result becomes the branch's value and therefore invoke's return
                // value.
                component.binder.bind(scope, model)
            }
            7 -> {
                val holder = firstArg as TariffCategoryViewHolder
                val adapter = secondArg as TariffCategoryAdapter
                val position = holder.currentPosition()
                // A position of -1 is never used as an index, so a click on a holder without a
                // current position does nothing.
                if (position != -1) {
                    adapter.listener.onTariffSelected(adapter.items[position])
                }
                Unit
            }
            8 -> {
                val component = firstArg as ItemComponent
                val model = secondArg as ItemModel
                val scope = value as BindingScope
                component.binder.bind(scope, model)
            }
            10 -> {
                val component = firstArg as OnboardingComponent
                val onboarding = secondArg as OnboardingPage
                val scope = value as BindingScope
                // Unlike cases 2 and 8, any result of render is dropped and Unit is returned.
                component.binder.render(scope, onboarding)
                Unit
            }
            11 -> {
                val error = firstArg as Throwable
                val fragment = secondArg as OrderMapFragment
                val dialog = value as MessageDialogBuilder
                val message = (error as RegionNotAvailableException).message
                // A null exception message becomes emptyText, because the message setter takes a
                // non-null String.
                dialog.message = message ?: emptyText
                val buttons = dialog.buttons
                buttons.layout = buttonsLayout
                // Close dispatches back to the fragment through ThunkDispatcher, and the operator
                // button's DispatchTask also receives the error.
                buttons.negativeButton(fragment.stringManager.getString(R.string.Close), onClick = ThunkDispatcher(fragment, 18))
                buttons.positiveButton(fragment.stringManager.getString(R.string.call_to_operator), onClick = DispatchTask(15, fragment, error))
                Unit
            }
            12 -> {
                val info = firstArg as OrderInfoMessage
                val fragment = secondArg as OrderPanelFragment
                val snack = value as SnackDatasetBuilder
                // The text is a function of Context, resolved here against the fragment.
                // requireContext throws IllegalStateException when the fragment is not attached,
                // so this must run while it is.
                val sequence = info.text.invoke(fragment.requireContext())
                snack.message = sequence?.toString()
                snack.duration = 0
                Unit
            }
            13 -> {
                val choice = firstArg as ChoiceRequest
                val fragment = secondArg as OrderPanelFragment
                val dialog = value as MessageDialogBuilder
                dialog.message = "${choice.text.invoke(fragment.requireContext())}"
                val buttons = dialog.buttons
                buttons.layout = buttonsLayout
                buttons.negativeButton(fragment.stringManager.getString(R.string.Cancel))
                // Only Choose has a handler; Cancel just dismisses the dialog.
                buttons.positiveButton(fragment.stringManager.getString(R.string.Choose), onClick = OrderPanelAction(fragment, 2))
                Unit
            }
            14 -> {
                val request = firstArg as SpecifyRequest
                val fragment = secondArg as OrderPanelFragment
                val snack = value as SnackDatasetBuilder
                snack.message = request.text?.toString()
                // The duration is left at the builder's default here, unlike cases 12 and 15.
                snack.setButton(fragment.stringManager.getString(R.string.specify), OrderPanelMeetPointTask(fragment, null, 0))
                Unit
            }
            15 -> {
                val warning = firstArg as OrderWarningMessage
                val fragment = secondArg as OrderPanelFragment
                val snack = value as SnackDatasetBuilder
                // Same steps as case 12, for a warning message.
                val sequence = warning.text.invoke(fragment.requireContext())
                snack.message = sequence?.toString()
                snack.duration = 0
                Unit
            }
            16 -> {
                val fragment = firstArg as OrderPanelFragment
                // The operator phone text is wrapped in StringHolder before being handed to the
                // call task.
                val phone = StringHolder((secondArg as TextCommand).text)
                val snack = value as SnackDatasetBuilder
                snack.message = fragment.stringManager.getString(R.string.NoNetworkWithOperatorMessage)
                snack.setButton(fragment.stringManager.getString(R.string.call), OperatorCallTask(fragment, phone, null, 1))
                snack.duration = 0
                Unit
            }
            17 -> {
                val failure = firstArg as OrderErrorMessage
                val fragment = secondArg as OrderPanelFragment
                val snack = value as SnackDatasetBuilder
                // Same steps as case 12, for an error message.
                val sequence = failure.text.invoke(fragment.requireContext())
                snack.message = sequence?.toString()
                snack.duration = 0
                Unit
            }
            18 -> {
                val request = firstArg as AdditionalInfoRequest
                val fragment = secondArg as OrderPanelFragment
                val input = value as EditTextBottomSheetDialogBuilder
                // A null request text becomes emptyText, so the sheet opens blank.
                input.text = request.text?.toString() ?: emptyText
                input.hint = fragment.getString(R.string.additional_information)
                // NOT_EMPTY is the only check applied to the entry.
                input.validators = listOf(InputValidator.NOT_EMPTY)
                // Text input with capitalized sentences, multi-line
                input.inputType = 147457
                input.maxLines = 4
                // The entered string reaches OrderPanelInputAction through the onConfirm wrapper
                // defined below.
                input.onConfirm = OrderPanelInputAction(fragment, 6)
                Unit
            }
            19 -> {
                val notice = firstArg as OrderNoticeMessage
                val fragment = secondArg as OrderPanelFragment
                val snack = value as SnackDatasetBuilder
                // Same steps as case 12, for a notice message.
                val sequence = notice.text.invoke(fragment.requireContext())
                snack.message = sequence?.toString()
                snack.duration = 0
                Unit
            }
            20 -> {
                val fragment = firstArg as OrderPanelFragment
                val attention = secondArg as AttentionMessage
                val dialog = value as MessageDialogBuilder
                dialog.setTitle(fragment.stringManager.getString(R.string.Attention))
                // The attention text is inserted through a string template, and no button layout
                // is set in this dialog.
                dialog.message = "${attention.text}"
                val buttons = dialog.buttons
                buttons.negativeButton(fragment.stringManager.getString(R.string.Close))
                buttons.positiveButton(fragment.stringManager.getString(R.string.next), onClick = OrderPanelAction(fragment, 3))
                Unit
            }
            21 -> {
                val fragment = firstArg as OrderPanelFragment
                val tariff = secondArg as TaxiTariff
                val info = value as SelectedInfo
                // The fragment serves as the CoroutineScope, so the launched OrderSuspendTask
                // follows that scope's lifetime. The private launch overload above adapts the task
                // to launch's block type, with null context and start.
                CoroutineLauncher.launch(fragment, null, null, OrderSuspendTask(fragment, tariff, info, null, 14), 3)
                Unit
            }
            22 -> {
                val info = firstArg as OrderInfoMessage
                val fragment = secondArg as OrderServiceFragment
                val snack = value as SnackDatasetBuilder
                // Same steps as case 12, on the order service fragment.
                val sequence = info.text.invoke(fragment.requireContext())
                snack.message = sequence?.toString()
                snack.duration = 0
                Unit
            }
            23 -> {
                val request = firstArg as AdditionalInfoRequest
                val fragment = secondArg as OrderServiceFragment
                val input = value as EditTextBottomSheetDialogBuilder
                input.text = request.text?.toString() ?: emptyText
                // Only this sheet sets its confirm text; case 18 keeps the builder's.
                input.confirmText = fragment.getString(R.string.Ok)
                input.hint = fragment.getString(R.string.additional_information)
                input.validators = listOf(InputValidator.NOT_EMPTY)
                // Text input with capitalized sentences, multi-line
                input.inputType = 147457
                input.maxLines = 4
                // Apart from the confirm text and the handler, this matches case 18 on the order
                // service fragment.
                input.onConfirm = OrderServiceActions(fragment, 4)
                Unit
            }
            24 -> {
                val request = firstArg as SpecifyRequest
                val fragment = secondArg as OrderServiceFragment
                val snack = value as SnackDatasetBuilder
                snack.message = request.text?.toString()
                // Unlike case 14, this snackbar sets its duration as well as a specify button.
                snack.duration = 0
                snack.setButton(fragment.stringManager.getString(R.string.specify), OrderServiceTask(fragment, null, 0))
                Unit
            }
            25 -> {
                val fragment = firstArg as OrderServiceFragment
                val phone = StringHolder((secondArg as TextCommand).text)
                val snack = value as SnackDatasetBuilder
                snack.message = fragment.stringManager.getString(R.string.NoNetworkWithOperatorMessage)
                // Matches case 16 on the order service fragment, with a different final argument
                // to the call task.
                snack.setButton(fragment.stringManager.getString(R.string.call), OperatorCallTask(fragment, phone, null, 2))
                snack.duration = 0
                Unit
            }
            26 -> {
                val notice = firstArg as OrderNoticeMessage
                val fragment = secondArg as OrderServiceFragment
                val snack = value as SnackDatasetBuilder
                // Same steps as case 12, for a notice on the order service fragment.
                val sequence = notice.text.invoke(fragment.requireContext())
                snack.message = sequence?.toString()
                snack.duration = 0
                Unit
            }
            27 -> {
                val choice = firstArg as ConfirmChoiceRequest
                val fragment = secondArg as OrderServiceFragment
                val dialog = value as MessageDialogBuilder
                val sequence = choice.text.invoke(fragment.requireContext())
                // A null resolved text falls back to emptyText instead of being put in the
                // message.
                dialog.message = sequence?.toString() ?: emptyText
                val buttons = dialog.buttons
                buttons.layout = buttonsLayout
                // Both buttons get handlers here, whereas case 13's Cancel only dismisses.
                buttons.negativeButton(fragment.stringManager.getString(R.string.Cancel), onClick = OrderServiceAction(fragment, 4))
                buttons.positiveButton(fragment.stringManager.getString(R.string.Choose), onClick = OrderServiceAction(fragment, 5))
                Unit
            }
            28 -> {
                val warning = firstArg as OrderWarningMessage
                val fragment = secondArg as OrderServiceFragment
                val snack = value as SnackDatasetBuilder
                // Same steps as case 12, for a warning on the order service fragment.
                val sequence = warning.text.invoke(fragment.requireContext())
                snack.message = sequence?.toString()
                snack.duration = 0
                Unit
            }
            else -> {
                // This branch catches every id not listed above, namely 3 to 6, 9 and anything
                // above 28, and handles it as an order-service choice dialog. An unknown id
                // therefore fails only if the casts fail.
                val choice = firstArg as ChoiceRequest
                val fragment = secondArg as OrderServiceFragment
                val dialog = value as MessageDialogBuilder
                dialog.message = "${choice.text.invoke(fragment.requireContext())}"
                val buttons = dialog.buttons
                buttons.layout = buttonsLayout
                buttons.negativeButton(fragment.stringManager.getString(R.string.Cancel))
                buttons.positiveButton(fragment.stringManager.getString(R.string.Choose), onClick = OrderServiceAction(fragment, 10))
                Unit
            }
        }
    }
}

/** The fragments' string resolver, under the name the dialog and snackbar cases call it by. */
private val BaseFragment.stringManager: LocalizedStringResolver get() = stringResources()

/** DialogFactory's builder and buttons under the names these cases use (no onClick: the button only dismisses). */
private var MessageDialogBuilder.message: String
    get() = messageText
    set(value) = message(value)

/**
 * Reads and writes the buttons' specLayout directly.
 */
private var DialogButtons.layout: ButtonsLayout
    get() = specLayout
    set(value) { specLayout = value }

/**
 * Forwards to negative; the onClick default is null.
 */
private fun DialogButtons.negativeButton(text: String, onClick: (() -> Any?)? = null) = negative(text, onClick)

/**
 * Forwards to positive, with the same null onClick default as negativeButton.
 */
private fun DialogButtons.positiveButton(text: String, onClick: (() -> Any?)? = null) = positive(text, onClick)

/** The edit-text sheet's settings under the names cases 18/23 set. */
private var EditTextBottomSheetDialogBuilder.text: String
    get() = initialValue
    set(value) { initialValue = value }
/**
 * Maps to the sheet's button text; only case 23 assigns it.
 */
private var EditTextBottomSheetDialogBuilder.confirmText: String
    get() = button
    set(value) { button = value }
/**
 * Maps to inputChecks, which receives the validator list built in cases 18 and 23.
 */
private var EditTextBottomSheetDialogBuilder.validators: List<Any?>
    get() = inputChecks
    set(value) { inputChecks = value }
/**
 * The setter stores a new lambda that calls the given one, so the getter returns that wrapper, not
 * the function that was assigned.
 */
private var EditTextBottomSheetDialogBuilder.onConfirm: (String) -> Any?
    get() = onSave
    set(value) { onSave = { value(it) } }

/** Cases 2 and 8: a component's binder over a binding scope, written plain from their lines; nothing builds them. */
interface StateComponent {
    val binder: ModelBinder
}

interface ItemComponent {
    val binder: ModelBinder
}

interface StateModel

interface BindingScope

interface ModelBinder {
    /**
     * The return value flows out of invoke as the result of cases 2 and 8.
     */
    fun bind(scope: BindingScope, model: Any?): Any?
}

/** Case 10: an onboarding component's renderer of a page over a binding scope, written plain as 2 and 8; nothing builds it. */
interface OnboardingComponent {
    val binder: OnboardingRenderer
}

interface OnboardingRenderer {
    /**
     * Returns nothing, which is why case 10 ends in Unit.
     */
    fun render(scope: BindingScope, page: OnboardingPage)
}

/*
 * Case 1: a route's progress as a point moves along it. MapPoint is GeoPoint, RouteUtils.isOnRoute GeoMath's
 * isOnPath and PointMapper.toRoutePoint the point as a LocationPoint (ColorUtils.toLocationPoint); DriverLocationEvent here
 * is the progress state (the built class of that name is the trip map's driver location, location and bearing), kept by
 * RouteViewModel.routeState. Written plain (no line gives it): splitRoute cuts the route at the first segment the
 * point lies on, the point ending the passed part and starting the remaining one. Nothing builds case 1.
 */
class RouteProgressState(val location: LocationPoint, val passedPoints: List<LocationPoint>, val remainingPoints: List<LocationPoint>)

/**
 * Helpers for case 1; isOnRoute is checked before splitRoute is called.
 */
private object RouteUtils {
    fun isOnRoute(point: MapPoint, route: List<MapPoint>) = GeoMath.isOnPath(point, route)

    fun splitRoute(point: MapPoint, route: List<MapPoint>): Pair<List<MapPoint>, List<MapPoint>> {
        // i is the index of the first segment, route[i] to route[i + 1], that contains the point,
        // or 0 when none does.
        val i = (0 until route.size - 1).firstOrNull { GeoMath.isOnPath(point, listOf(route[it], route[it + 1])) } ?: 0
        // For route A, B, C, D with the point P on segment B to C, i is 1, so passed is A, B, P
        // and remaining is P, C, D. With no matching segment, i is 0, giving A, P and P, B, C, D.
        return Pair(route.subList(0, i + 1) + point, listOf(point) + route.subList(i + 1, route.size))
    }
}

private object PointMapper {
    /**
     * Converts each split point for the state lists that case 1 builds.
     */
    fun toRoutePoint(point: MapPoint) = ColorUtils.toLocationPoint(point)
}
