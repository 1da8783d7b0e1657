/*
 * Runs the order service screen's coroutine bodies through one suspend lambda class, whose `$tmp0`
 * picks the body. The bodies submit the order with different flags, open the delivery options or
 * meet points panel, collect the delivery flow, rebuild the payment cards, save the options
 * footer's comment and phone, or run the configurator. The private extensions above the class map
 * the names these bodies read onto the fragment's view models and bindings. create copies the
 * variant into a fresh instance bound to a completion, and invoke starts that instance.
 * invokeSuspend then resumes it by label, which records the suspension point it left from, except
 * in variant 13.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import unnamed.OrderFlowViewModel as OrderStoreImpl
import unnamed.OrderStateStoreImpl as OrderStateHolderImpl
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.google.android.material.textview.MaterialTextView
import com.priravik.feature.widget.PhoneEditText
import com.priravik.priravik.feature.delivery.DeliveryOptionsPanel
import com.priravik.priravik.feature.order_service.OrderServiceFragment
import com.priravik.priravik.feature.other.meetpoint.MeetPointsPanel
import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest

/** The service screen's view model, under the name these bodies read it by. */
private fun OrderServiceFragment.orderViewModel() = viewModel

/** The view model's order flow (the draft's store) and its state store, under the names these bodies read. */
private val OrderViewModel.orderStore get() = orderFormInteractor
private val OrderViewModel.orderState get() = orderStateStore

/** Whether every route point of the draft is set. */
private fun OrderViewModel.isRouteSet() = (orderFormInteractor as OrderStoreImpl).firstMissingPoint() == null

/**
 * Variant 10 (the screen pausing before payment data loads) keeps what the options footer holds:
 * its comment (applyComment) and the other person's phone, as the additional-options screen does.
 */
private val FragmentOrderServiceBinding.content get() = mainContent
private val OrderMainContentBinding.contactBlock get() = optionsFooter
private val OptionsFooterBinding.nameView get() = comment
private val OptionsFooterBinding.phoneView get() = phone
internal val PhoneEditText.interPhone get() = getInterPhone()
internal val InternationalPhoneResult.number get() = resultPhone
/**
 * Starts applyComment under completion. It returns COROUTINE_SUSPENDED if that call suspends and
 * the call's result otherwise, so variant 10 can either return or continue in the same pass.
 */
private fun OrderViewModel.updateName(comment: String?, completion: Continuation<Any?>): Any? =
    suspend { applyComment(comment) }.startCoroutineUninterceptedOrReturn(completion)

/** Variants 11 and 12: the payment cards rebuilt from the current draft (OrderViewModel.showPaymentCards). */
private fun OrderViewModel.refresh(context: android.content.Context, completion: Continuation<Any?>): Any? =
    suspend { showPaymentCards(context) }.startCoroutineUninterceptedOrReturn(completion)

/**
 * Variants 4, 6 and 7 (nothing launches them): load is the model's start over its own scope, ready to submit
 * means every route point is set, sync restarts the payment cards' refresh job.
 */
private fun OrderViewModel.load(context: android.content.Context, completion: Continuation<Any?>): Any? =
    suspend { start(context, this) }.startCoroutineUninterceptedOrReturn(completion)
/**
 * Wraps the current isRouteSet answer in a new state flow on each read, so its value is a snapshot
 * taken when it is read, not a live flag.
 */
private val OrderViewModel.readyToSubmit get() = kotlinx.coroutines.flow.MutableStateFlow(isRouteSet())
/**
 * The two-argument call inside the block resolves to the view model's own submitOrder, not back to
 * this three-argument extension.
 */
private fun OrderViewModel.submitOrder(skipPopup: Boolean, skipPreCheck: Boolean, completion: Continuation<Any?>): Any? =
    suspend { submitOrder(skipPopup, skipPreCheck) }.startCoroutineUninterceptedOrReturn(completion)
/**
 * Returns whatever restartRefreshJob returns and does not use completion. Unless that value is
 * COROUTINE_SUSPENDED, variant 7 finishes in its first pass.
 */
private fun OrderViewModel.sync(completion: Continuation<Any?>): Any? = restartRefreshJob()

/**
 * Variant 1: the screen's delivery state is its parcel view model; the delivery options panel opens with no
 * option chosen, built as CreateOrderViewModel.deliveryPanel builds it (ByPlace.query): the parcel state holds
 * no delivery point, so no company, address or options are handed on.
 */
private fun OrderServiceFragment.deliveryViewModel() = parcelViewModel
/**
 * Does not use completion and returns the panel at once, so variant 1 does not suspend here.
 * selected is the only argument passed through.
 */
private fun ParcelViewModel.createDeliveryOptionsPanel(selected: Any?, completion: Continuation<Any?>): Any? =
    DeliveryOptionsPanel.query(null, null, emptyList(), selected)

