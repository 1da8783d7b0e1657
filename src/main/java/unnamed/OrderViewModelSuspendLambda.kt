/*
 * Handles three kinds of event for the service screen's view model through one suspend lambda
 * whose `$tmp0` picks the kind. An order update refreshes and then posts the update's summary. A
 * new order state is applied on the main dispatcher and then clears the updating flag. A location
 * event adjusts the pending point index, and a received fix is resolved into a route point that
 * replaces the selected one. create makes a fresh instance holding the event in `L$0`, invoke
 * starts it, and invokeSuspend resumes it by label.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import unnamed.OrderFlowViewModel as OrderStoreImpl
import unnamed.OrderStateStoreImpl as OrderStateHolderImpl
import android.content.Context
import android.os.Looper
import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import unnamed.OrderFlowController as OrderStore

/*
 * The names this lambda reads on the service screen's view model: its order state and draft, the
 * refresh an update waits for, a state applied as start() applies each one (updatePaymentCards), a failed search
 * logged, a fix looked up into a route point (AddressResolver), and that point taken as the selected one
 * (onPointSelected). Kind 7 of ViewModelStateLambda (nowhere else) applies the state on the main dispatcher.
 */
private val OrderViewModel.orderState get() = orderStateStore
private val OrderViewModel.orderStore get() = orderFormInteractor
/**
 * Does not use context and calls the view model's three-argument refresh with both flags false.
 */
private fun OrderViewModel.refresh(context: Context, completion: Continuation<Any?>) = refresh(false, false, completion)
private fun OrderViewModel.applyState(context: Context, state: OrderData) = updatePaymentCards(context, state)
private val OrderViewModel.errorReporter get() = AppLog
private fun AppLog.report(owner: Any?) = log(owner, "location search failed")
/**
 * Builds a new resolver from the view model's context on each read.
 */
private val OrderViewModel.addressResolver get() = AddressResolver(context)
/**
 * If the point or its pointData is null, this returns Unit without calling onPointSelected, so the
 * caller continues as if the call had finished.
 */
private fun OrderViewModel.onPointChanged(index: Int, point: RoutePoint?, skipEditor: Boolean, completion: Continuation<Any?>): Any? =
    point?.pointData?.let { (suspend { onPointSelected(index, it, skipEditor) }).startCoroutineUninterceptedOrReturn(completion) } ?: Unit
/**
 * Builds the block that kind 1 runs on the main dispatcher. Only viewModel, context and state are
 * read, and a null state makes the block do nothing.
 */
@Suppress("UNUSED_PARAMETER")
private fun ViewModelStateLambda(viewModel: OrderViewModel, context: Context, state: OrderData?, completion: Continuation<*>?, kind: Int): suspend CoroutineScope.() -> Unit =
    { if (state != null) viewModel.applyState(context, state) }

/**
 * `$tmp0` selects the event type: 0 handles an OrderUpdate, 1 an OrderData, and any other value a
 * LocationEvent. Each run keeps its event in `L$0`.
 */
