/*
 * The cases of CallbackDispatcher3 that nothing in the tree constructs or calls, moved here verbatim
 * (17:45 decision on mixed switchboards): emoji2 input watcher and glyph spans (kinds 24 and the span
 * callback), Firebase Crashlytics and Installations internals (marker files, analytics breadcrumbs,
 * cached report deletion, the cross-process lock), remote config realtime listeners (kind 4),
 * ConstraintLayout's constraint-set XML parser, CardView and ExtendedFloatingActionButton size
 * internals, a blocking counter (kind 3), a descriptor name match (kind 8), map marker rendering,
 * the component listeners of kind 9 (constructor back); the region-unavailable mapping (kind 13) and the kind 1 image
 * target are back in CallbackDispatcher3, as is kind 22, the edit-trip screen's payment icon. Left out of the build (see the README's list of pending files).
 * Library copies, checked with javap: kind 24 = emoji2-views-helper 1.2.0 EmojiEditTextHelper$HelperInternal19
 * with EmojiEditableFactory.getInstance; getSpannable/attachSpan = emoji2 1.3.0 EmojiProcessor$EmojiProcessAddSpanCallback;
 * computeHeight/computeWidth/createLayoutParams/getDividerSize/getShrinkSize = material 1.14.0 ExtendedFloatingActionButton's
 * Size classes ($1-$4); kind 4 = firebase-config 21.5.0 ConfigRealtimeHandler's constructor; parseConstraintSet =
 * constraintlayout 2.2.2 ConstraintLayoutStates.parseConstraintSet with ConstraintSet.load inlined; close/createFileLock =
 * firebase-installations 20.0.0 CrossProcessLock (releaseAndClose/acquire, its name "generatefid.lock" inlined); kind 0 and
 * setShadowPadding = cardview 1.0.0 CardView$1; createMarkerFile, onAnalyticsEvent and then copy Crashlytics, a library the
 * build doesn't take; 3 = Room's CloseBarrier; wrapPairs = MapLibre 13.7.1's Expression$Stop.toExpressionArray (PairValue
 * = Expression, PairValue.of = Expression.literal; javap). The project's are back in CallbackDispatcher3: kind 9's constructor,
 * reportDrawable, the marker renderer, kind 8, matchesName with its constructor.
 */
package unnamed

import unnamed.CoroutineDispatchers as AuthStatusSource
import unnamed.LayoutInflaterUtils as EventLogger
import unnamed.Success as SuccessResult
import unnamed.SectionCallbacks as ActionListener
import coil.target.Target as IconTarget
import android.content.Context
import android.content.res.XmlResourceParser
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.util.Log
import android.util.Patterns
import android.util.SparseArray
import android.util.Xml
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.graphics.drawable.toBitmap
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.pyaterochka.client.R
import com.priravik.domain.model.common.BackendException
import com.priravik.feature.dialog.ui.EditTextBottomSheetDialog
import unnamed.EditTextConfig as EditTextParams
import com.priravik.feature.widget.OrderActionButtonView
import com.priravik.priravik.exceptions.RegionNotAvailableException
import com.priravik.priravik.feature.confirm_driver.ConfirmDriverActivity
import com.priravik.priravik.feature.edittrip.EditTripActivity
import com.priravik.priravik.feature.order.DeniedCreateOrderPanel
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.nio.channels.OverlappingFileLockException
import java.util.Locale
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * Each instance holds a kind and two untyped slots, first and second. Constructors fill them for
 * kinds 24, 3, 4 and 0, and every method casts the slots to the types it needs, so a method used
 * with slots of other types throws ClassCastException.
 */
internal class CallbackDispatcher3LeftOut {
    private var kind: Int = 0
    private var first: Any? = null
    private var second: Any? = null

    /**
     * Kind 24 keeps the EditText in first and the watcher in second, and the watcher is added as a
     * text listener on the field.
     */
    constructor(editText: EditText) {
        kind = 24
        first = editText
        val watcher = EmojiInputWatcher(editText)
        second = watcher
        editText.addTextChangedListener(watcher)
        // Double-checked creation: the unlocked check skips the lock once the shared factory
        // exists, and the check under LOCK makes racing constructors create only one.
        if (WatcherEditableFactory.instance == null) {
            val lock = WatcherEditableFactory.LOCK
            synchronized(lock) {
                if (WatcherEditableFactory.instance == null) {
                    val factory = WatcherEditableFactory()
                    try {
                        // Loads the class without initializing it. Any failure is swallowed and
                        // the factory is still installed, with watcherClass left as it was.
                        WatcherEditableFactory.watcherClass = Class.forName(
                            "android.text.DynamicLayout\$ChangeWatcher", false,
                            WatcherEditableFactory::class.java.classLoader
                        )
                    } catch (e: Throwable) {
                    }
                    WatcherEditableFactory.instance = factory
                }
            }
        }
        // Every EditText passed here gets the same shared factory instance.
        editText.setEditableFactory(WatcherEditableFactory.instance)
    }

