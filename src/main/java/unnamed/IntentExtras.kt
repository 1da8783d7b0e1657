/*
 * Gathers unrelated static helpers behind one abstract class with two abstract byte-transfer
 * methods. The helpers are standalone and share no mutable state. They cover a limit check on
 * queued work with content URI triggers before enqueueing, cursor column lookup, flow and
 * observable wrapping, launcher-icon component state, dialog argument packing, reading a string
 * from a segmented byte buffer, typed Intent extras, and error mapping for file reads. They also
 * map price and list responses to domain models and build small null-check and enum-name results.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import androidx.datastore.core.CorruptionException
import androidx.core.content.IntentCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.work.Configuration
import androidx.work.WorkRequest
import androidx.work.impl.WorkContinuationImpl
import androidx.work.impl.WorkDatabase
import com.google.android.gms.common.Feature
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.internal.ApiExceptionUtil
import com.google.android.gms.tasks.TaskCompletionSource
import com.priravik.priravik.feature.options.recreate.RecreateOptionsDialog
import java.io.EOFException
import java.io.File
import java.io.IOException
import java.nio.charset.Charset
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.io.Buffer
import kotlinx.io.UnsafeIoApi
import kotlinx.io.readByteArray
import kotlinx.io.unsafe.UnsafeBufferOperations
import unnamed.UriItem as AddressItem

abstract class IntentExtras {
    /**
     * Subclasses fill bytes[offset, offset + length) from value and return an int count.
     */
    abstract fun readInto(value: String, bytes: ByteArray, offset: Int, length: Int): Int
    /**
     * Subclasses take bytes from bytes[offset, offset + length) and return an int count.
     */
    abstract fun writeBytes(bytes: ByteArray, offset: Int, length: Int): Int

    companion object {
        /**
         * Converts raw entries into address or contact items, dropping what fits neither.
         */
        @JvmStatic
        fun mapToItems(list: List<RawItem?>?): ArrayList<ListItem> {
            // Null or empty input returns a new empty ArrayList.
            if (list.isNullOrEmpty()) return arrayListOf()
            return list.mapNotNullTo(ArrayList<ListItem>()) {
                when {
                    it == null -> null
                    // A non-empty uri makes an AddressItem, taking precedence over any contact.
                    !TextUtils.isEmpty(it.uri) -> {
                        MapMarkerHelper.requireNotEmpty(it.uri)
                        // ContactItem takes title and subtitle before the id; an entry with
                        // neither uri nor contact is dropped.
                        AddressItem(it.id, it.title, it.subtitle, it.uri)
                    }
                    else -> it.contact?.let { contact -> ContactItem(it.title, it.subtitle, it.id, contact) }
                }
            }
        }
        /**
         * Packs the dialog inputs into the fragment arguments Bundle under extra-prefixed keys.
         */
        @JvmStatic
        fun createRecreateOptionsDialog(title: String?, deliveryInfo: DeliveryInfo?, list: List<VisibilityHolder>,
            comment: String?, otherPhone: String?, buttonText: String, listener: DismissListener?
        ): RecreateOptionsDialog {
            val recreateOptionsDialog = RecreateOptionsDialog()
            // The listener is assigned as a field, not stored in the Bundle.
            recreateOptionsDialog.dismissListener = listener
            val args = Bundle()
            args.putString("extraTitle", title)
            args.putParcelable("extraDeliveryInfo", deliveryInfo)
            // Each option is converted to a Parcelable through AppLog.toParcelable and the results
            // are copied into a java.util.ArrayList, which putParcelableArrayList requires.
            args.putParcelableArrayList("extraOptions", java.util.ArrayList(list.map {
                AppLog.toParcelable(it)
            }))
            args.putString("extraComment", comment)
            args.putString("extraOtherPhone", otherPhone)
            args.putString("extraButtonText", buttonText)
            recreateOptionsDialog.setArguments(args)
            return recreateOptionsDialog
        }

        /**
         * Builds a TelemetryClient constructed with true and with its parent explicitly set to
         * null.
         */
        @JvmStatic
        fun createTelemetryClient(): CompletableJob {
            val client = Job(null)
            return client
        }
        /**
         * Totals the requests with content URI triggers across the chains popped from a work list,
         * then fails if that total plus the count already in the database is over the configured limit.
         */
        @JvmStatic
        fun checkContentUriTriggerLimit(database: WorkDatabase, transaction: Configuration, chain: WorkContinuationImpl) {
            // The list starts with the single given chain and is drained by removeLast until
            // empty.
            val list = arrayListOf(chain)
            var i = 0
            while (list.isNotEmpty()) {
                val current = list.removeAt(list.size - 1)
                val requests = current.work
                current.parents?.let { list.addAll(it) }
                var count = 0
                for (request in requests) {
                    // The pre-increment makes count wrap negative past Int.MAX_VALUE, which is
                    // reported through throwCountOverflow rather than silently summed.
                    if ((request as WorkRequest).workSpec.constraints.contentUriTriggers.isNotEmpty() && ++count < 0) {
                        throw ArithmeticException("Count overflow has happened.")
                    }
                }
                i += count
            }
            // With no triggering requests the database query is skipped entirely.
            if (i == 0) return
            val workers = database.workSpecDao().countNonFinishedContentUriTriggerWorkers()
            // For example, with a limit of 8, 3 new plus 6 already enqueued gives 9, so require throws
            // IllegalArgumentException with the message below; 2 plus 6 passes.
            require(i + workers <= transaction.contentUriTriggerWorkersLimit) {
                "Too many workers with contentUriTriggers are enqueued:\n" +
                        "contentUriTrigger workers limit: ${transaction.contentUriTriggerWorkersLimit};\n" +
                        "already enqueued count: $workers;\n" +
                        "current enqueue operation count: $i.\n" +
                        "To address this issue you can: \n" +
                        "1. enqueue less workers or batch some of workers with content uri triggers together;\n" +
                        "2. increase limit via Configuration.Builder.setContentUriTriggerWorkersLimit;\n" +
                        "Please beware that workers with content uri triggers immediately occupy slots in JobScheduler so no updates to content uris are missed."
            }
        }
        /**
         * Reports the given message through TransportHelper.throwNullPointer when value is null; a
         * non-null value passes through with no effect.
         */
        @JvmStatic
        fun checkNotNullValue(value: Any?, message: String) {
            if (value == null) {
                TransportHelper.throwNullPointer(message)
            }
        }
        /**
         * Returns the first column whose name equals name exactly, otherwise the first equal to
         * the backtick-quoted form, otherwise -1.
         */
        @JvmStatic
        fun findColumnIndex(cursor: Cursor, name: String): Int {
            for(i in 0 until cursor.getColumnCount()){
                if(name == cursor.getColumnName(i)){
                    return i;
                }
            }
            // retry with the name wrapped in backticks
            val quotedName = "`$name`";
            for(j in 0 until cursor.getColumnCount()){
                if(quotedName == cursor.getColumnName(j)){
                    return j;
                }
            }
            return -1;
        }
        /**
         * Returns the flow unchanged when it already carries the preservation, so wrapping is
         * never stacked.
         */
        @JvmStatic
        fun <T> wrapIfNeeded(flow: Flow<T>): Flow<T> {
            return when{
                flow is StateFlow<*> -> flow;
                // distinctUntilChanged hands back a flow it already made with the default key
                // selector instead of wrapping it again.
                else -> flow.distinctUntilChanged()
            }
        }
        /** The typed Parcelable extra [key] of [intent], or null (SupportActivity, VoIpCallService, PreferencesResultListener). */
        @JvmStatic
        fun <T : Parcelable> getParcelable(intent: Intent, key: String, cls: Class<T>): T? =
            IntentCompat.getParcelableExtra(intent, key, cls)

        /**
         * Builds a MediatorLiveData that mirrors source, seeding it with its value when source is
         * initialized, and leaves the flag true only when no seed value was taken.
         */
        @JvmStatic
        fun <T> wrap(source: LiveData<T>): MediatorLiveData<T?>{
            // The flag is handed to the dispatcher so the observer can act on whether the result
            // started empty.
            val needsInitialRemove = Ref.BooleanRef();
            needsInitialRemove.element = true;
            val result = if(source.isInitialized){
                needsInitialRemove.element = false;
                MediatorLiveData<T?>(source.value)
            }else{
                MediatorLiveData<T?>()
            }
            val dispatcher = DispatchingFunction(26, result, needsInitialRemove);
            // The result subscribes to source, so later source emissions go through the dispatcher
            // into result.
            result.addSource(source, ObserverAdapter(28, dispatcher));
            return result;
        }
        /**
         * Same seeding rule as wrap, but the seed and later values pass through function
         * before reaching the result.
         */
        @JvmStatic
        fun <T, R> transform(source: LiveData<T>, function: Function1<T?, R?>): MediatorLiveData<R?>{
            val result: MediatorLiveData<R?>;
            if(source.isInitialized){
                result = MediatorLiveData<R?>(function.invoke(source.value));
            }else{
                result = MediatorLiveData<R?>();
            }
            val dispatcher = DispatchingFunction(27, result, function);
            result.addSource(source, ObserverAdapter(28, dispatcher));
            return result;
        }
        /**
         * Reads the package manager's setting for the icon's component to decide whether it is
         * active.
         */
        @JvmStatic
        fun isIconEnabled(icon: AppIcon, context: Context): Boolean {
            val state = context.packageManager.getComponentEnabledSetting(getComponentName(icon, context))
            // A component never explicitly changed reports DEFAULT; only MainIcon counts as
            // enabled then, so an alternate icon in DEFAULT state returns false.
            return state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED || (state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT && icon == AppIcon.MainIcon)
        }
        /**
         * MainIcon maps to the splash screen activity class; every other icon uses its enum name
         * as the class name under the same fixed package prefix.
         */
        @JvmStatic
        fun getComponentName(icon: AppIcon, context: Context): ComponentName {
            val className = when (icon) {
                AppIcon.MainIcon -> "ui.activities.SplashScreen"
                else -> icon.name
            }
            return ComponentName(context, "com.priravik.priravik.$className")
        }
        /**
         * Key selector that keeps each value as its own key.
         */
        @JvmField
        val DEFAULT_POLICY: (Any?) -> Any? = { it }
        @JvmField
        val CLIENT_TELEMETRY_TYPE: Feature = Feature("CLIENT_TELEMETRY", -1, 1L, true)
        @JvmField
        val NOTIFICATION_TELEMETRY_TYPE: Feature = Feature("CLIENT_NOTIFICATION_TELEMETRY", -1, 1L, true)
        /**
         * Lists both telemetry flags in a fixed order: client first, notification second.
         */
        @JvmField
        val TELEMETRY_TYPES: Array<Feature> = arrayOf(CLIENT_TELEMETRY_TYPE, NOTIFICATION_TELEMETRY_TYPE)
        /**
         * Decodes byteCount bytes from the buffer with charset, taking them from the head segment
         * directly when it holds enough, otherwise copying them out first.
         */
        @OptIn(UnsafeIoApi::class)
        @JvmStatic
        fun readString(buffer: Buffer, byteCount: Long, charset: Charset): String? {
            // Counts outside the Int range cannot back a String, so they go to
            // Failures.failArgument and yield null if that call returns.
            if (byteCount < 0L || byteCount > 2147483647L) {
                Failures.failArgument("byteCount ($byteCount) is not within the range [0..${Int.MAX_VALUE})")
                return null
            }
            // buffer.size is the readable size; asking for more than is held throws EOFException
            // before anything is consumed.
            if (buffer.size < byteCount) {
                throw EOFException(
                    "Buffer contains less bytes then required (byteCount: $byteCount, size: ${buffer.size})",
                )
            }

            // Zero bytes produce an empty string without touching the buffer.
            if (byteCount == 0L) {
                return "";
            }
            if(buffer.exhausted()){
                Failures.failEmpty("Buffer is empty")
                return null;
            }

            var headSize = 0;

            var string: String? = null;
            // Fast path: with pos 10, limit 30 and byteCount 4 the head has 20 readable bytes, so
            // data[10..14) is decoded in place and i becomes 4; with byteCount 25, i stays 0.
            val i = UnsafeBufferOperations.readFromHead(buffer) { data, pos, limit -> headSize = limit - pos; if((limit - pos) >= byteCount){
                string = String(data, pos, byteCount.toInt(), charset);
                byteCount.toInt();
            }else{
                0;
            }}

            // readFromHead consumes the bytes decoded from the head, so the buffer has advanced past
            // them.
            if(i != 0){
                when{
                    i< 0 ->{
                        Failures.fail("Returned negative read bytes count");
                        return null;
                    }
                    i > headSize->{
                        Failures.fail("Returned too many bytes");
                        return null;
                    }
                }
                // already skipped by readFromHead
            }

            // When the head segment was too short, the bytes are gathered across segments by
            // readByteArray and decoded from that copy.
            if(string == null){
                string = String(buffer.readByteArray(byteCount.toInt()), charset)
            }

            return string;
        }
        /** getParcelableExtra under the name EditTripResultHandler calls it by. */
        @JvmStatic
        fun getParcelableCompat(intent: Intent, key: String?, clazz: Class<*>): Any? = getParcelableExtra(intent, key, clazz)

        /**
         * On API 34 and later the platform does the typed lookup; earlier versions read an untyped
         * Parcelable and keep it only when it is an instance of clazz, so a value of another type
         * yields null.
         */
        @JvmStatic
        fun getParcelableExtra(intent: Intent, key: String?, clazz: Class<*>): Any? {
            return if (Build.VERSION.SDK_INT >= 34) {
                IntentCompat.getParcelableExtra(intent, key, clazz as Class<Any>)
            } else {
                intent.getParcelableExtra<Parcelable>(key)?.takeIf(clazz::isInstance)
            }
        }
        /**
         * On API 34 and later the list is looked up with clazz as the element type; earlier
         * versions return the stored list as is.
         */
        @JvmStatic
        fun getParcelableArrayListExtra(intent: Intent, key: String?, clazz: Class<*>): ArrayList<*>? {
            return if (Build.VERSION.SDK_INT >= 34) {
                IntentCompat.getParcelableArrayListExtra(intent, key, clazz as Class<Parcelable>)
            } else {
                intent.getParcelableArrayListExtra<Parcelable>(key)
            }
        }
        @JvmField
        val ZERO_F: Int = 0
        @JvmField
        val ZERO_G: Int = 0
        @JvmField
        val ZERO_H: Int = 0
        @JvmField
        val ZERO_I: Int = 0
        @JvmField
        val ZERO_J: Int = 0
        @JvmField
        val ZERO_K: Int = 0
        @JvmField
        val ZERO_L: Int = 0
        @JvmField
        val ZERO_E: Int = 0
        /**
         * Runs readAction and turns a plain IOException into the error built by
         * FileDiagnostics.attachFileDebugInfo for file.
         */
        @JvmStatic
        suspend fun <T> readWithCorruptionHandling(
            file: File,
            readAction: suspend () -> T,
        ): T {
            try {
                return readAction()
            } catch (ex: IOException) {
                // A CorruptionException is left untouched and rethrown below so the caller still
                // sees it as corruption.
                if (ex !is CorruptionException) {
                    // every outcome of the access checks yields the same error
                    throw if (file.exists()) {
                        if (file.isFile) {
                            if (file.canRead()) {
                                if (file.canWrite()) FileDiagnostics.attachFileDebugInfo(file, ex) else FileDiagnostics.attachFileDebugInfo(file, ex)
                            } else {
                                if (file.canWrite()) FileDiagnostics.attachFileDebugInfo(file, ex) else FileDiagnostics.attachFileDebugInfo(file, ex)
                            }
                        } else {
                            if (file.canRead()) {
                                if (file.canWrite()) FileDiagnostics.attachFileDebugInfo(file, ex) else FileDiagnostics.attachFileDebugInfo(file, ex)
                            } else {
                                if (file.canWrite()) FileDiagnostics.attachFileDebugInfo(file, ex) else FileDiagnostics.attachFileDebugInfo(file, ex)
                            }
                        }
                    } else {
                        FileDiagnostics.attachFileDebugInfo(file, ex)
                    }
                }
                // Reached only for CorruptionException, because every other IOException was thrown
                // from the branch above.
                throw ex
            }
        }
        /**
         * When status.isSuccess is true the task gets o as its result, otherwise it fails with the
         * exception ApiExceptionUtil.fromStatus builds from status.
         */
        @JvmStatic
        fun completeTask(status: Status, o: Any?, taskCompletionSource: TaskCompletionSource<Any?>) {
            if (status.isSuccess) {
                taskCompletionSource.setResult(o)
            } else {
                taskCompletionSource.setException(ApiExceptionUtil.fromStatus(status))
            }
        }
        /**
         * Builds the message as the name followed by " must not be null" for
         * TransportHelper.throwNullPointer.
         */
        @JvmStatic
        fun checkNotNullParam(value: Any?, name: String) {
            if (value == null) {
                TransportHelper.throwNullPointer(name.plus(" must not be null"))
            }
        }
        /**
         * Maps a price calculation response to PriceInfo, filling absent text with empty strings
         * and absent nested objects with fixed defaults.
         */
        @JvmStatic
        fun toDomainModel(response: CalculateResponseDto?, id: Long?): PriceInfo {
            // A missing response yields the shared EMPTY instance rather than a new object.
            if (response == null) {
                return PriceInfo.EMPTY
            }
            val currencyCode = response.currencyCode
            val price = response.price
            val priceString = response.priceString
            val priceSubtitle = response.priceSubtitle
            // Each detail keeps its order, with null title, value or details turned into "", and
            // an absent list becomes empty.
            val priceDetails: List<ShareOption> = response.priceDetails?.map { model ->
                val title = model?.title ?: ""
                val value = model?.value ?: ""
                val details = model?.details ?: ""
                ShareOption(title, value, details)
            } ?: emptyList()

            val feedTime = response.feedTime
            val feedTimeValue = response.feedTimeValue
            val feedTimeUnit = response.feedTimeUnit
            val routeTrack = response.routeTrack
            // Count and request flags are true only when their value is exactly 1, so 2 or null
            // gives false; an absent object becomes IntercityFlags(0, false, false).
            val sharedIntercity:IntercityFlags = response.sharedIntercity?.let {
                val shareCount = it.count == 1
                val userRequest = it.useRequest == 1
                val isShared = it.isEnabled ?: 0
                IntercityFlags(isShared, shareCount, userRequest)
            } ?: IntercityFlags(0, false, false)
            val timeToArrival = response.timeToArrival
            val calcDistance = response.orderDistance
            val actionButtonState = ActionButtonState(
                response.calculationWarning?.buttonName ?: "",
                response.calculationWarning?.detailsHeader ?: "",
                response.calculationWarning?.detailsContent ?: ""
            )
            val typeId = response.typeId
            val demandIndicator: DemandIndicator = response.demandIndicator.let {
                if(it==null){
                    DemandIndicator.DEFAULT
                }else{
                    // A null or blank level such as "  " becomes "none".
                    val level: String = it.level?.takeIf { it.isNotBlank() } ?: "none"
                    val color: String = it.color ?: ""
                    val header = it.header ?: ""
                    val description = it.description ?: ""
                    val imageUrl = it.imageUrl ?: ""
                    DemandIndicator(level, color, header, description, imageUrl)
                }
            }
            return PriceInfo(id, currencyCode, price, priceString, priceSubtitle,
                priceDetails, feedTime, feedTimeValue, feedTimeUnit,routeTrack,
                sharedIntercity,timeToArrival,calcDistance,actionButtonState,typeId,demandIndicator)

        }
    }
}

// mapToItems' rows (from its lines): a raw entry is an address by its uri or a contact.
class RawItem(val id: String?, val title: String?, val subtitle: String?, val uri: String?, val contact: String?)

class UriItem(val id: String?, val title: String?, val subtitle: String?, val uri: String?) : ListItem()

class ContactItem(val title: String?, val subtitle: String?, val id: String?, val contact: String) : ListItem()

/** The uri checked present (as Kotlin's checkNotNull: it fails on a missing value). */
private fun MapMarkerHelper.requireNotEmpty(value: String?): String = requireNotNull(value)