internal class OrderServiceSuspendLambda : SuspendLambda, Function2<Any?, Any?, Any?> {
  // Variant selector: 0 to 12 pick their own bodies, 13 opens the meet points panel, and any other
  // value runs the configurator branch.
  val `$tmp0`: Int
  // The screen every variant reads its view models, bindings, context and child fragment manager
  // from.
  val `this$0`: OrderServiceFragment

  // Variant 13 keeps the route point index here instead of a suspension state.
  var label: Int = 0

  // Builds a variant-13 instance for one route point index. The index rides in label so that
  // create can copy it into each fresh instance.
  constructor(
      `this$0`: OrderServiceFragment,
      label: Int,
      `$completion`: Continuation<Any?>?,
  ) : super(2, `$completion`) {
    this.`$tmp0` = 13
    this.`this$0` = `this$0`
    this.label = label
  }

  // Builds any other variant, with label starting at 0.
  constructor(
      `this$0`: OrderServiceFragment,
      `$completion`: Continuation<Any?>?,
      `$tmp0`: Int,
  ) : super(2, `$completion`) {
    this.`$tmp0` = `$tmp0`
    this.`this$0` = `this$0`
  }

  // p1 goes to create, which does not read it. The fresh instance starts with a successful Unit
  // result, so its first pass takes the label 0 branch.
  override operator fun invoke(p1: Any?, p2: Any?): Any? =
      (create(p1, p2 as Continuation<*>) as OrderServiceSuspendLambda).invokeSuspend(Result.success(Unit))