    constructor(owner: BlockingOwner) {
        kind = 3
        // The counter starts at 0 and the flag at false; unblock2 raises the counter while the
        // flag is unset, and blockUnblock lowers it. The owner argument is not stored.
        first = AtomicInteger(0)
        second = AtomicBoolean(false)
    }

    constructor(
        app: AppInstance,
        installations: InstallationsApi,
        fetchHandler: ComponentHolder,
        cache: ConfigCache,
        context: Context,
        namespace: String,
        metadata: ConfigMetadata,
        scheduler: ScheduledExecutorService
    ) {
        kind = 4
        // The same LinkedHashSet is stored in first and passed to the client, so listeners added
        // through either are seen by both; it keeps insertion order and ignores duplicates.
        val listeners = LinkedHashSet<Any?>()
        first = listeners
        second = RealtimeConfigClient(app, installations, fetchHandler, cache, context, namespace, listeners, metadata, scheduler)
    }

    constructor(card: CardView) {
        kind = 0
        // Only second is set; first stays null for kind 0.
        second = card
    }

    fun blockUnblock() {
        // The decrement happens before the check, so an unbalanced call leaves the counter
        // negative after the throw: 0 becomes -1, then the exception follows. This method shares
        // this instance's monitor with unblock2.
        synchronized(this) {
            (first as AtomicInteger).decrementAndGet()
            if ((first as AtomicInteger).get() < 0) {
                throw IllegalStateException("Unbalanced call to unblock() detected.")
            }
        }
    }

    override fun getSpannable(): Any? {
        // Null until attachSpan first runs.
        return first as EmojiSpannable?
    }

    override fun attachSpan(sequence: CharSequence, start: Int, end: Int, metadata: EmojiMetadata): Boolean {
        // When bit 4 of the metadata state is set no span is added, yet true is returned so
        // processing goes on.
        if ((metadata.state and 4) > 0) {
            return true
        }
        if (first as EmojiSpannable? == null) {
            // The spannable is made lazily on the first span: a sequence that is already Spannable
            // is wrapped as it is, and anything else is copied into a SpannableString.
            first = EmojiSpannable(if (sequence is Spannable) sequence else SpannableString(sequence))
        }
        second as EmojiSpanFactory
        // The span covers start up to end, and every call that gets this far returns true.
        val span = EmojiGlyphSpan(metadata)
        (first as EmojiSpannable).setSpan(span, start, end, 33)
        return true
    }

    override fun computeHeight(): Int {
        // The measured height comes from the view of the dispatcher in first, not from the button
        // in second.
        val measured: View = (first as EventDispatcher).view as ExtendedFloatingActionButton
        val button = second as ExtendedFloatingActionButton
        val height = button.A0
        // A stored -1 fills the parent, but if the button has no View parent or the parent wraps
        // its height, the measured height is used instead.
        if (height == -1) {
            if (button.parent !is View) {
                return measured.measuredHeight
            }
            val parent = button.parent as View
            val layoutParams = parent.layoutParams
            if (layoutParams != null && layoutParams.height == -2) {
                return measured.measuredHeight
            }
            val paddingTop = parent.paddingTop
            val verticalPadding = parent.paddingBottom + paddingTop
            val buttonParams = button.layoutParams
            val margins = if (buttonParams is ViewGroup.MarginLayoutParams) {
                buttonParams.topMargin + buttonParams.bottomMargin
            } else {
                0
            }
            // Parent height less its vertical padding and the button's vertical margins: a parent
            // of 600 with padding 16 and 16 and margins 8 and 8 gives 600 - 16 - 32 = 552.
            return parent.height - margins - verticalPadding
        }
        // 0 and -2 fall back to the measured height; any other value, such as 120, is returned
        // unchanged.
        if (height != 0 && height != -2) {
            return height
        }
        return measured.measuredHeight
    }

