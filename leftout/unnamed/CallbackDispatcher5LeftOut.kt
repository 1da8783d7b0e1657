/*
 * The roles of CallbackDispatcher5 that nothing in the tree constructs (the built ones are the
 * activity results 2 LoginPhoneFragment, 8 OrderPreparationFragment, 11 RecreateOptionsDialog and
 * 19 TicketActivity), moved here verbatim (17:45 / 18:00 decisions on mixed switchboards; the latch continuation
 * and the live chat's insets are back in the build; the trips refresh; onFailure, onStateChanged and
 * onMenuItemClick with their plain types): window insets (inset groups), Task completion and failure listeners,
 * the in-app review chain, navigation menu selection, trips refresh, icon tooltip, storage component
 * factory, event-store uploads, toolbar menu clicks and remote config rollouts (the results are back in the build:
 * PremiumProgramFragment's 10; PaymentsFragment's 9 and SharedTripFragment's 13; MeetPointsPanel's 4, the
 * contact pick). Left out of the build (see the README's list of pending files).
 * Library copies (README): onApplyWindowInsets (androidx.core's insets.SystemBarStateMonitor listener), onComplete 24
 * (firebase-messaging's WakeLockHolder.sendWakefulServiceIntent completion), create (firebase-storage's
 * StorageRegistrar component factory, not served).
 */
package unnamed

import unnamed.ParcelableRouteAddress as AddressResult
import android.content.Intent
import android.content.res.Resources
import android.os.Looper
import android.util.Log
import android.view.MenuItem
import android.view.View
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.firebase.storage.StorageRegistrar
import com.pyaterochka.client.R
import com.priravik.priravik.feature.main.trips.TripsFragment
import okhttp3.EventListener
import ru.rustore.sdk.review.model.ReviewInfo
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledFuture

internal class CallbackDispatcher5LeftOut(
  val receiver: Any,
  val type: Int,
) : WindowInsetsListener,
    ItemSelectedListener,
    DeferredHandlerCallback,
    ComponentFactoryCallback,
    CriticalSectionCallback,
    SuccessCallback,
    OnCompleteListener<Any?>,
    EventListener.Factory {
  override fun onApplyWindowInsets (view: View, insets: InsetsSnapshot): InsetsSnapshot {
    when (type) {
      else -> {
        val dispatcher = receiver as InsetsDispatcher
        val groups = dispatcher.groups
        val impl = insets.impl
        // current holds the visible insets for the two masks, and stable holds the same masks
        // ignoring visibility; both are cached on the dispatcher.
        val current = EdgeInsets.combine(impl.insets(519), impl.insets(64))
        val stable = EdgeInsets.combine(impl.insetsIgnoringVisibility(519), impl.insetsIgnoringVisibility(64))
        // Identical repeat dispatches skip all work; a change in either value refreshes the cache
        // first and then walks the groups.
        if (current != dispatcher.lastInsets || stable != dispatcher.lastStableInsets) {
          dispatcher.lastInsets = current
          dispatcher.lastStableInsets = stable
          // Groups are scanned from last to first, and the first group with any entries ends the
          // call by throwing what failAt builds from its last index, so insets return only when
          // every group is empty.
          for (i in groups.size - 1 downTo 0) {
            val entries = (groups[i] as InsetsGroup).entries
            val last = entries.size - 1
            if (last >= 0) {
              throw MiscHelpers.failAt(last, entries)
            }
          }
        }
        return insets
      }
    }
  }
  /**
   * Runs on completion whatever the outcome: 24 completes a wakeful intent, 25 settles the pending
   * completion with null, and any other type cancels a scheduled future without interrupting it if
   * it is running.
   */
  override fun onComplete (task: Task<Any?>) {
    when (type) {
      24 -> {
        WakefulHelper.completeIntent(receiver as Intent)
        return
      }
      25 -> {
        (receiver as PendingOperation).completion.trySetResult(null)
        return
      }
      else -> {
        (receiver as ScheduledFuture<*>).cancel(false)
        return
      }
    }
  }
  override fun onSuccess (result: Any?) {
    val launcher = receiver as ReviewLauncher
    val info = result as ReviewInfo
    val client = launcher.manager as ReviewClient
    // Builds a chain from the received review info: step 0 is wrapped as deferred, step 2 follows
    // it, and the whole chain is run on the current scheduler.
    val firstStep = ReviewSteps(client, info, 0)
    val deferred = DeferredStep(firstStep, 0)
    val secondStep = ReviewSteps(client, info, 2)
    val chained = ChainedStep(deferred, secondStep, 1)
    val scheduler = SchedulerProvider.current()
    StepRunner.run(ChainedStep(chained, scheduler))
  }
  override fun onNavDestinationSelected (item: MenuItem): Boolean {
    val holder = receiver as NavigatorHolder
    val navController = holder.navController
    // Both non-null assertions throw if nothing is current or the current destination has no
    // parent.
    val destination = navController.currentDestination()!!
    val parent = destination.parent!!
    val enterAnim: Int
    val exitAnim: Int
    val popEnterAnim: Int
    val popExitAnim: Int
    // Activity destinations take view animations, all others take animators
    if (parent.findNode(item.itemId) is ActivityDestination) {
      enterAnim = R.anim.nav_default_enter_anim
      exitAnim = R.anim.nav_default_exit_anim
      popEnterAnim = R.anim.nav_default_pop_enter_anim
      popExitAnim = R.anim.nav_default_pop_exit_anim
    } else {
      enterAnim = R.animator.nav_default_enter_anim
      exitAnim = R.animator.nav_default_exit_anim
      popEnterAnim = R.animator.nav_default_pop_enter_anim
      popExitAnim = R.animator.nav_default_pop_exit_anim
    }
    val popUpToId: Int
    val saveState: Boolean
    // Without category bits 0x30000 in the order, pop up to the graph's start destination
    if ((item.order and 0x30000) == 0) {
      // Takes the last element of the sequence generated from the graph, uses its id as the pop-up
      // target and saves state for later restore.
      popUpToId = (SequenceTail.last(SequenceFactory.generate(navController.graph(), LambdaGroup(10))) as NavigationDestination).identity.id
      saveState = true
    } else {
      // For example, order 0x20005 has a bit of 0x30000 set, so there is no pop target (-1) and no
      // state saving.
      popUpToId = -1
      saveState = false
    }
    // Positional arguments are two true flags, the pop target, false and the save flag, followed
    // by the four animations in enter, exit, pop-enter and pop-exit order.
    val options = NavigationOptions(true, true, popUpToId, false, saveState, enterAnim, exitAnim, popEnterAnim, popExitAnim)
    try {
      holder.navigate(item.itemId, null, options)
      val current = navController.currentDestination()
      // Selection counts as successful only when the destination current after navigating matches
      // the item id; otherwise false is returned.
      return current != null && DestinationMatcher.matches(item.itemId, current)
    } catch (e: IllegalArgumentException) {
      val context = holder.context
      val itemId = item.itemId
      val name: String
      // Ids at or below 0xFFFFFF are not resource ids
      if (itemId <= 16777215) {
        name = itemId.toString()
      } else {
        // For example, id 0x7F0A0001 is above 0xFFFFFF, so a name lookup is tried, and an unknown
        // id falls back to its plain number.
        name = try {
          context.resources.getResourceName(itemId)
        } catch (e1: Resources.NotFoundException) {
          itemId.toString()
        }
      }
      Log.i("NavigationUI",
          SharedHelpers.builderOf("Ignoring onNavDestinationSelected for MenuItem ", name,
          " as it cannot be found from the current destination ").append(navController.currentDestination()).toString(), e)
      return false
    }
  }
  override fun create (container: ComponentLookup): Any? {
    // Delegates component creation to the storage registrar's factory function, passing the lookup
    // container.
    return StorageRegistrar.a(receiver as StorageRegistrar, container)
  }
  override fun execute (): Any? {
    when (type) {
      22 -> {
        val store = (receiver as UploaderTask).store as EventStore
        val database = store.database()
        // Both statements share one transaction; a throw skips setTransactionSuccessful, and
        // endTransaction in finally then rolls back, leaving the dropped-event rows in place.
        database.beginTransaction()
        try {
          database.compileStatement("DELETE FROM log_event_dropped").execute()
          // The clock reading in milliseconds is concatenated into the SQL text as a number.
          database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.now()).execute()
          database.setTransactionSuccessful()
        } finally {
          database.endTransaction()
        }
        return null
      }
      else -> {
        val holder = receiver as SharedHolder
        // Keys come back from one store transaction, and each is uploaded with arguments 1 and
        // false after that transaction has returned.
        for (key in (holder.second as EventStore).inTransaction(StoreLambdas(21)) as Iterable<TransportKey>) {
          (holder.third as Uploader).upload(key, 1, false)
        }
        return null
      }
    }
  }
  override fun handle (provider: ProviderRef) {
    val listener = receiver as RolloutsListener
    val subscriptions = (provider.get() as RemoteConfigRegistry).forNamespace("firebase").subscriptions
    (subscriptions.fourth as MutableSet<Any>).add(listener)
    val task = (subscriptions.first as ConfigCache).fetch()
    task.addOnSuccessListener(subscriptions.third as Executor, SuccessLambdas(subscriptions, task, listener, 8))
    // Level 3 is Log.DEBUG, so this line is written only when debug logging is enabled for the
    // tag.
    if (Log.isLoggable("FirebaseCrashlytics", 3)) {
      Log.d("FirebaseCrashlytics", "Registering RemoteConfig Rollouts subscriber", null)
    }
  }
}
