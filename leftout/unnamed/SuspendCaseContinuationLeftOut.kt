/*
 * The cases of SuspendCaseContinuation's invoke that nothing in the tree constructs (DECISION 2),
 * moved here verbatim so that the built cases (0, 2, 6, 9, 11, 15, 18, 19; 4, 5; 13, 21; 17; the default (GooglePayHandler); 3, 8, 10, 12, 22, 23, 28) compile: screens' start-up
 * blocks and view-model loads of other versions of those screens, over names declared nowhere in
 * the tree, and 27 (a play-services location API call: library internals). Left out of the build
 * (see the README's list). Library copies too (javap): 7 (lifecycle-livedata's BlockRunner.cancel lambda: delay
 * timeoutInMs 5000, then runningJob cancelled unless the live data hasActiveObservers, its mActiveCount > 0 inlined)
 * and 26 (kotlinx-coroutines' FlowKt__CollectKt launchIn lambda: collect() over NopCollector inlined).
 * Project cases still out, each reading a member its built receiver holds under another kind: 1
 * (the first-commit AddressMapSearchFragment's mapReady is a Boolean), 14 (ConfirmIdentityActivity's viewModel is a
 * private by-viewModels delegate, no Lazy), 16 (ResendCodeViewModel: the Kaspro code step, no resend service behind it),
 * 20 (TripOrderPresenter has no tripGateway), 24 (FeedBackViewModel has no init/handle/job), 25 (the built SessionSource is the login's token source, no flow).
 */
package unnamed

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.pyaterochka.client.R
import com.priravik.feature.app_update.AppUpdateActivity
import com.priravik.priravik.feature.address_text_search.AddressMapSearchFragment
import com.priravik.priravik.feature.chat.ChatActivity
import com.priravik.priravik.feature.cpf.ConfirmIdentityActivity
import com.priravik.priravik.feature.feedback.FeedBackActivity
import com.priravik.priravik.feature.options.additional.AdditionalOptionsActivity
import com.priravik.priravik.struct.SuccessMessageResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine

            // After five seconds the job is cancelled only if the counter has dropped to zero or
            // below. A positive count keeps the job running.
            7 -> { val r = receiver as ResourceHelper; delay(5000L); if ((r.counter as UsageCounter).count <= 0) { (r.job as Job?)?.cancel(null); r.job = null } }
            26 -> { val r = receiver as FlowInput; r.collect(RefreshRequest) }
            // The coroutine resumes only when the listener reports the task's completion.
            // Cancelling the caller cancels this wait.
            27 -> { val r = receiver as PlayServicesClient; return suspendCancellableCoroutine<Any?> { cont -> val client = r.clientFactory.value as LocationApiClient; val builder = apiCallBuilder(); builder.remoteCall = RemoteCalls.readCall; builder.methodKey = 2414; client.execute(0, builder.build()).addOnCompleteListener(ContinuationTaskListener(cont, 0)) } }