    override fun getDividerSize(): Int {
        return (second as ExtendedFloatingActionButton).t0
    }

    /**
     * Returns false without touching the counter once the flag is set; otherwise it increments and
     * returns true. The test and increment sit under the same monitor as blockUnblock, so they do
     * not interleave with it.
     */
    fun unblock2(): Boolean {
        synchronized(this) {
            if (!(second as AtomicBoolean).get()) {
                (first as AtomicInteger).incrementAndGet()
                return true
            }
        }
        return false
    }

    override fun computeWidth(): Int {
        val dispatcher = first as EventDispatcher
        val button: View = second as ExtendedFloatingActionButton
        // No View parent, or a parent that wraps its width, falls back to the dispatcher's own
        // width.
        if (button.parent !is View) {
            return dispatcher.computeWidth()
        }
        val parent = button.parent as View
        val layoutParams = parent.layoutParams
        if (layoutParams != null && layoutParams.width == -2) {
            return dispatcher.computeWidth()
        }
        val paddingLeft = parent.paddingLeft
        val horizontalPadding = parent.paddingRight + paddingLeft
        val buttonParams = button.layoutParams
        val margins = if (buttonParams is ViewGroup.MarginLayoutParams) {
            buttonParams.leftMargin + buttonParams.rightMargin
        } else {
            0
        }
        // Parent width less horizontal padding and side margins: a parent of 1080 with padding 24
        // and 24 and margins 16 and 16 gives 1080 - 32 - 48 = 1000.
        return parent.width - margins - horizontalPadding
    }

    fun createMarkerFile() {
        val markerName = first as String
        try {
            val store = second as CrashFileStore
            // createNewFile leaves an existing marker as it is, and an IOException is only logged,
            // so callers never see a failure.
            File(store.rootDir as File, markerName).createNewFile()
        } catch (e: IOException) {
            Log.e("FirebaseCrashlytics", "Error creating marker: $markerName", e)
        }
    }

    override fun createLayoutParams(): ViewGroup.LayoutParams {
        val height = (second as ExtendedFloatingActionButton).A0
        // Width is always -1 (MATCH_PARENT). A stored height of 0 becomes -2 (WRAP_CONTENT), and
        // any other value, including -1, is passed through.
        return ViewGroup.LayoutParams(-1, if (height == 0) -2 else height)
    }



    override fun getShrinkSize(): Int {
        return (second as ExtendedFloatingActionButton).s0
    }