internal class OrderViewModelSuspendLambda(
    val `this$0`: OrderViewModel,
    val `$context`: Context,
    `$completion`: Continuation<Any?>?,
    val `$tmp0`: Int,
) : SuspendLambda(2, `$completion`), Function2<Any?, Continuation<Any?>, Any?> {
  /**
   * 0 on the first pass and 1 after the first suspend call. Kind 2 also uses 2, after
   * onPointChanged.
   */
  var label: Int = 0

  /**
   * Holds the event from create until the first pass reads it. Kinds 1 and 2 clear it before
   * suspending; kind 0 keeps it because the summary is read after the refresh.
   */
  var `L$0`: Any? = null

  /**
   * Casts p1 to the kind's event type before create, so an event of the wrong type fails here with
   * ClassCastException. Null passes any of these casts.
   */
  override operator fun invoke(p1: Any?, p2: Continuation<Any?>): Any? =
      when (`$tmp0`) {
        0 -> (create(p1 as OrderUpdate?, p2) as OrderViewModelSuspendLambda).invokeSuspend(Result.success(Unit))
        1 -> (create(p1 as OrderData?, p2) as OrderViewModelSuspendLambda).invokeSuspend(Result.success(Unit))
        else -> (create(p1 as LocationEvent?, p2) as OrderViewModelSuspendLambda).invokeSuspend(Result.success(Unit))
      }

  /**
   * Any selector other than 0 and 1 is stored as 2 on the new instance.
   */
  public override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
    val continuation = completion as Continuation<Any?>
    when (`$tmp0`) {
      0 -> {
        val `$this$execute` = OrderViewModelSuspendLambda(`this$0`, `$context`, continuation, 0)
        `$this$execute`.`L$0` = value
        return `$this$execute`
      }
      1 -> {
        val `$this$execute` = OrderViewModelSuspendLambda(`this$0`, `$context`, continuation, 1)
        `$this$execute`.`L$0` = value
        return `$this$execute`
      }
      else -> {
        val `$this$execute` = OrderViewModelSuspendLambda(`this$0`, `$context`, continuation, 2)
        `$this$execute`.`L$0` = value
        return `$this$execute`
      }
    }
  }

  public override fun invokeSuspend(`$result`: Result<Any?>): Any? {
    val viewModel = `this$0`
    val context = `$context`
    when (`$tmp0`) {
      0 -> {
        val update = `L$0` as OrderUpdate?
        when (label) {
          0 -> {
            `$result`.getOrThrow()
            `L$0` = update
            label = 1
            if (viewModel.refresh(context, this) === COROUTINE_SUSPENDED) {
              return COROUTINE_SUSPENDED
            }
          }
          1 -> `$result`.getOrThrow()
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // update!! throws if the lambda was started with a null update. The summary is posted, so
        // observers receive it on the main thread later.
        viewModel.summary.postValue(update!!.details.summary)
        return Unit
      }
      1 -> {
        val state = `L$0` as OrderData?
        when (label) {
          0 -> {
            `$result`.getOrThrow()
            `L$0` = null
            label = 1
            val block = ViewModelStateLambda(viewModel, context, state, null, 7)
            val applied = suspend { withContext(Dispatchers.Main, block) }.startCoroutineUninterceptedOrReturn(this)
            if (applied === COROUTINE_SUSPENDED) {
              return COROUTINE_SUSPENDED
            }
          }
          1 -> `$result`.getOrThrow()
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Clears the updating flag once the state is applied. It is set directly on the main
        // thread and posted from any other thread, because LiveData.setValue must run on the main
        // thread.
        val updating = viewModel.isUpdating
        val finished = false
        if (Looper.getMainLooper().isCurrentThread) {
          updating.value = finished
        } else {
          updating.postValue(finished)
        }
        return Unit
      }
      else -> {
        val stateHolder = viewModel.orderState
        val store = viewModel.orderStore
        val pendingPointIndex = viewModel.pendingPointIndex
        val event = `L$0` as LocationEvent?
        val resolved: Any?
        when (label) {
          0 -> {
            `$result`.getOrThrow()
            // LocationStarted records the currently selected point as pending, then reapplies the
            // current state without suspending.
            if (event is LocationStarted) {
              val index = (store as OrderStoreImpl).selectedPointIndex()
              if (Looper.getMainLooper().isCurrentThread) {
                pendingPointIndex.value = index
              } else {
                pendingPointIndex.postValue(index)
              }
              viewModel.applyState(context, (stateHolder as OrderStateHolderImpl).stateFlow.asStateFlow().value)
              return Unit
            }
            // LocationFailed clears the pending index and reapplies the state. It logs only when
            // the event carries an error.
            if (event is LocationFailed) {
              if (Looper.getMainLooper().isCurrentThread) {
                pendingPointIndex.value = null
              } else {
                pendingPointIndex.postValue(null)
              }
              viewModel.applyState(context, (stateHolder as OrderStateHolderImpl).stateFlow.asStateFlow().value)
              if (event.error != null) {
                viewModel.errorReporter.report(viewModel)
              }
              return Unit
            }
            if (event !is LocationReceived) {
              return Unit
            }
            if (Looper.getMainLooper().isCurrentThread) {
              pendingPointIndex.value = null
            } else {
              pendingPointIndex.postValue(null)
            }
            val resolver = viewModel.addressResolver
            val location = event.location
            val latitude: Double = location.latitude
            val longitude: Double = location.longitude
            // Accuracy is truncated to an Int, for example 12.7 becomes 12. A missing accuracy is
            // passed as null.
            val accuracy: Int? = location.accuracy?.toInt()
            `L$0` = null
            label = 1
            resolved = resolver.resolve(this, latitude, longitude, accuracy)
            if (resolved === COROUTINE_SUSPENDED) {
              return COROUTINE_SUSPENDED
            }
          }
          1 -> resolved = `$result`.getOrThrow()
          2 -> {
            `$result`.getOrThrow()
            return Unit
          }
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Only a ResolveSuccess changes the route: the state is reapplied, the selected point is
        // replaced, and onPointChanged selects it with skipEditor true. The index used is the one
        // selected when the result arrives, not the pending index stored earlier.
        val resolveResult = resolved as ResolveResult?
        if (resolveResult is ResolveSuccess) {
          viewModel.applyState(context, (stateHolder as OrderStateHolderImpl).stateFlow.asStateFlow().value)
          val index = (store as OrderStoreImpl).selectedPointIndex()
          val point = resolveResult.value
          OrderStore.replacePoint(store, index, point)
          `L$0` = null
          label = 2
          if (viewModel.onPointChanged(index, point, true, this) === COROUTINE_SUSPENDED) {
            return COROUTINE_SUSPENDED
          }
        }
        return Unit
      }
    }
  }
}
