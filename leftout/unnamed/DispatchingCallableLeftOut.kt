/*
 * The cases of DispatchingCallable that nothing in the tree constructs (18:00 DECISION 2; SuspendActionRunner
 * passes (this, null, kind), another class's shape): 27, 26, 25, 18 (copies of the RuStore metrics SDK's
 * event recorder, storage and job service), 21, 20, 19 (its task/observer internals), moved here verbatim from invoke (0 and else, the VoIP
 * screens' service unbinding, are back in DispatchingCallable). Left out of the build.
 */
package unnamed

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.ServiceConnection
import android.database.sqlite.SQLiteDatabase
import android.os.PersistableBundle
import com.priravik.priravik.feature.biometrics.settings.SecureLoginSettingsFragment
import com.priravik.priravik.feature.feedback.bindtrip.BindTripFragment
import com.priravik.priravik.feature.kaspro.CreateKasproConfirmCodeFragment
import com.priravik.priravik.feature.kaspro.CreateKasproPersonalInfoFragment
import com.priravik.priravik.feature.kaspro.KasproWalletTopUpPanel
import com.priravik.priravik.feature.main.favorites.FavoritesFragment
import com.priravik.priravik.feature.main.trips.TripsFragment
import com.priravik.priravik.feature.options.recreate.RecreateOptionsDialog
import com.priravik.priravik.feature.order.price_details.PriceDetailsPanel
import com.priravik.priravik.feature.payments.panel.PaymentMethodsPanel
import com.priravik.priravik.feature.premium.PremiumProgramFragment
import com.priravik.priravik.feature.tickettypes.TicketTypesFragment
import com.priravik.priravik.feature.trip.call.CallMethodsPanel
import com.priravik.priravik.feature.trip.wait_driver_offer.WaitTimeNotificationPanel
import ru.rustore.sdk.metrics.MetricsException
import ru.rustore.sdk.metrics.internal.presentation.SendMetricsEventJobService
import java.util.UUID
import androidx.fragment.app.Fragment as HostedContent
import androidx.fragment.app.Fragment as HostedDialog
import androidx.fragment.app.Fragment as HostedPage
import androidx.fragment.app.Fragment as HostedPanel
import androidx.fragment.app.Fragment as HostedScreen
import androidx.fragment.app.Fragment as HostedSheet
import androidx.lifecycle.HasDefaultViewModelProviderFactory as FactoryOwner
import androidx.lifecycle.ViewModelStoreOwner as StoreOwner

// The view model factory cases use the store owner's default factory when it has one,
// otherwise the factory of the hosting screen.

        27 -> {
            val recorder = target as MetricsEventRecorder
            // Kind 27 records a metrics event. On the first call for a recorder it also starts a
            // background task and makes sure the periodic send job exists; then it stores the
            // serialized event in the database and returns Unit.
            if (!recorder.jobScheduled) {
                // Wraps RecorderAction kind 0 in a created task that is subscribed on
                // TaskSchedulers.background(), so that work runs off the caller's thread; its
                // outcomes go to the recorder's DispatchingAction kinds 16 and 17.
                val task = SubscribeOnTask(CreateTask(RecorderAction(recorder, 0), 1), TaskSchedulers.background())
                task.subscribe(CallbackObserver(DispatchingAction(recorder, 16), DispatchingAction(recorder, 17)))
                val context = (recorder.contextHolder as ContextHolder).context
                val scheduler: JobScheduler = context.getSystemService(JobScheduler::class.java)
                val allPendingJobs = scheduler.allPendingJobs
                // The periodic send job is scheduled only when it is not pending yet
                if (!allPendingJobs.any { it.id == 88123556 }) {
                    val name = ComponentName(context, SendMetricsEventJobService::class.java)
                    // Counts the pending jobs that already target the send service before the new
                    // one is added, and hands that count to the job in its extras under
                    // pending_jobs_count.
                    val pendingJobsCount = scheduler.allPendingJobs.count { it.service == name }
                    // The job repeats every 1440 minutes, and because setPersisted is true it
                    // survives device reboots.
                    val builder = JobInfo.Builder(88123556, name)
                        .setPeriodic(TimeAmount.toMillis(TimeAmounts.of(Integer.parseInt("1440"), TimeUnitKind.MINUTES)))
                        .setPersisted(true)
                    val bundle = PersistableBundle()
                    bundle.putInt("pending_jobs_count", pendingJobsCount)
                    scheduler.schedule(builder.setExtras(bundle).build())
                }
                // Set after the job check whether or not a new job was scheduled, so later calls
                // on this recorder skip both the task and the scheduler lookup.
                recorder.jobScheduled = true
            }
            val event = argument as MetricsEntry
            val storage = recorder.storage as MetricsStorage
            val dao = storage.dao as MetricsEventDao
            // Each event row gets a fresh random UUID as its key; the same value labels the error
            // if the insert fails.
            val uuid = UUID.randomUUID().toString()
            // The event is serialized to a string and stored as UTF-8 bytes in the metrics_event
            // column.
            val bytes = EntrySerializer.serialize(event).toByteArray(Charsets.UTF_8)
            val database = (dao.metricsDatabase as MetricsDatabase).lazyDatabase
            val values = ContentValues()
            values.put("uuid", uuid)
            values.put("metrics_event", bytes)
            // The insert runs inside a non-exclusive transaction. Any throwable is rethrown as
            // MetricsDbError. The finally block's endTransaction commits only if
            // setTransactionSuccessful was reached, and rolls back otherwise.
            val insert = try {
                (database.value as SQLiteDatabase).beginTransactionNonExclusive()
                val rowId = (database.value as SQLiteDatabase).insert("metrics_event_table", null, values)
                (database.value as SQLiteDatabase).setTransactionSuccessful()
                rowId
            } catch (e: Throwable) {
                throw MetricsException.MetricsDbError("Interaction with database failed", e)
            } finally {
                (database.value as SQLiteDatabase).endTransaction()
            }
            // SQLiteDatabase.insert returns -1 rather than throwing on a failed insert, so that
            // result becomes SaveMetricsEventError carrying the UUID.
            if (insert == -1L) {
                throw MetricsException.SaveMetricsEventError("Saving error " + ("MetricsEventUuid(value=" + uuid + ")"), null)
            }
            Unit
        }
        /**
         * Kind 26 maps event data to a MetricsEntry with the same name and value.
         */
        26 -> {
            val data = argument as MetricsEventData
            MetricsEntry(data.name, data.value)
        }
        /**
         * Kind 25 wraps the SDK info value in an entry under the fixed name sdkInfo.
         */
        25 -> {
            val info = argument as SdkInfo
            MetricsEntry("sdkInfo", info.value)
        }
        /**
         * Kinds 21 and 20 both signal completion. Kind 21 goes through the relay's stored
         * callback, and kind 20 calls the target callback itself.
         */
        21 -> {
            (target as CompletionRelay).callback.onComplete()
            Unit
        }
        20 -> {
            (target as CompletionCallback).onComplete()
            Unit
        }
        /**
         * Kind 19 subscribes the argument observer to the source held by the SubscribeOnTask
         * target.
         */
        19 -> {
            (target as SubscribeOnTask).source.subscribe(argument as TaskObserver)
            Unit
        }
        /**
         * Kind 18 ends the given job run with jobFinished and no reschedule, but only while
         * service.c is false; otherwise it does nothing.
         */
        18 -> {
            val service = target as SendMetricsEventJobService
            val params = argument as JobParameters
            if (!service.c) {
                service.jobFinished(params, false)
            }
            Unit
        }