    fun onAnalyticsEvent(id: Int, extras: Bundle) {
        val message = "Analytics listener received message. ID: $id, Extras: $extras"
        // Level 2 is Log.VERBOSE, so the message is built on every call but written only when
        // verbose logging is on for the tag.
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", message, null)
        }
        val name = extras.getString("name")
        // An event with no name is dropped without further work.
        if (name != null) {
            var params = extras.getBundle("params")
            // A missing params bundle becomes an empty one whose _o is null, so such events always
            // go to second.
            if (params == null) {
                params = Bundle()
            }
            // Origin "clx" routes to the receiver in first and anything else to second; a null
            // receiver drops the event.
            val receiver: AnalyticsEventReceiver? = if ("clx" == params.getString("_o")) {
                first as BreadcrumbReceiver?
            } else {
                second as EventDispatcher?
            }
            receiver?.onEvent(params, name)
        }
    }

    override fun then(value: Any?): Task<Any?> {
        val enabled = value as Boolean
        val controller = second as CrashController
        // False deletes cached reports: first the marker files matching the filter in the root
        // directory, then every file in the three report directories. It then completes
        // unsentReportsHandled and returns an already finished task.
        if (!enabled) {
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", "Deleting cached crash reports...", null)
            }
            val fileStore = controller.fileStore
            val filter = CrashController.crashMarkerFilter
            for (file in CrashFileStore.safeList((fileStore.rootDir as File).listFiles(filter)) as List<File>) {
                file.delete()
            }
            val reportStore = controller.reportingCoordinator.reportPersistence.fileStore
            ReportFiles.deleteAll(CrashFileStore.safeList((reportStore.reportsDir as File).listFiles()))
            ReportFiles.deleteAll(CrashFileStore.safeList((reportStore.priorityReportsDir as File).listFiles()))
            ReportFiles.deleteAll(CrashFileStore.safeList((reportStore.nativeReportsDir as File).listFiles()))
            // trySetResult does nothing if the task was already completed, so a repeated call does
            // not throw.
            controller.unsentReportsHandled.trySetResult(null)
            return Tasks.forResult(null)
        }
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Sending cached crash reports...", null)
        }
        val approved: Boolean = enabled
        val dataCollection = controller.dataCollection
        // The explicit-approval task is completed before sending. Sending is chained onto the task
        // in first and runs on the background worker's executor with TaskContinuations(this, 10).
        if (approved) {
            (dataCollection.explicitApproval as TaskCompletionSource<Any?>).trySetResult(null)
            return (first as Task<Any?>).onSuccessTask(
                controller.backgroundWorker.executor as WorkerExecutor,
                TaskContinuations(this, 10)
            )
        }
        throw IllegalStateException("An invalid data collection token was used.")
    }

    /**
     * Only the first id attribute of the current tag triggers parsing, after which the method
     * returns; a tag with no id attribute parses and stores nothing.
     */
    fun parseConstraintSet(context: Context, parser: XmlResourceParser) {
        val set = ConstraintSetSpec()
        val attributeCount = parser.attributeCount
        for (i in 0 until attributeCount) {
            val attributeName = parser.getAttributeName(i)
            val attributeValue = parser.getAttributeValue(i)
            if (attributeName != null && attributeValue != null && "id" == attributeName) {
                var identifier: Int
                // A value with a slash, such as @+id/header, is resolved by the part after the
                // slash through getIdentifier in the app package.
                if (attributeValue.contains("/")) {
                    val name = attributeValue.substring(attributeValue.indexOf('/') + 1)
                    identifier = context.resources.getIdentifier(name, "id", context.packageName)
                } else {
                    identifier = -1
                }
                if (identifier == -1) {
                    // Without a slash, a value longer than one character is read as a number after
                    // its first character, so "@42" gives 42. A non-numeric rest throws
                    // NumberFormatException, which the try below does not catch. A single
                    // character only logs and keeps -1.
                    if (attributeValue.length > 1) {
                        identifier = attributeValue.substring(1).toInt()
                    } else {
                        Log.e("ConstraintLayoutStates", "error in parsing id")
                    }
                }
                try {
                    var eventType = parser.eventType
                    var constraint: ConstraintSpec? = null
                    // Walks events from the parser's current position until the document ends or a
                    // constraintset end tag is read.
                    parsing@ while (eventType != XmlPullParser.END_DOCUMENT) {
                        when (eventType) {
                            XmlPullParser.START_DOCUMENT -> parser.name
                            // Start tags are matched case-sensitively. Constraint, Guideline,
                            // Barrier and ConstraintOverride open a new spec, the last with true
                            // as its flag. The other tags fill the open spec and throw an uncaught
                            // RuntimeException when none is open.
                            XmlPullParser.START_TAG -> when (parser.name) {
                                "Layout" -> {
                                    if (constraint == null) {
                                        throw RuntimeException("XML parser error must be within a Constraint " + parser.lineNumber)
                                    }
                                    constraint.layout.fillFromAttributes(context, Xml.asAttributeSet(parser))
                                }
                                "Motion" -> {
                                    if (constraint == null) {
                                        throw RuntimeException("XML parser error must be within a Constraint " + parser.lineNumber)
                                    }
                                    constraint.motion.fillFromAttributes(context, Xml.asAttributeSet(parser))
                                }
                                "ConstraintOverride" -> {
                                    constraint = ConstraintSetSpec.fromAttributes(context, Xml.asAttributeSet(parser), true)
                                }
                                "PropertySet" -> {
                                    if (constraint == null) {
                                        throw RuntimeException("XML parser error must be within a Constraint " + parser.lineNumber)
                                    }
                                    constraint.propertySet.fillFromAttributes(context, Xml.asAttributeSet(parser))
                                }
                                "Transform" -> {
                                    if (constraint == null) {
                                        throw RuntimeException("XML parser error must be within a Constraint " + parser.lineNumber)
                                    }
                                    constraint.transform.fillFromAttributes(context, Xml.asAttributeSet(parser))
                                }
                                "Guideline" -> {
                                    constraint = ConstraintSetSpec.fromAttributes(context, Xml.asAttributeSet(parser), false)
                                    // Guideline and Barrier differ from Constraint only in the
                                    // guideline flag or helper type set right after creation.
                                    constraint.layout.isGuideline = true
                                }
                                "Barrier" -> {
                                    constraint = ConstraintSetSpec.fromAttributes(context, Xml.asAttributeSet(parser), false)
                                    constraint.layout.helperType = 1
                                }
                                "Constraint" -> {
                                    constraint = ConstraintSetSpec.fromAttributes(context, Xml.asAttributeSet(parser), false)
                                }
                                "CustomMethod", "CustomAttribute" -> {
                                    if (constraint == null) {
                                        throw RuntimeException("XML parser error must be within a Constraint " + parser.lineNumber)
                                    }
                                    CustomAttributeParser.parse(context, parser, constraint.customAttributes)
                                }
                            }
                            // End tags are compared in lower case. Closing a constraint, guideline
                            // or override stores the spec under its viewId, replacing any earlier
                            // spec with that id, and then clears it.
                            XmlPullParser.END_TAG -> when (parser.name.lowercase(Locale.ROOT)) {
                                "guideline", "constraint", "constraintoverride" -> {
                                    set.constraints[constraint!!.viewId] = constraint
                                    constraint = null
                                }
                                "constraintset" -> break@parsing
                            }
                        }
                        eventType = parser.next()
                    }
                } catch (e: XmlPullParserException) {
                    // Parse errors are only logged. The set is still put into second under the
                    // resolved identifier with whatever was read before the error, and a later set
                    // with the same identifier replaces it.
                    Log.e("ConstraintSet", "Error parsing XML resource", e)
                } catch (e: IOException) {
                    Log.e("ConstraintSet", "Error parsing XML resource", e)
                }
                (second as SparseArray<Any?>).put(identifier, set)
                return
            }
        }
    }

    fun close() {
        // The lock is released before its channel is closed; an IOException from either is logged
        // and not rethrown.
        try {
            (second as FileLock).release()
            (first as FileChannel).close()
        } catch (e: IOException) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e)
        }
    }

    fun setShadowPadding(left: Int, top: Int, right: Int, bottom: Int) {
        val card = second as CardView
        // Records the four values in card.d, then hands CardView.a each side summed with the
        // matching side of card.c; for example, left 4 with a card.c left of 12 gives 16.
        card.d.set(left, top, right, bottom)
        val contentPadding = card.c
        CardView.a(
            card,
            left + contentPadding.left,
            top + contentPadding.top,
            right + contentPadding.right,
            bottom + contentPadding.bottom
        )
    }

    companion object {
        @JvmStatic
        fun wrapPairs(vararg pairs: CallbackDispatcher3): Array<PairValue?> {
            // Output is twice the input length: pair i fills slots 2i and 2i + 1, so three pairs
            // give six slots with the second pair in 2 and 3, and no pairs give an empty array.
            val values = arrayOfNulls<PairValue>(pairs.size * 2)
            for (i in pairs.indices) {
                val pair = pairs[i]
                var key = pair.first
                var value = pair.second
                // Values already of type PairValue are kept as they are; anything else is wrapped
                // with PairValue.of.
                if (key !is PairValue) {
                    key = PairValue.of(key)
                }
                if (value !is PairValue) {
                    value = PairValue.of(value)
                }
                val index = i * 2
                values[index] = key as PairValue
                values[index + 1] = value as PairValue
            }
            return values
        }

        @JvmStatic
        fun createFileLock(context: Context): CallbackDispatcher3? {
            var channel: FileChannel? = null
            var lock: FileLock? = null
            try {
                // The lock file lives in the app's files directory and is created if absent when
                // opened read-write.
                val file = File(context.filesDir, "generatefid.lock")
                channel = RandomAccessFile(file, "rw").channel
                // lock() blocks until this process holds an exclusive lock on the whole file,
                // which keeps other processes out while it is held.
                lock = channel.lock()
                // The channel and lock are handed to a CallbackDispatcher3 of kind 14 and stay
                // open and held after this returns.
                return CallbackDispatcher3(14, channel, lock)
            } catch (e: Throwable) {
                // Only IOException, Error and OverlappingFileLockException are handled here; any
                // other throwable is rethrown at once.
                if (e !is IOException && e !is Error && e !is OverlappingFileLockException) {
                    throw e
                }
                Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e)
                // Whatever was acquired before the failure is released and closed, each step
                // ignoring its own IOException, and the null return tells the caller no lock is
                // held.
                if (lock != null) {
                    try {
                        lock.release()
                    } catch (ignored: IOException) {
                    }
                }
                if (channel != null) {
                    try {
                        channel.close()
                    } catch (ignored: IOException) {
                    }
                }
                return null
            }
        }
    }
}