  // Each call returns a new instance, so the same lambda can be started more than once without
  // sharing label. Variant 13 carries its point index across, and 0 to 12 are kept as they are.
  // Any other value becomes 14, for example 20 becomes 14, and it still lands in the configurator
  // branch.
  public override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
    val fragment = `this$0`
    val continuation = completion as Continuation<Any?>
    return when (`$tmp0`) {
      in 0..12 -> OrderServiceSuspendLambda(fragment, continuation, `$tmp0`)
      13 -> OrderServiceSuspendLambda(fragment, label, continuation)
      else -> OrderServiceSuspendLambda(fragment, continuation, 14)
    }
  }

  // Most variants follow one pattern. On label 0 they check the incoming result, work up to one
  // suspend call, and set label to 1 before that call so that a resume jumps to the label 1
  // branch; there getOrThrow rethrows any failure of the call. Any other label means resume
  // arrived without invoke.
  public override fun invokeSuspend(`$result`: Result<Any?>): Any? {
    val fragment = `this$0`
    when (`$tmp0`) {
      0 -> {
        when (label) {
          0 -> {
            `$result`.getOrThrow()
            val viewModel = fragment.orderViewModel()
            label = 1
            if (suspend { viewModel.submitOrder(false, false) }.startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
              return COROUTINE_SUSPENDED
            }
          }
          1 -> `$result`.getOrThrow()
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
      }
      1 -> {
        val panelResult: Any?
        when (label) {
          0 -> {
            `$result`.getOrThrow()
            val deliveryViewModel = fragment.deliveryViewModel()
            label = 1
            // createDeliveryOptionsPanel returns at once, so the label 1 branch is reached only if
            // a resume arrives. Either way, panelResult ends up holding the panel.
            panelResult = deliveryViewModel.createDeliveryOptionsPanel(null, this)
            if (panelResult === COROUTINE_SUSPENDED) {
              return COROUTINE_SUSPENDED
            }
          }
          1 -> panelResult = `$result`.getOrThrow()
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // A null panel adds nothing. Otherwise the panel is added under the tag delivery with
        // commitAllowingStateLoss, so the commit does not throw after the fragment's state has
        // been saved.
        val panel = panelResult as DeliveryOptionsPanel?
        if (panel != null) {
          fragment.childFragmentManager.beginTransaction()
              .add(panel, "delivery")
              .commitAllowingStateLoss()
        }
        return Unit
      }
      2 -> {
        when (label) {
          0 -> {
            `$result`.getOrThrow()
            val store = fragment.orderViewModel().orderStore
            val enabled = true
            val stateHolder = (store as OrderStoreImpl).stateHolder as OrderStateHolderImpl
            // Updates the state holder with true and 1 before submitting. Variant 3 is the same
            // except that it passes 0, so the two differ only in that last argument.
            stateHolder.update(OrderStateUpdate(stateHolder, enabled, 1))
            val viewModel = fragment.orderViewModel()
            label = 1
            if (suspend { viewModel.submitOrder(false, false) }.startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
              return COROUTINE_SUSPENDED
            }
          }
          1 -> `$result`.getOrThrow()
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
      }
      3 -> {
        when (label) {
          0 -> {
            `$result`.getOrThrow()
            val store = fragment.orderViewModel().orderStore
            val enabled = true
            val stateHolder = (store as OrderStoreImpl).stateHolder as OrderStateHolderImpl
            stateHolder.update(OrderStateUpdate(stateHolder, enabled, 0))
            val viewModel = fragment.orderViewModel()
            label = 1
            if (suspend { viewModel.submitOrder(false, false) }.startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
              return COROUTINE_SUSPENDED
            }
          }
          1 -> `$result`.getOrThrow()
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
      }
      4 -> {
        when (label) {
          0 -> {
            `$result`.getOrThrow()
            val viewModel = fragment.orderViewModel()
            val context = fragment.requireContext()
            label = 1
            if (viewModel.load(context, this) === COROUTINE_SUSPENDED) {
              return COROUTINE_SUSPENDED
            }
          }
          1 -> `$result`.getOrThrow()
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
      }
      5 -> {
        when (label) {
          0 -> {
            `$result`.getOrThrow()
            // Collects the parcel view model's delivery flow only while the view lifecycle is at
            // least STARTED. collectLatest cancels the running action when a newer value arrives,
            // and the label 1 branch runs only once the collection itself ends.
            val flow = fragment.deliveryViewModel().deliveryFlow
                .flowWithLifecycle(fragment.viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            // The action is an OrderServiceCollectLambda built with 20 as its selector and no
            // completion.
            val action = OrderServiceCollectLambda(fragment, null, 20) as suspend (Any?) -> Unit
            label = 1
            if (suspend { flow.collectLatest(action) }.startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
              return COROUTINE_SUSPENDED
            }
          }
          1 -> `$result`.getOrThrow()
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
      }
      6 -> {
        when (label) {
          0 -> {
            `$result`.getOrThrow()
            val viewModel = fragment.orderViewModel()
            val context = fragment.requireContext()
            label = 1
            if (viewModel.refresh(context, this) === COROUTINE_SUSPENDED) {
              return COROUTINE_SUSPENDED
            }
          }
          1 -> `$result`.getOrThrow()
          2 -> {
            `$result`.getOrThrow()
            return Unit
          }
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Reached after the payment cards are rebuilt, either straight through or on resume at
        // label 1. A null or false readiness ends the variant without submitting.
        val readyToSubmit = fragment.orderViewModel().readyToSubmit.value as Boolean?
        if (readyToSubmit ?: false) {
          val viewModel = fragment.orderViewModel()
          // Label 2 marks the submit step, so a resume after it returns at once instead of
          // checking readiness again.
          label = 2
          if (viewModel.submitOrder(false, false, this) === COROUTINE_SUSPENDED) {
            return COROUTINE_SUSPENDED
          }
        }
        return Unit
      }
      7 -> {
        when (label) {
          0 -> {
            `$result`.getOrThrow()
            val viewModel = fragment.orderViewModel()
            label = 1
            if (viewModel.sync(this) === COROUTINE_SUSPENDED) {
              return COROUTINE_SUSPENDED
            }
          }
          1 -> `$result`.getOrThrow()
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
      }
      8 -> {
        when (label) {
          0 -> {
            `$result`.getOrThrow()
            val viewModel = fragment.orderViewModel()
            label = 1
            // Differs from variant 0 only in that the first flag is true. Variant 9 sets both
            // flags to true.
            if (suspend { viewModel.submitOrder(true, false) }.startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
              return COROUTINE_SUSPENDED
            }
          }
          1 -> `$result`.getOrThrow()
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
      }
      9 -> {
        when (label) {
          0 -> {
            `$result`.getOrThrow()
            val viewModel = fragment.orderViewModel()
            label = 1
            if (suspend { viewModel.submitOrder(true, true) }.startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
              return COROUTINE_SUSPENDED
            }
          }
          1 -> `$result`.getOrThrow()
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
      }
      10 -> {
        when (label) {
          0 -> {
            `$result`.getOrThrow()
            val viewModel = fragment.orderViewModel()
            val binding = fragment.binding
            if (binding == null) {
              throw UninitializedPropertyAccessException("lateinit property binding has not been initialized")
            }
            // Reads the text of the footer's comment view. A null text passes null to updateName.
            val text = ((binding.content as OrderMainContentBinding).contactBlock.nameView as MaterialTextView).text
            val name = text?.toString()
            label = 1
            if (viewModel.updateName(name, this) === COROUTINE_SUSPENDED) {
              return COROUTINE_SUSPENDED
            }
          }
          1 -> `$result`.getOrThrow()
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // The binding is read again because locals from the label 0 pass are gone when the
        // coroutine resumes.
        val viewModel = fragment.orderViewModel()
        val binding = fragment.binding
        if (binding == null) {
          throw UninitializedPropertyAccessException("lateinit property binding has not been initialized")
        }
        // The phone is stored only after the comment has been applied, so the store receives the
        // comment first.
        val phone = ((binding.content as OrderMainContentBinding).contactBlock.phoneView as PhoneEditText).interPhone.number
        (viewModel.orderStore as OrderStoreImpl).setPhone(phone)
        return Unit
      }
      11 -> {
        when (label) {
          0 -> {
            `$result`.getOrThrow()
            val viewModel = fragment.orderViewModel()
            val context = fragment.requireContext()
            label = 1
            if (viewModel.refresh(context, this) === COROUTINE_SUSPENDED) {
              return COROUTINE_SUSPENDED
            }
          }
          1 -> `$result`.getOrThrow()
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
      }
      // Same as variant 11.
      12 -> {
        when (label) {
          0 -> {
            `$result`.getOrThrow()
            val viewModel = fragment.orderViewModel()
            val context = fragment.requireContext()
            label = 1
            if (viewModel.refresh(context, this) === COROUTINE_SUSPENDED) {
              return COROUTINE_SUSPENDED
            }
          }
          1 -> `$result`.getOrThrow()
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
      }
      13 -> {
        // Variant 13 has no suspension point: it runs in one pass and reads label only as the
        // route point index.
        `$result`.getOrThrow()
        val viewModel = fragment.orderViewModel()
        val pointIndex = label
        var hint = fragment.getString(com.pyaterochka.client.R.string.meet_point_hint)
        val listener = MeetPointsListener(fragment)
        val stateHolder = viewModel.orderState as OrderStateHolderImpl
        val state = stateHolder.stateFlow.asStateFlow().value
        val texts: Pair<String?, String?>?
        if (viewModel.isRouteSet()) {
          val store = viewModel.orderStore
          if (pointIndex == 0) {
            val details = (store as OrderStoreImpl).currentOrder().pointDetails
            texts = if (details != null) {
              Pair(details.startPoint()?.title(), details.startPoint()?.subtitle())
            } else {
              null
            }
          } else {
            val details = (store as OrderStoreImpl).currentOrder().pointDetails
            texts = if (details != null) {
              val routePoint = details.routePoint(pointIndex)
              if (routePoint != null) Pair(routePoint.title(), routePoint.subtitle()) else null
            } else {
              null
            }
          }
        } else {
          texts = null
        }
        // getOrNull makes an index past the built list yield no item. point then stays null and
        // the hint stays the one from the string resource.
        val item = RoutePointItems.build(state, viewModel.routeOptions()).getOrNull(pointIndex)
        val point = item?.point
        if (item != null) {
          val settings = item.settings
          if (settings != null) {
            val pointHint = settings.meetPointHint()
            if (pointHint != null) {
              hint = pointHint
            }
          }
        }
        val routeSet = viewModel.isRouteSet()
        // Fixed points are judged from the first service of a fresh read of the state flow. A
        // missing service counts as not fixed, so the panel receives true for !fixedPoints.
        val currentServices = (stateHolder.stateFlow.asStateFlow().value).services
        val firstService = currentServices?.firstOrNull()
        val fixedPoints = firstService?.hasFixedPoints() ?: false
        val title = texts?.first
        val subtitle = texts?.second
        val firstOption = state.services?.firstOrNull()
        val pointSettings = firstOption?.servicePoints()?.points()?.getOrNull(pointIndex)
        // Meet points count as allowed unless the first service's settings for this index say
        // otherwise. A missing service, point list or entry all give true.
        val meetPointsAllowed = pointSettings?.meetPoints()?.isAllowed() ?: true
        // The mask 5120 leaves the arguments passed as false and the last null at their defaults.
        val panel = MeetPointsPanelFactory.newInstance(
            MeetPointsPanel.factory, listener, MeetPointsPanelMode.ORDER, pointIndex, point, hint, null,
            routeSet, !fixedPoints, title, subtitle, false, meetPointsAllowed, null, 5120)
        // Added under the tag meet_points, with the same state-loss tolerant commit as the
        // delivery panel.
        fragment.childFragmentManager.beginTransaction()
            .add(panel, "meet_points")
            .commitAllowingStateLoss()
        return Unit
      }
      else -> {
        when (label) {
          0 -> {
            `$result`.getOrThrow()
            // Covers 14 and any other selector. It throws if the configurator field is unset, then
            // waits for configure with the screen's context.
            val configurator = fragment.kasproFeatureConfigurator
            if (configurator == null) {
              throw UninitializedPropertyAccessException(
                  "lateinit property kasproFeatureConfigurator has not been initialized")
            }
            val context = fragment.requireContext()
            label = 1
            if (suspend { configurator.configure(context) }.startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
              return COROUTINE_SUSPENDED
            }
          }
          1 -> `$result`.getOrThrow()
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
      }
    }
  }
}
