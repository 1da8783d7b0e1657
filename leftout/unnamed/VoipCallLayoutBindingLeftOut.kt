/*
 * Members of VoipCallLayoutBinding (R8 merged another class into it) that nothing in the tree calls
 * (lead's DECISION 2 for uncalled methods): enqueueDelayedNotification and scheduleDialogueNotification
 * (a delayed-notification scheduler's; MessageMapper, StorageTask, DeferredDialogueProvider and
 * AnalyticsConstants exist nowhere) and the NestedScrollView constructor form (no caller; its
 * IncludedBinding exists nowhere). Moved here verbatim, out of the build.
 */
package unnamed

class VoipCallLayoutBindingLeftOut {
    /**
     * This stores the message, then schedules a worker to run after delayMillis, passing only the
     * message uuid as input. Any failure is logged instead of thrown.
     */
    suspend fun enqueueDelayedNotification(
        message: MessageEnvelope,
        delayMillis: Long
    ) {
        // runCatching also catches coroutine cancellation, so a cancellation here is logged and
        // not propagated.
        runCatching {
            val repository = ((info as Lazy<*>).value as NotificationStorage).inbox.value
            val entity = MessageMapper.toEntity(message)
            // This suspends until the store finishes on the repository's dispatcher. The entity is
            // therefore written before work that refers to it by uuid is queued.
            suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                CoroutineLauncher.withContext(
                    repository.dispatcher,
                    StorageTask(entity, repository, null, 10),
                    continuation
                )
            }
            val builder = OneTimeWorkRequest.Builder(ScheduledNotificationWorker::class.java)
            builder.setInitialDelay(delayMillis, TimeUnit.MILLISECONDS)
            builder.setInputData(
                Data.Builder()
                    .putString("extraPushMessageUuid", message.uuid)
                    .build()
            )
            val workRequest = builder.build()
            // The name is unique and the policy is REPLACE, so a new request cancels any pending
            // "DEFERRED" work. Only the latest deferred message stays scheduled.
            WorkManager.getInstance(root as Context).enqueueUniqueWork(
                "DEFERRED",
                ExistingWorkPolicy.REPLACE,
                workRequest
            )
        }.onFailure {
            AppLog.logError(this@VoipCallLayoutBinding, it)
        }
    }

    /**
     * This builds a deferred message from the loaded dialogue and schedules it delayHours later.
     * Without a dialogue it does nothing.
     */
    suspend fun scheduleDialogueNotification() {
        runCatching {
            // runCatching is inline, so this return exits scheduleDialogueNotification itself, not
            // just the block.
            val dialogue = ((mainContent as Lazy<*>).value as DeferredDialogueProvider).loadDialogue()
                ?: return
            val message = ((incomingButtons as Lazy<*>).value as MessageFactory)
                .create(AnalyticsConstants, ChannelType.Dialogue)
            // Random id for the deferred message
            val id = (Random().nextInt() + 10000).toString()
            val deferredMessage = message.copy(
                id = message.id,
                id,
                "DEFERRED",
                dialogue.title,
                MessagePayload(
                    null,
                    "",
                    TextMessageKind,
                    null,
                    dialogue.buttons,
                    0,
                    0,
                    null,
                    dialogue.text,
                    emptyList(),
                    emptyList(),
                    ContactInfo(
                        dialogue.contact,
                        null,
                        null,
                        null
                    ),
                    null,
                    0,
                    0
                ),
            )
            // The delay is converted from hours to milliseconds. For example, 2 hours gives
            // 7,200,000.
            enqueueDelayedNotification(
                deferredMessage,
                dialogue.delayHours.toDuration(DurationUnit.HOURS).inWholeMilliseconds
            )
        }.onFailure {
            AppLog.logError(this@VoipCallLayoutBinding, it)
        }
    }

    /**
     * This form stores the views directly, but the field names do not match their contents. For
     * example, acceptButton holds a TextAccentButton and info holds a View.
     */
    constructor(
        root: NestedScrollView,
        button: TextAccentButton,
        firstEditText: TextInputEditText,
        secondEditText: TextInputEditText,
        thirdEditText: TextInputEditText,
        includedLayout: IncludedBinding,
        switchView: SwitchCompat,
        firstInputLayout: TextInputLayout,
        secondInputLayout: TextInputLayout,
        thirdInputLayout: TextInputLayout,
        firstView: View,
        secondView: View,
        thirdView: View
    ) {
        this.root = root
        acceptButton = button
        rejectButton = firstEditText
        dialpadButton = secondEditText
        muteButton = thirdEditText
        speakerButton = includedLayout
        endCallButton = switchView
        callDuration = firstInputLayout
        inCallButtons = secondInputLayout
        incomingButtons = thirdInputLayout
        info = firstView
        loader = secondView
        mainContent = thirdView
    }
}
