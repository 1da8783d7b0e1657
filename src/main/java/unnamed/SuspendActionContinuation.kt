/*
 * Runs about thirty unrelated coroutine bodies through one continuation class, and the integer
 * kind picks which body runs. create builds a fresh copy for every run and puts the incoming value
 * into firstArg or secondArg, depending on the kind. invoke then calls invokeSuspend on that copy.
 * invokeSuspend either handles the kind inline or forwards to a private helper, and every body
 * reads its inputs only from the two slots and casts them, so a kind paired with the wrong
 * arguments fails with ClassCastException. Most bodies return Unit, but kinds 7, 23, 27 and 29 and
 * above return a value.
 */
package unnamed

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.Lifecycle
import androidx.activity.result.ActivityResult
import androidx.core.content.IntentCompat
import androidx.core.app.NotificationManagerCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.CoroutineDispatcher
import unnamed.OrderViewModel2
import org.maplibre.android.style.expressions.Expression as wh2
import org.maplibre.android.style.expressions.Expression
import org.maplibre.android.style.layers.PropertyFactory
import unnamed.SuspendLambdaBase
import unnamed.CoroutineContinuation as rd1
import unnamed.OnEachFlow
import unnamed.LayoutInflaterUtils as EventTracking
import unnamed.UserLocation
import unnamed.TripStateViewModel
import unnamed.CalculateResponseDto
import unnamed.ActionButtonState
import unnamed.IdBase
import unnamed.PortraitPhotoId as PortraitPhoto
import unnamed.IdentityCardPhotoId as IdentityCardPhoto
import unnamed.RequiredProfileFragment as SignUpFragment
import unnamed.LoaderBinding
import unnamed.PaymentMethodDto as SelectedPaymentMethod
import unnamed.AppInfoProvider as AppConfigImpl
import unnamed.ChatMessage2 as ChatMessageItem
import unnamed.DriverChatState as ChatUiState
import unnamed.ChatMessageUi as ChatMessage
// kind 14's map screen is the order map (OrderMapActions 0 builds it with the fragment and its StyleConfig);
// its map-event collector is OrderSuspendTask 12 (the centre marker's step, over the same fragment and flag).
import unnamed.StyleConfig as MapInstance
import unnamed.OrderSuspendTask as MapEventsCollector

import android.app.ActivityManager
import android.app.Notification
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.pyaterochka.client.R
import com.priravik.feature.widget.CustomProgressBar
import com.priravik.feature.widget.PhoneEditText
import com.priravik.feature.widget.ShimmerPriravikLayout
import com.priravik.feature.widget.PriravikProgressBar
import com.priravik.priravik.feature.main.MainActivityV2
import com.priravik.priravik.feature.order.DeniedCreateOrderPanel
import com.priravik.priravik.feature.order.OrderPanelFragment
import com.priravik.priravik.feature.order_service.OrderServiceFragment
import com.priravik.priravik.feature.payments.panel.PaymentMethodsPanel
import com.priravik.priravik.feature.trip.TripActivity
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.maplibre.android.style.layers.FillExtrusionLayer
import org.maplibre.android.style.layers.FillLayer
import org.maplibre.android.style.layers.Layer
import org.maplibre.geojson.Feature

// Kinds 26 and 28 (the profile screens' upload events) read the screens under these names.
private val IdBase.fieldName get() = key
private fun ProfileFragment.profileViewModel() = viewModel
private val ProfileFragmentBinding.progressHolder get() = loader
private val FragmentRequiredProfileBinding.progressHolder get() = loader
private fun ProfileFragment.showUploadError(action: UploadErrorAction) = showSnackbar(action)
private fun SignUpFragment.analytics() = profileAnalytics
private fun SignUpFragment.signUpViewModel() = viewModel
private fun SignUpFragment.showUploadError(action: UploadErrorAction) = showSnackbar(action)

// kinds 16, 19 and 21 hand a chosen payment method (the panel's row, PaymentMethodDto) to the order
// screens' view models: the order panel's selected item, the service screen's selectPaymentMethod.
private fun OrderViewModel3.onPaymentMethodSelected(method: SelectedPaymentMethod?) = orderItem.postValue(method)
private fun OrderViewModel.onPaymentMethodSelected(method: SelectedPaymentMethod?) =
    selectPaymentMethod(method?.let { toPaymentMethodItem(PaymentMethodMapper.toModel(it)) })

/** Kind 9's holder of the activity that starts the intent. */
class ActivityStarter(@JvmField val activity: android.app.Activity)

// the types of kinds 2, 22, 27 and the else body (inferred from their lines; no file builds these kinds).
/** The main screen's navigator (kind 2 checks its argument's type only). */
interface MainNavigator

/** A view model holding one live state (kind 22 sets it on the main thread and posts it from any other). */
interface OrderStateViewModel {
    val state: androidx.lifecycle.MutableLiveData<Any?>
}

class ValueWrapper(val value: Any?) {
    companion object { fun wrap(value: Any?) = ValueWrapper(value) }
}

/** Where suggestions come from, for a query (kind 27) or a request (the else body). */
interface SuggestionsSource {
    suspend fun suggestions(query: Any?): Any?
}

/** Emits the source's suggestions for the query. */
class SuggestionsBlock(private val source: SuggestionsSource, private val query: Any?, completion: rd1?, val kind: Int) :
    suspend (kotlinx.coroutines.flow.FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: kotlinx.coroutines.flow.FlowCollector<Any?>) = collector.emit(source.suggestions(query))
}

/** A cold flow that runs its block on each collection (kotlinx's flow { }). */
fun ProducerFlow(block: suspend (kotlinx.coroutines.flow.FlowCollector<Any?>) -> Unit, kind: Int): kotlinx.coroutines.flow.Flow<Any?> =
    kotlinx.coroutines.flow.flow { block(this) }

/**
 * Instances are built per call by create and run once through invokeSuspend. kind never changes
 * after construction, while firstArg and secondArg are filled in on the copy that create returns.
 */
class SuspendActionContinuation : SuspendLambdaBase, Function2<Any?, Any?, Any?> {

    /**
     * Selects both which slot create overwrites and which branch invokeSuspend runs. Values 0
     * through 28 have their own branches, and every other value, negative ones included, falls
     * into the suggestions branch.
     */
    @JvmField
    val kind: Int

    /**
     * Receives the incoming value for every kind outside create's first two branches. For kinds 0,
     * 9, 14, 16 to 19 and 21 to 23 it keeps what was captured at construction.
     */
    @JvmField
    var firstArg: Any?

    @JvmField
    var secondArg: Any?

    constructor(firstArg: Any?, secondArg: Any?, completion: rd1?, kind: Int) : super(2, completion) {
        // Used for kinds that capture both inputs up front. create reuses it for those kinds to
        // copy both slots unchanged.
        this.kind = kind
        this.firstArg = firstArg
        this.secondArg = secondArg
    }

    /**
     * Leaves firstArg null because create assigns it from the incoming value right after
     * construction, for every kind outside its first two branches.
     */
    constructor(secondArg: Any?, completion: rd1?, kind: Int) : super(2, completion) {
        this.kind = kind
        this.firstArg = null
        this.secondArg = secondArg
    }

    /**
     * Fixes kind at 1 and leaves secondArg null; create later fills secondArg with the
     * authorization result before the body runs.
     */
    constructor(viewModel: AuthorizationViewModel2, completion: rd1?) : super(2, completion) {
        this.kind = 1
        this.firstArg = viewModel
        this.secondArg = null
    }

    /**
     * Builds a new panel only when G returns null for the tag "denied_create_order", and shows it
     * through H under that same tag, so the check and the show must use equal strings. The call
     * center number comes from the current city and is null when there is no city. The listener is
     * attached before showing.
     */
    /**
     * Chooses the update call by thread: setValue when already on the main looper, postValue from
     * any other thread. Kind 1 applies the same check to its loading and error values.
     */
    private fun notifyMainThreadValue(owner: Any?): Any? {
        ResultUtils.throwOnFailure(owner)
        val liveData = (firstArg as OrderStateViewModel).state
        val value = (secondArg as ValueWrapper).value
        if (Looper.getMainLooper().isCurrentThread) {
            liveData.setValue(value)
        } else {
            liveData.postValue(value)
        }
        return Unit
    }

    /**
     * Returns a ProducerFlow, not Unit, wrapping a SuggestionsBlock built from the source in
     * secondArg and the query in firstArg with variant 4.
     */
    private fun createFlowWrapper(owner: Any?): Any? {
        val query = firstArg as SearchQuery
        ResultUtils.throwOnFailure(owner)
        val block = SuggestionsBlock(secondArg as SuggestionsSource, query, null, 4)
        return ProducerFlow(block, 12)
    }

    private fun showDeniedCreateOrderPanel(owner: Any?): Any? {
        ResultUtils.throwOnFailure(owner)
        val panel = firstArg as OrderPanelFragment
        if (panel.childFragmentManager.findFragmentByTag("denied_create_order") == null) {
            val state = panel.viewModel()
            val listener = DeniedOrderListener(panel)
            val city = state.cityHolder.city
            val callCenterNumber = city?.callCenterNumber
            val fragment = DeniedCreateOrderPanel()
            val arguments = Bundle()
            arguments.putString("call_center_number", callCenterNumber)
            fragment.arguments = arguments
            fragment.listener = listener
            val childFragmentManager: androidx.fragment.app.FragmentManager = panel.childFragmentManager
            fragment.show(childFragmentManager, "denied_create_order")
        }
        return Unit
    }

    /**
     * Builds a Base64 packet for a client id in five steps. A 56-byte salt (timestamp, SHA-256 of
     * PskSecrets.keyMaterial, random nonce) is hashed with the PSK into an HMAC seed. A six-digit
     * code for the current 30 second window is derived from that seed. The code goes through HKDF
     * with the salt to give a 32-byte AES key. The key material is AES-CBC encrypted under a
     * random IV. Finally, a SHA-256 signature covers the ciphertext, salt and PSK. A null or blank
     * PSK or client id fails with IllegalArgumentException.
     */
    private fun encryptWithPsk(owner: Any?): Any? {
        val clientId = secondArg as String?
        ResultUtils.throwOnFailure(owner)
        val psk = firstArg as String?
        require(psk != null && !psk.isBlank()) { "PSK should not be empty!" }
        require(clientId != null && !clientId.isBlank()) { "Client ID should not be empty!" }
        val secureRandom = SecureRandom()
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        val digest = MessageDigest.getInstance("SHA-256")
        val pskBytes = psk.toByteArray(Charsets.UTF_8)
        val clientIdBytes = clientId.toByteArray(Charsets.UTF_8)
        // keyHash is always 32 bytes, which fixes the salt at 8 + 32 + 16 = 56 bytes whatever the
        // inputs are. The same MessageDigest instance is reused for the seed and the signature.
        val keyHash = digest.digest(PskSecrets.keyMaterial)
        digest.reset()
        // One timestamp feeds both the salt and the 30 second counter, so both parts of the packet
        // refer to the same time window.
        val timestamp = System.currentTimeMillis()
        val nonceBytes = ByteArray(16)
        secureRandom.nextBytes(nonceBytes)
        val timestampBytes = ByteBuffer.allocate(8).order(ByteOrder.BIG_ENDIAN).putLong(timestamp).array()
        // timestamp (8) + key hash (32) + nonce (16)
        val salt = timestampBytes + keyHash + nonceBytes
        // seed is SHA-256 over the salt followed by the PSK bytes (32 bytes) and is used only as
        // the HMAC key for the code.
        val seed = digest.digest(salt + pskBytes)
        digest.reset()

        // time-based one-time code over 30 second windows
        val counterBytes = ByteBuffer.allocate(8).order(ByteOrder.BIG_ENDIAN)
            .putLong(Math.floorDiv(timestamp, 30000L)).array()
        // Counter example: a timestamp of 90,000 ms gives counter 3, and every time from 90,000 to
        // 119,999 ms gives the same counter, so the code repeats within a window.
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(seed, "HmacSHA256"))
        val codeHash = mac.doFinal(counterBytes)
        // The low four bits of the last HMAC byte give an offset from 0 to 15, so offset + 3 is at
        // most 18 and always inside the 32-byte hash. Example: a last byte of 0x3A gives offset
        // 10, and bytes 10 to 13 are taken.
        val offset = codeHash.last().toInt() and 0xf
        val codeBytes = ByteArray(4)
        for (index in 0 until 4) {
            codeBytes[index] = codeHash[offset + index]
        }
        // Clearing the top bit makes the big-endian int non-negative, so the modulo below lies in
        // 0..999,999. Example: an int of 1,234,567,890 gives the code 567,890.
        codeBytes[0] = (codeBytes[0].toInt() and 0x7f).toByte()
        val code = (ByteBuffer.wrap(codeBytes).int % Math.pow(10.0, 6.0).toInt()).toString().padStart(6, '0').toInt()
        // The code is written as a 4-byte big-endian int, and those bytes are the input keying
        // material for the HKDF extract step.
        val codeBuffer = ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN).putInt(code).array()

        // HKDF extract and expand to a 32 byte AES key
        val extractSalt = if (salt.isEmpty()) ByteArray(32) else salt
        val extractMac = Mac.getInstance("HmacSHA256")
        extractMac.init(SecretKeySpec(extractSalt, "HmacSHA256"))
        // Extract step: pseudoRandomKey is HMAC-SHA256 keyed by the 56-byte salt over the 4 code
        // bytes.
        val pseudoRandomKey = extractMac.doFinal(codeBuffer)
        val info = ByteArray(0)
        // blockCount is 1, so the loop runs once. Because previousBlock and info are empty, the
        // block is HMAC-SHA256(pseudoRandomKey, 0x01), and all 32 of its bytes are copied into
        // derivedKey.
        val blockCount = Math.ceil(1.0).toInt()
        require(blockCount <= 255) { "HKDF length too large!" }
        var previousBlock = ByteArray(0)
        val derivedKey = ByteArray(32)
        var written = 0
        for (blockIndex in 1..blockCount) {
            val blockInput = previousBlock + info + byteArrayOf(blockIndex.toByte())
            val expandMac = Mac.getInstance("HmacSHA256")
            expandMac.init(SecretKeySpec(pseudoRandomKey, "HmacSHA256"))
            previousBlock = expandMac.doFinal(blockInput)
            // On the single pass written is 0, so copyLength is 32 and derivedKey is filled
            // exactly.
            val copyLength = Math.min(32, 32 - written)
            System.arraycopy(previousBlock, 0, derivedKey, written, copyLength)
            written += copyLength
        }

        // A fresh 16-byte IV is drawn on every call and placed in front of the ciphertext in
        // encrypted.
        val iv = ByteArray(16)
        secureRandom.nextBytes(iv)
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(derivedKey, "AES"), IvParameterSpec(iv))
        // PKCS5 padding rounds the plaintext up to the next multiple of 16 and adds a full block
        // when it is already aligned, so a 32-byte input yields 16 + 48 bytes here.
        val encrypted = iv + cipher.doFinal(PskSecrets.keyMaterial)
        // The signature is SHA-256 over IV plus ciphertext, then salt, then PSK bytes, and is
        // always 32 bytes.
        val signature = digest.digest(encrypted + salt + pskBytes)
        digest.reset()

        // version, client id length, client id, signature (32), salt (56), iv + ciphertext
        val packet = ByteArray(clientIdBytes.size + 90 + encrypted.size)
        // Offsets for a client id of n bytes: version 1 at 0, n at 1, the id from 2, the signature
        // from 2 + n, the salt from n + 34, and IV plus ciphertext from n + 90. Example: n = 5
        // puts the signature at 7, the salt at 39 and the IV at 95.
        packet[0] = 1
        packet[1] = clientIdBytes.size.toByte()
        clientIdBytes.copyInto(packet, 2)
        signature.copyInto(packet, 2 + clientIdBytes.size)
        salt.copyInto(packet, clientIdBytes.size + 34)
        encrypted.copyInto(packet, clientIdBytes.size + 90)
        return Base64.getEncoder().encodeToString(packet)
    }

    /**
     * Wraps the formatter's textChanges with a PhoneTextCollector for this edit text and hands the
     * result to rka.t together with the scope taken from firstArg.
     */
    private fun observePhoneInput(owner: Any?): Any? {
        val coroutineScope = firstArg as CoroutineScope
        ResultUtils.throwOnFailure(owner)
        val phoneEditText = secondArg as PhoneEditText
        val textChanges = phoneEditText.phoneUtil.textChanges
        val collector = PhoneTextCollector(phoneEditText, null, 0)
        CollectHelper.launchIn(OnEachFlow(textChanges, collector, 3), coroutineScope)
        return Unit
    }

    /**
     * For each upload state, logs an analytics event chosen by the photo's fieldName, then shows
     * or hides the progress bar; a tag with another field name logs nothing but still toggles
     * progress. On success, the file id is stored through the saver matching the photo's class,
     * PortraitPhoto or IdentityCardPhoto, so analytics keys on fieldName while saving keys on the
     * class. refresh runs after every success, even when neither saver matched. On failure, the
     * error is shown with UploadErrorAction variant 0.
     */
    private fun handlePhotoUploadState(owner: Any?): Any? {
        val fragment = secondArg as ProfileFragment
        val uiState = firstArg as UploadState
        ResultUtils.throwOnFailure(owner)
        when (uiState) {
            is UploadStarted -> {
                val photo = uiState.tag as? IdBase
                if (photo != null) {
                    val fieldName = photo.fieldName
                    if (fieldName == "portraitPhotoId") {
                        EventTracking.track("bProfilePortraitUploadStart", null, 6, fragment.profileAnalytics.tracker)
                    } else if (fieldName == "identityCardPhotoId") {
                        EventTracking.track("bProfileIdCardUploadStart", null, 6, fragment.profileAnalytics.tracker)
                    }
                }
                (fragment.binding.progressHolder.progressBar as PriravikProgressBar).setVisibility(0)
            }
            is UploadSucceeded -> {
                val tag = uiState.tag
                val photo = tag as? IdBase
                if (photo != null) {
                    val fieldName = photo.fieldName
                    if (fieldName == "portraitPhotoId") {
                        EventTracking.track("bProfilePortraitUploadSuccess", null, 6, fragment.profileAnalytics.tracker)
                    } else if (fieldName == "identityCardPhotoId") {
                        EventTracking.track("bProfileIdCardUploadSuccess", null, 6, fragment.profileAnalytics.tracker)
                    }
                }
                (fragment.binding.progressHolder.progressBar as PriravikProgressBar).setVisibility(8)
                val viewModel = fragment.profileViewModel()
                val fileId = uiState.fileId
                if (photo is PortraitPhoto) {
                    viewModel.portraitSaver.store.dispatch(SavePhotoAction(fileId ?: "", 7))
                } else if (photo is IdentityCardPhoto) {
                    viewModel.identityCardSaver.store.dispatch(SavePhotoAction(fileId ?: "", 4))
                }
                viewModel.refresh()
            }
            is UploadFailed -> {
                val photo = uiState.tag as? IdBase
                if (photo != null) {
                    val fieldName = photo.fieldName
                    if (fieldName == "portraitPhotoId") {
                        EventTracking.track("bProfilePortraitUploadError", null, 6, fragment.profileAnalytics.tracker)
                    } else if (fieldName == "identityCardPhotoId") {
                        EventTracking.track("bProfileIdCardUploadError", null, 6, fragment.profileAnalytics.tracker)
                    }
                }
                (fragment.binding.progressHolder.progressBar as PriravikProgressBar).setVisibility(8)
                fragment.showUploadError(UploadErrorAction(uiState, 0))
            }
        }
        return Unit
    }

    /**
     * Each state logs an event whose "type" parameter is the document type's toString, or
     * emptyType when the tag is not a IdBase. Success hides progress and passes the possibly
     * null type and the file id to onDocumentUploaded. Failure shows the error with
     * UploadErrorAction variant 1.
     */
    private fun handleSignUpUploadState(owner: Any?): Any? {
        val fragment = secondArg as SignUpFragment
        val uiState = firstArg as UploadState
        ResultUtils.throwOnFailure(owner)
        val emptyType = ""
        when (uiState) {
            is UploadStarted -> {
                val analytics = fragment.analytics()
                val documentType = uiState.tag as? IdBase
                val typeName = documentType?.toString()
                analytics.tracker.track(
                    AnalyticsEvent(4, "bCompleteSignUpUploadStart", mapOf("type" to (typeName ?: emptyType))),
                )
                ((fragment.binding.progressHolder as LoaderBinding).progressBar as PriravikProgressBar)
                    .setVisibility(0)
            }
            is UploadSucceeded -> {
                val analytics = fragment.analytics()
                val documentType = uiState.tag as? IdBase
                val typeName = documentType?.toString()
                analytics.tracker.track(
                    AnalyticsEvent(4, "bCompleteSignUpUploadSuccess", mapOf("type" to (typeName ?: emptyType))),
                )
                ((fragment.binding.progressHolder as LoaderBinding).progressBar as PriravikProgressBar)
                    .setVisibility(8)
                fragment.signUpViewModel().onDocumentUploaded(documentType, uiState.fileId)
            }
            is UploadFailed -> {
                val analytics = fragment.analytics()
                val documentType = uiState.tag as? IdBase
                val typeName = documentType?.toString()
                analytics.tracker.track(
                    AnalyticsEvent(4, "bCompleteSignUpUploadError", mapOf("type" to (typeName ?: emptyType))),
                )
                ((fragment.binding.progressHolder as LoaderBinding).progressBar as PriravikProgressBar)
                    .setVisibility(8)
                fragment.showUploadError(UploadErrorAction(uiState, 1))
            }
        }
        return Unit
    }

    /**
     * Reads the "method" value out of the b field of the ActivityResult argument via n29.j and hands the
     * resulting SelectedPaymentMethod to the fragment's view model. When b is null, the view model
     * receives null. Kind 16 does the same for OrderPanelFragment.
     */
    private fun openMethodFromIntent(owner: Any?): Any? {
        ResultUtils.throwOnFailure(owner)
        val viewModel = (firstArg as OrderServiceFragment).viewModel()
        val data = (secondArg as ActivityResult).data
        viewModel.onPaymentMethodSelected(
            if (data != null) IntentCompat.getParcelableExtra(data, "method", SelectedPaymentMethod::class.java) else null,
        )
        return Unit
    }

    /**
     * The notice container is VISIBLE only for a non-blank number and GONE for null or blank. The
     * text is set in every case, so a hidden notice can still hold a blank value.
     */
    private fun bindPaymentNumber(owner: Any?): Any? {
        val number = firstArg as String?
        ResultUtils.throwOnFailure(owner)
        val panel = secondArg as PaymentMethodsPanel
        val paymentNumber = number
        (panel.binding.noticeContainer as LinearLayout)
            .setVisibility(if (paymentNumber != null && !paymentNumber.isBlank()) 0 else 8)
        (panel.binding.noticeText as TextView).setText(number)
        return Unit
    }

    /**
     * Logs the route-point event with the user's uid before acting. With no transition name, it
     * calls performClick on the card, going through the card's normal click handling. With a name,
     * it calls onAddressClick directly with the card and that name; if that callback is null,
     * nothing happens.
     */
    private fun scrollToRoutePoint(owner: Any?): Any? {
        ResultUtils.throwOnFailure(owner)
        val panel = firstArg as OrderPanelFragment
        val analytics = panel.analytics()
        // Event type 4 and the event name are passed as given; the uid is read from
        // analytics.userInfo at this moment.
        analytics.tracker.track(AnalyticsEvent(4, "bWhenceMap", mapOf("uid" to analytics.userInfo.uid())))
        val routePointView = panel.binding.routePointView
        val transitionName = secondArg as String?
        val views = routePointView.views
        if (transitionName == null) {
            (views.cardView as CardView).performClick()
        } else {
            routePointView.onAddressClick?.invoke(views.cardView as CardView, transitionName)
        }
        return Unit
    }

    /**
     * Replaces the adapter contents wholesale before refreshing, so the list always mirrors
     * listState.items. Visibility then follows three cases. While loading, the shimmer shows and
     * the list is INVISIBLE (4, which keeps its layout space). Non-empty items animate either the
     * shimmer out or the list in. Finished with no items, both are hidden and the container
     * collapses. Example: isLoading false with two items and a VISIBLE shimmer leads to fadeOut
     * with OrderPanelItemsAction variant 0.
     */
    private fun updateOrderPanelItems(owner: Any?): Any? {
        val listState = firstArg as ListState
        ResultUtils.throwOnFailure(owner)
        val panel = secondArg as OrderPanelFragment
        val adapter = panel.servicesAdapter
        val items = listState.items
        val isLoading = listState.isLoading
        val adapterItems = adapter.items as ArrayList<Any?>
        adapterItems.clear()
        adapterItems.addAll(items)
        adapter.refresh()
        // The container is GONE only when loading has finished with an empty list. During loading
        // it stays VISIBLE even with zero items, so the shimmer inside it can show.
        panel.binding.servicesContainer.setVisibility(if (!isLoading && items.isEmpty()) 8 else 0)
        if (isLoading) {
            panel.binding.servicesShimmer.root.setVisibility(0)
            panel.binding.servicesList.setVisibility(4)
        } else if (!items.isEmpty()) {
            // A visible shimmer means the previous state was loading, so it is faded out first.
            // Otherwise the list is faded in directly with variant 1.
            if (panel.binding.servicesShimmer.root.getVisibility() == 0) {
                ViewAnimations.fadeOut(
                    panel.binding.servicesShimmer.root,
                    OrderPanelItemsAction(panel, listState, 0),
                )
            } else {
                ViewAnimations.fadeIn(panel.binding.servicesList, OrderPanelItemsAction(panel, listState, 1))
            }
        } else {
            panel.binding.servicesShimmer.root.setVisibility(8)
            panel.binding.servicesList.setVisibility(8)
        }
        return Unit
    }

    /**
     * Follows the same steps and visibility rules as updateOrderPanelItems. The difference is that
     * the views live in binding.fifth, cast to OrderServiceContentBinding, and the animations use
     * OrderServiceItemsAction. Example: loading with an empty list keeps the container VISIBLE,
     * shows the shimmer and sets the list INVISIBLE.
     */
    private fun updateOrderServiceItems(owner: Any?): Any? {
        val listState = firstArg as ListState
        ResultUtils.throwOnFailure(owner)
        val fragment = secondArg as OrderServiceFragment
        val adapter = fragment.servicesAdapter!!
        val items = listState.items
        val isLoading = listState.isLoading
        val adapterItems = adapter.items as ArrayList<Any?>
        adapterItems.clear()
        adapterItems.addAll(items)
        adapter.refresh()
        fragment.binding.fifth.servicesContainer
            .setVisibility(if (!isLoading && items.isEmpty()) 8 else 0)
        if (isLoading) {
            fragment.binding.fifth.servicesShimmer.root
                .setVisibility(0)
            fragment.binding.fifth.servicesList.setVisibility(4)
        } else if (!items.isEmpty()) {
            // Read once only for the visibility test; the fadeOut call reaches the same view again
            // through the binding.
            val shimmer =
                fragment.binding.fifth.servicesShimmer.root
            if (shimmer.getVisibility() == 0) {
                ViewAnimations.fadeOut(
                    fragment.binding.fifth.servicesShimmer.root,
                    OrderServiceItemsAction(fragment, listState, 0),
                )
            } else {
                ViewAnimations.fadeIn(
                    fragment.binding.fifth.servicesList,
                    OrderServiceItemsAction(fragment, listState, 1),
                )
            }
        } else {
            fragment.binding.fifth.servicesShimmer.root
                .setVisibility(8)
            fragment.binding.fifth.servicesList.setVisibility(8)
        }
        return Unit
    }

    /**
     * Acts only when the fragment has no map controller or its controller is not ready. With a
     * null controller, every ?. step is skipped, so only the bottom inset and the progress view
     * are touched. Otherwise it attaches the map instance, replays any stored bottom inset and
     * hides the progress bar (8 is View.GONE). It then starts two collectors tied to the view
     * lifecycle's STARTED state: the map events collector is handed to rka.t with fragment.lifecycleScope,
     * and the camera collector with the fragment itself.
     */
    private fun observeLoadingState(owner: Any?): Any? {
        ResultUtils.throwOnFailure(owner)
        val fragment = firstArg as OrderMapFragment
        val mapInstance = secondArg as MapInstance
        val mapController = fragment.mapController
        if (mapController == null || !mapController.isReady()) {
            fragment.mapController?.attach(mapInstance)
            val bottomInset = fragment.mapViewModel().bottomInset.value
            if (bottomInset != null) {
                fragment.applyBottomInset(bottomInset.toFloat())
            }
            (fragment.binding.progressView as CustomProgressBar).setVisibility(8)
            // Starts false and is handed to MapEventsCollector, so one flag instance is shared
            // across every event of this single collection.
            val handled = AtomicBoolean(false)
            fragment.mapController?.let { controller ->
                val events = controller.events.flowWithLifecycle(fragment.viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                val collector = MapEventsCollector(fragment, handled, null, 12)
                CollectHelper.launchIn(OnEachFlow(events, collector, 3), fragment.lifecycleScope)
            }
            fragment.mapController?.let { controller ->
                val cameraEvents = controller.cameraEvents.flowWithLifecycle(fragment.viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                val collector = CameraEventsCollector(fragment, null, 0)
                CollectHelper.launchIn(OnEachFlow(cameraEvents, collector, 3), fragment)
            }
        }
        return Unit
    }

    /**
     * Three copy rules put the incoming value into the slot each body reads. Kinds 0, 9, 14, 16 to
     * 19 and 21 to 23 ignore value and copy both captured args. Kind 1 keeps the view model and
     * puts value into secondArg. Every other kind keeps secondArg and puts value into firstArg.
     * Example: kind 6 called with a MapCommand yields firstArg as that command and secondArg as
     * the captured controller. A new kind needs the right branch here as well as in invokeSuspend.
     */
    override fun create(value: Any?, completion: rd1): rd1 {
        return when (kind) {
            0, 9, 14, 16, 17, 18, 19, 21, 22, 23 ->
                SuspendActionContinuation(firstArg, secondArg, completion, kind)
            1 -> {
                val continuation = SuspendActionContinuation(firstArg as AuthorizationViewModel2, completion)
                continuation.secondArg = value
                continuation
            }
            else -> {
                val continuation = SuspendActionContinuation(secondArg, completion, kind)
                continuation.firstArg = value
                continuation
            }
        }
    }

    /**
     * Builds a fresh continuation through create on every call, so this instance's slots are never
     * overwritten and it can be invoked repeatedly. For kind 8, invokeSuspend and the following
     * line both throw NullPointerException, so the call never returns normally.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        if (kind == 8) {
            (create(p1, p2 as rd1) as SuspendActionContinuation).invokeSuspend(Unit)
            throw NullPointerException()
        }
        return (create(p1, p2 as rd1) as SuspendActionContinuation).invokeSuspend(Unit)
    }

    /**
     * Every branch calls af1.z on result, and result is not used beyond that call. Some branches
     * read and cast their slots before it, so a cast failure surfaces first.
     */
    public override fun invokeSuspend(result: Any?): Any? {
        when (kind) {
            0 -> {
                ResultUtils.throwOnFailure(result)
                (firstArg as AuthorizationViewModel2).startAuthorization(secondArg as androidx.fragment.app.FragmentActivity)
                return Unit
            }
            // Success passes the data to onAuthorized, cancellation does nothing, and failure is
            // ignored once the view model isFinished. Otherwise a failure cancels authJob,
            // sets a LoadingState2 built with (null, 6, false), and publishes the
            // ProgramErrorMsg string, each through setValue on the main thread or postValue elsewhere.
            1 -> {
                val authResult = secondArg as AuthorizationResult
                ResultUtils.throwOnFailure(result)
                val viewModel = firstArg as AuthorizationViewModel2
                when (authResult) {
                    is AuthorizationSuccess -> viewModel.onAuthorized(authResult.data)
                    is AuthorizationFailure -> {
                        if (!viewModel.isFinished) {
                            viewModel.authJob.cancel(null)
                            val loadingState = viewModel.loadingState
                            val state = LoadingState2(null, 6, false)
                            if (Looper.getMainLooper().isCurrentThread) {
                                loadingState.setValue(state)
                            } else {
                                loadingState.postValue(state)
                            }
                            val errorMessage = viewModel.errorMessage
                            val message = viewModel.resourceProvider.getString(R.string.ProgramErrorMsg)
                            if (Looper.getMainLooper().isCurrentThread) {
                                errorMessage.setValue(message)
                            } else {
                                errorMessage.postValue(message)
                            }
                        }
                    }
                    is AuthorizationCancelled -> Unit
                    else -> throw NoWhenBranchMatchedException()
                }
                return Unit
            }
            // Routes on the Uri's "id" query parameter. A missing parameter or any value other
            // than the four listed does nothing. Only "order" goes through the MainActivityV2 interface;
            // the others need the MainActivityV2 cast.
            // secondArg is cast to MainNavigator only as a type check, and mainView must be
            // MainActivityV2. Collapsing happens only when the panel is expanded, and
            // MainActivityAction variant 3 is run after the panel has been set to collapsed.
            2 -> {
                val mainView = firstArg as MainActivityV2
                ResultUtils.throwOnFailure(result)
                secondArg as MainNavigator
                val activity = mainView
                if (activity.isPanelExpanded()) {
                    activity.setPanelExpanded(false)
                    activity.runAction(MainActivityAction(activity, 3))
                }
                return Unit
            }
            3 -> {
                val mainView = firstArg as MainActivityV2
                ResultUtils.throwOnFailure(result)
                when ((secondArg as Uri).getQueryParameter("id")) {
                    "favorites" -> mainView.openFavorites()
                    "menu" -> mainView.openMenu()
                    "order" -> mainView.openOrder()
                    "trips" -> mainView.openTrips()
                }
                return Unit
            }
            // Starts TripActivity with the given extras through tripLauncher; when the launcher is
            // null, the request is dropped.
            4 -> {
                val mainView = firstArg as MainActivityV2
                ResultUtils.throwOnFailure(result)
                val extras = secondArg as Bundle
                val activity = mainView
                val tripLauncher = activity.tripLauncher
                if (tripLauncher != null) {
                    val intent = Intent(activity, TripActivity::class.java)
                    intent.putExtras(extras)
                    tripLauncher.launch(intent)
                }
                return Unit
            }
            // An inactive city resets the presenter. An active one cancels backgroundJob's children,
            // starts MainPresenterTask variants 0 and 1, and then starts CredentialsTask with the
            // city's login and secret only when the current session has a token. Without a token,
            // the two tasks still run.
            5 -> {
                val city = firstArg as UserLocation
                ResultUtils.throwOnFailure(result)
                val isActive = CityInfoChecks.isActive(city)
                val presenter = secondArg as MainPresenter
                if (isActive) {
                    presenter.logger()
                    presenter.backgroundJob.cancelChildren()
                    CoroutineLauncher.launchDefault(presenter, null, null, MainPresenterTask(presenter, null, 0), 3)
                    CoroutineLauncher.launchDefault(presenter, null, null, MainPresenterTask(presenter, null, 1), 3)
                    val credentials = city.credentials
                    val login = credentials.login
                    val secret = credentials.secret
                    val token = presenter.sessionRepository.value.currentSession().token
                    presenter.logger()
                    if (token != null) {
                        CoroutineLauncher.launchDefault(presenter, null, null, CredentialsTask(presenter, login, token, secret, null), 3)
                    }
                } else {
                    presenter.reset()
                }
                return Unit
            }
            // Applies one MapCommand to the controller's route, marker, line and area managers,
            // keyed by each object's id. The command is read only after the managers are fetched.
            // A command type not listed here throws NoWhenBranchMatchedException.
            6 -> {
                val controller = secondArg as MapObjectsController
                val areaManager = controller.areaManager
                val lineManager = controller.lineManager
                val routeManager = controller.routeManager
                val markerManager = controller.markerManager
                val command = firstArg as MapCommand
                ResultUtils.throwOnFailure(result)
                when (command) {
                    is AddRouteCommand -> {
                        val route = command.route
                        routeManager.put(route, route.id)
                    }
                    is UpdateLocationCommand -> {
                        // The puck is shown only when a location is present and HIDE_LOCATION_PUCK
                        // is not enabled; a false or a null answer from isEnabled both count as
                        // not enabled. The showing path returns early; every other case falls
                        // through to the hiding steps.
                        val location = command.update.location
                        val locationComponent = controller.map.locationComponent
                        if (location != null) {
                            val featureToggles = controller.featureToggles
                            if (featureToggles.isEnabled(unnamed.Feature.HIDE_LOCATION_PUCK) != true) {
                                // The enabling steps run only while the component is not enabled,
                                // so repeated updates skip straight to pushing the new location.
                                if (!locationComponent.isLocationComponentEnabled) {
                                    locationComponent.isLocationComponentEnabled = true
                                }
                                // Copies latitude, longitude, bearing (as Float) and accuracy from
                                // the command's location; no speed or time is set on it.
                                val androidLocation = Location("")
                                androidLocation.latitude = location.latitude
                                androidLocation.longitude = location.longitude
                                androidLocation.bearing = location.bearing.toFloat()
                                androidLocation.accuracy = location.accuracy ?: 0f
                                locationComponent.forceLocationUpdate(androidLocation)
                                return Unit
                            }
                        }
                        // Reached for a null location or when the toggle is on. Disabling here
                        // means the next shown location goes through the enabling steps again.
                        locationComponent.isLocationComponentEnabled = false
                    }
                    is AddMarkerCommand -> {
                        val marker = command.marker
                        val markerId = marker.id
                        val icon = marker.icon
                        val width = marker.width
                        val height = marker.height
                        val style = controller.style
                        // Any exception from bitmap creation or style registration is swallowed,
                        // and the marker is still stored below. The image is registered only when
                        // getImage returns nothing for the id or the new bitmap differs by sameAs.
                        runCatching {
                            val bitmap = icon.createBitmap(width, height)
                            if (bitmap != null) {
                                val existing = style.getImage(markerId)
                                if (existing == null || !existing.sameAs(bitmap)) {
                                    style.addImage(markerId, bitmap)
                                }
                            }
                        }
                        markerManager.put(marker, markerId)
                    }
                    is AddLineCommand -> {
                        val shape = command.shape
                        lineManager.put(shape, shape.id)
                    }
                    is AddAreaCommand -> {
                        val shape = command.shape
                        areaManager.put(shape, shape.id)
                    }
                    is RemoveRouteCommand -> routeManager.remove(command.id)
                    is RemoveMarkerCommand -> markerManager.remove(command.id)
                    is RemoveIntermittentMarkersCommand -> {
                        // Values are copied into a list before any removal, so the loop never
                        // iterates the map it removes from. Markers are matched by the id prefix
                        // "INTERMITTENT_ROUTE_MARKER".
                        val intermittentMarkers = (markerManager.objects as ConcurrentHashMap<*, *>).values.toList()
                            .filter { (it as MapMarker).id.startsWith("INTERMITTENT_ROUTE_MARKER") }
                        for (marker in intermittentMarkers) {
                            markerManager.remove((marker as MapMarker).id)
                        }
                    }
                    is RemoveLineCommand -> lineManager.remove(command.id)
                    is RemoveAreaCommand -> areaManager.remove(command.id)
                    is HighlightBuildingCommand -> {
                        // Passes the point from projection.toScreenLocation and the layer ids "2d_buildings" and
                        // "3d_buildings" to map.queryRenderedFeatures, and uses only the first Feature returned. Its
                        // db_id and osm_id are read as numbers.
                        val highlight = command.highlight
                        val highlighter = controller.buildingHighlighter
                        val extrusionLayer = highlighter.fourth as FillExtrusionLayer?
                        val fillLayer = highlighter.third as FillLayer?
                        val map = highlighter.second as org.maplibre.android.maps.MapLibreMap
                        val projection = map.projection
                        val location = highlight.location
                        val color = highlight.color
                        val features = map.queryRenderedFeatures(projection.toScreenLocation(org.maplibre.android.geometry.LatLng(location.latitude, location.longitude)), "2d_buildings", "3d_buildings")
                        val feature = features.firstOrNull()
                        val dbId = feature?.getNumberProperty("db_id")
                        val osmId = feature?.getNumberProperty("osm_id")
                        // The whole update is skipped when the found building matches the cached
                        // db_id in fifth or osm_id in sixth. Example: a cached fifth of 42 and a
                        // feature with db_id 42 skips everything, colour included. db_id wins over
                        // osm_id. With neither, both caches are cleared, both layers receive
                        // visibility("none"), and the method returns.
                        if ((dbId == null || highlighter.fifth as Number? != dbId) &&
                            (osmId == null || highlighter.sixth as Number? != osmId)
                        ) {
                            val filter: wh2
                            if (dbId != null) {
                                highlighter.fifth = dbId
                                highlighter.sixth = null
                                filter = wh2("==", wh2.get("db_id"), Expression.ExpressionLiteral(dbId))
                            } else {
                                if (osmId == null) {
                                    highlighter.fifth = null
                                    highlighter.sixth = null
                                    fillLayer?.setProperties(PropertyFactory.visibility("none"))
                                    extrusionLayer?.setProperties(PropertyFactory.visibility("none"))
                                    return Unit
                                }
                                highlighter.sixth = osmId
                                highlighter.fifth = null
                                filter = wh2("==", wh2.get("osm_id"), Expression.ExpressionLiteral(osmId))
                            }
                            fillLayer?.setFilter(filter)
                            extrusionLayer?.setFilter(filter)
                            // The colour is cached in ninth and pushed to both layers only when it
                            // changes. The filter and the "visible" value are applied for every
                            // newly found building.
                            val currentColor = highlighter.ninth as Int?
                            if (currentColor == null || currentColor != color) {
                                highlighter.ninth = color
                                fillLayer?.setProperties(PropertyFactory.fillColor(color))
                                extrusionLayer?.setProperties(PropertyFactory.fillExtrusionColor(color))
                            }
                            fillLayer?.setProperties(PropertyFactory.visibility("visible"))
                            extrusionLayer?.setProperties(PropertyFactory.visibility("visible"))
                        }
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
                return Unit
            }
            // Returns the launchOn result rather than Unit. It launches BackgroundSyncTask in the
            // given scope with the sync's CoroutineDispatcher.
            7 -> {
                val scope = firstArg as CoroutineScope
                ResultUtils.throwOnFailure(result)
                val sync = secondArg as OrderViewModel2
                return CoroutineLaunchers.launchOn(
                    sync.dispatcherProvider.value,
                    scope,
                    null,
                    BackgroundSyncTask(sync, null, 10),
                    10,
                )
            }
            8 -> {
                ResultUtils.throwOnFailure(result)
                throw NullPointerException()
            }
            // Starts the Intent from the ActivityStarter's activity; any exception from
            // startActivity reaches the caller.
            9 -> {
                ResultUtils.throwOnFailure(result)
                (firstArg as ActivityStarter).activity.startActivity(secondArg as Intent)
                return Unit
            }
            // Two passes over a map from chat id to messages, each under the notifier's monitor,
            // with failures logged rather than thrown. The first pass updates one notification per
            // chat. The second pass handles ids shown earlier for chats with no non-blank message
            // in this input. Example: shown ids {1, 2} and an input holding only chat 1 with text
            // leaves {1}, and a is called for 2.
            10 -> {
                val messagesByChat = firstArg as Map<*, *>
                ResultUtils.throwOnFailure(result)
                val notifier = secondArg as ChatNotifier
                for (entry in messagesByChat.entries) {
                    val chatId = (entry.key as Number).toLong()
                    val messages = entry.value as List<*>
                    synchronized(notifier) {
                        val outcome = runCatching {
                            val lines = ArrayList<String>()
                            val style = Notification.InboxStyle()
                            for (message in messages) {
                                // Blank texts are skipped, so a chat whose messages are all blank
                                // is treated like one with no messages.
                                val text = (message as ChatMessageItem).content.text.takeUnless { it.isBlank() }
                                if (text != null) {
                                    style.addLine(text)
                                    lines.add(text)
                                }
                            }
                            // The id is chatId truncated to Int, so chat ids that differ only
                            // above the low 32 bits share one notification id.
                            val notificationId = chatId.toInt()
                            // no notification while the app itself is in the foreground
                            val inForeground = !lines.isEmpty() && notifier.suppressInForeground.get() &&
                                notifier.context.getSystemService(ActivityManager::class.java)
                                    ?.runningAppProcesses
                                    ?.any { info ->
                                        info.importance ==
                                            ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                                            info.pkgList.any { it == notifier.context.packageName }
                                    } == true
                            // When there is no text, or when suppressInForeground is set and a
                            // running process with this package reports IMPORTANCE_FOREGROUND,
                            // nothing is posted. Instead, sh5(...).a is called with the id and the
                            // id is removed through IdPredicate variant 1.
                            if (lines.isEmpty() || inForeground) {
                                NotificationManagerCompat.from(notifier.context).cancel(notificationId)
                                notifier.shownNotificationIds.removeIf(IdPredicate(notificationId, 1)::invoke)
                            } else {
                                // Uses channel "4" and groups per chat. The content text and
                                // ticker show the last non-blank line, and the inbox style lists
                                // them all. setVisibility(1) is Notification.VISIBILITY_PUBLIC.
                                val builder = Notification.Builder(notifier.context, "4")
                                    .setContentTitle(
                                        notifier.resourceProvider.value.getString(R.string.message_from_driver),
                                    )
                                    .setContentText(lines.last())
                                    .setTicker(lines.last())
                                    .setAutoCancel(true)
                                    .setVisibility(1)
                                    .setSmallIcon(R.drawable.ic_notification)
                                    .setColor(notifier.context.getColor(R.color.Accent))
                                    .setStyle(style)
                                    .setContentIntent(notifier.createContentIntent(chatId))
                                    .setGroup(chatId.toString())
                                // The app icon is used only when it is a BitmapDrawable; any other
                                // drawable fails the cast inside runCatching, and the large icon
                                // stays unset.
                                val appIcon = runCatching {
                                    val icon = notifier.context.packageManager.getApplicationIcon(
                                        (notifier.appConfig.value as AppConfigImpl).applicationId(),
                                    )
                                    (icon as BitmapDrawable).bitmap
                                }.getOrNull()
                                if (appIcon != null) {
                                    builder.setLargeIcon(appIcon)
                                }
                                val notification = builder.build()
                                val notificationManager = NotificationManagerCompat.from(notifier.context)
                                // a is called with the id before b posts the notification. The id
                                // is then recorded in shownNotificationIds for the cleanup pass,
                                // and the chat is marked notified.
                                notificationManager.cancel(notificationId)
                                notificationManager.notify(notificationId, notification)
                                notifier.shownNotificationIds.add(notificationId)
                                notifier.chatRepository.value.markNotified(chatId)
                            }
                        }
                        val error = outcome.exceptionOrNull()
                        if (error != null) {
                            AppLog.logError(notifier, error)
                        }
                    }
                }
                // Uses the same non-blank test and the same Int truncation as the first pass, so
                // these ids line up with the ones stored in shownNotificationIds.
                val activeChatIds = messagesByChat.entries
                    .filter { entry ->
                        (entry.value as Iterable<*>).any { !(it as ChatMessageItem).content.text.isBlank() }
                    }
                    .map { (it.key as Number).toLong().toInt() }
                    .toSet()
                val cleanupNotifier = secondArg as ChatNotifier
                synchronized(cleanupNotifier) {
                    val outcome = runCatching {
                        // The stale ids are copied into their own set first, then removed from
                        // shownNotificationIds and passed to a one by one, so the loop never
                        // iterates the set it modifies.
                        val staleIds = cleanupNotifier.shownNotificationIds.minus(activeChatIds).toSet()
                        cleanupNotifier.shownNotificationIds.removeAll(staleIds)
                        for (id in staleIds) {
                            NotificationManagerCompat.from(cleanupNotifier.context).cancel(id)
                        }
                    }
                    val error = outcome.exceptionOrNull()
                    if (error != null) {
                        AppLog.logError(cleanupNotifier, error)
                    }
                }
                return Unit
            }
            // Acts only when the old and new method lists differ and both are non-empty. First, a
            // card method whose card count grew is selected. Next, an SBP method whose account
            // count grew. Next, the current selection is re-selected from the new list if it has
            // an active entry now or had none before. Otherwise the first Cash method, matched
            // case-insensitively and possibly null, is selected.
            13 -> {
                val methods = firstArg as Pair<*, *>
                ResultUtils.throwOnFailure(result)
                val viewModel = secondArg as PaymentSelectionViewModel
                val oldMethods = methods.first as List<PaymentMethod>
                val newMethods = methods.second as List<PaymentMethod>
                if (oldMethods != newMethods && !oldMethods.isEmpty() && !newMethods.isEmpty()) {
                    run selection@{
                        // a newly added card is selected
                        val oldCard = oldMethods.lastOrNull { it.type == "Card" }
                        val newCard = newMethods.lastOrNull { it.type == "Card" }
                        // Example: a last "Card" method holding 1 card before and 2 after is
                        // selected and ends the block; a missing old card method counts as 0
                        // cards.
                        if (newCard != null && (oldCard?.cards ?: emptyList<Any?>()).size < newCard.cards.size) {
                            viewModel.selectPaymentMethod(newCard)
                            return@selection
                        }
                        // a newly added SBP account is selected
                        val oldSbp = oldMethods.lastOrNull { it.type == "Sbp" }
                        val newSbp = newMethods.lastOrNull { it.type == "Sbp" }
                        if (newSbp != null && (oldSbp?.sbpAccounts ?: emptyList()).size < newSbp.sbpAccounts.size) {
                            viewModel.selectPaymentMethod(newSbp)
                            return@selection
                        }
                        val repository = viewModel.paymentRepository
                        val selected = (repository.state.value as PaymentMethodItem).selectedMethod
                        val selectedId = selected?.id
                        // Matching by id ignores a null or 0 id, so such a selection finds no
                        // match and nothing further is selected.
                        val updated = newMethods.firstOrNull {
                            it.id == selectedId && selectedId != null && selectedId != 0
                        }
                        if (selected != null && updated != null) {
                            val oldActiveAccount = selected.sbpAccounts.firstOrNull { it.status == "ACTIVE" }
                            val oldActiveCard = selected.cards.firstOrNull { it.status == "ACTIVE" }
                            val newActiveAccount = updated.sbpAccounts.firstOrNull { it.status == "ACTIVE" }
                            val newActiveCard = updated.cards.firstOrNull { it.status == "ACTIVE" }
                            // Re-selection also happens when the old selection had no active card
                            // or account, so a method without either keeps being chosen.
                            if (oldActiveAccount == null && oldActiveCard == null ||
                                newActiveAccount != null || newActiveCard != null
                            ) {
                                viewModel.selectPaymentMethod(updated)
                            } else {
                                // the active card or account is gone, fall back to cash
                                viewModel.selectPaymentMethod(
                                    newMethods.firstOrNull { it.type.equals("Cash", ignoreCase = true) },
                                )
                            }
                        }
                    }
                }
                return Unit
            }
            // Rereads uiState.value on every attempt and loops until p returns true for the value
            // it read. The unread count covers only incoming messages flagged unread, and the
            // rest of the state is kept as it is on each attempt.
            11 -> {
                val messages = firstArg as List<ChatMessage>
                ResultUtils.throwOnFailure(result)
                val uiState = (secondArg as DriverChatViewModel).uiState
                while (true) {
                    val current = uiState.value
                    val state = current
                    val unreadCount = messages.count { it.isUnread && it.direction == MessageDirection.INCOMING }
                    val updated = state.copy(messages = messages, unreadCount = unreadCount)
                    if (uiState.compareAndSet(current, updated)) {
                        break
                    }
                }
                return Unit
            }
            // The advice is blanked only when tariffClass is 2 and SHOW_SHARED_INTERCITY_ADVICE is
            // true. A null class, any other class, or a false or missing setting publishes the
            // tariff's own advice. Example: class 2 with the flag false keeps tariff.advice. The
            // result is always posted to the view model's state.
            12 -> {
                val viewModel = secondArg as TripStateViewModel
                val tariff = firstArg as CalculateResponseDto
                ResultUtils.throwOnFailure(result)
                val tariffClass = tariff.tariffClass
                val advice = if (tariffClass == null || tariffClass != 2 ||
                    !viewModel.parameterUseCase.getBoolean("SHOW_SHARED_INTERCITY_ADVICE", false)
                ) {
                    tariff.advice
                } else {
                    ActionButtonState("", "", "")
                }
                viewModel.stateData.postValue(advice)
                return Unit
            }
            // Same steps as openMethodFromIntent, but the view model comes from
            // OrderPanelFragment.
            16 -> {
                ResultUtils.throwOnFailure(result)
                val viewModel = (firstArg as OrderPanelFragment).viewModel()
                val data = (secondArg as ActivityResult).data
                var method: SelectedPaymentMethod? = null
                if (data != null) {
                    method = IntentCompat.getParcelableExtra(data, "method", SelectedPaymentMethod::class.java)
                }
                viewModel.onPaymentMethodSelected(method)
                return Unit
            }
            // Kinds 14 to 28 mostly delegate to private helpers and pass result so each helper
            // calls af1.z itself; only kinds 16 and 19 stay inline.
            14 -> return observeLoadingState(result)
            15 -> return updateOrderPanelItems(result)
            17 -> return scrollToRoutePoint(result)
            18 -> return showDeniedCreateOrderPanel(result)
            // The selected method already sits in secondArg, so it is passed straight through and
            // may be null.
            19 -> {
                ResultUtils.throwOnFailure(result)
                (firstArg as OrderServiceFragment).viewModel().onPaymentMethodSelected(secondArg as SelectedPaymentMethod?)
                return Unit
            }
            20 -> return updateOrderServiceItems(result)
            21 -> return openMethodFromIntent(result)
            22 -> return notifyMainThreadValue(result)
            23 -> return encryptWithPsk(result)
            24 -> return bindPaymentNumber(result)
            25 -> return observePhoneInput(result)
            26 -> return handlePhotoUploadState(result)
            27 -> return createFlowWrapper(result)
            28 -> return handleSignUpUploadState(result)
            else -> {
                // Kinds 29 and above and any negative kind land here. They build the same
                // ProducerFlow shape as kind 27, but from a SearchRequest and SuggestionsBlock
                // variant 7.
                val request = firstArg as SearchRequest
                ResultUtils.throwOnFailure(result)
                val block = SuggestionsBlock(secondArg as SuggestionsSource, request, null, 7)
                return ProducerFlow(block, 12)

            }
        }
    }
}

// what kinds 17 and 24 read, under the built names. 17 (the order panel's "whence" point, bWhenceMap):
// the from point rpvFrom, its card cvRoot, its address callback the comment action the card's click runs (DispatchLambda 14),
// the uid the tracker's userId(); 24: the payments panel's notice is its header row and text (bound, else unused).
private val FragmentOrderPanelBinding.routePointView get() = rpvFrom
private val com.priravik.feature.widget.RoutePointView.views get() = binding
private val AddPointViews.cardView get() = cvRoot
@Suppress("UNCHECKED_CAST")
private val com.priravik.feature.widget.RoutePointView.onAddressClick get() = commentAction as Function2<Any?, Any?, Any?>?
private val OrderTracker.userInfo get() = this
private fun OrderTracker.uid() = userId()
private val FragmentPaymentMethodsPanelBinding.noticeContainer get() = header
private val FragmentPaymentMethodsPanelBinding.noticeText get() = headerText
// kind 10's names (the driver chat's notifications): its messages are MessageStore's per chat (ChatMessage2), the
// text their body's content; the app id is AppInfoProvider's (the chat push's deep link root).
private val ChatMessageItem.content get() = body ?: MessageBody()
private val MessageBody.text get() = content ?: ""
private fun AppConfigImpl.applicationId() = appId
// kind 13's names (a changed list of payment methods re-picks the chosen one): the view model that selects a
// method is the service screen's OrderViewModel, its repository's state the selected item it holds (the R8 asStateFlow
// view hl1.b(..).a read as the state itself); a method's SBP accounts are its SBP bindings, a card's or an account's
// status its cardStatus.
private typealias PaymentSelectionViewModel = OrderViewModel
private typealias PaymentRepositoryImpl = OrderViewModel
private fun PaymentSelectionViewModel.selectPaymentMethod(method: PaymentMethod?) = selectPaymentMethod(method?.let { toPaymentMethodItem(it) })
private val PaymentSelectionViewModel.paymentRepository get() = this
private val PaymentRepositoryImpl.state get() = selectedPaymentMethod
private val PaymentMethodItem.selectedMethod get() = method
private val PaymentMethod.sbpAccounts get() = sbpBindings.filterIsInstance<SbpBinding>()
private val Any?.status: String? get() = when (this) { is BankCardDto -> cardStatus; is SbpBinding -> cardStatus; else -> null }
// kind 6's names (a command on the map's objects by id). The controller is the built MapController: its
// managers are its sources' UiCoordinators (markers MARKER_SOURCE, lines and routes the solid line source the built
// routes are drawn on, areas the circle source), put = putAndNotify, remove = removeEntry, objects = target; the
// commands are the built MarkerItem family (a circle is an area, an icon marker a marker) and RouteLines' line
// commands, by their tags; the building highlighter is buildingLayerGroup (ResourceHelper(map, fill, extrusion), the
// kind-6 slots one on: second..fourth its map and layers, fifth/sixth/ninth the db/osm id and colour caches); the
// location puck's switch is the HIDE_LOCATION_PUCK system parameter.
private typealias MapObjectsController = MapController
private typealias MapCommand = MarkerItem
private typealias MapMarker = MapIconMarker
private typealias AddAreaCommand = DrawCircleMarker
private typealias RemoveAreaCommand = RemoveCircleMarker
private typealias RemoveMarkerCommand = RemoveIconMarker
private typealias RemoveIntermittentMarkersCommand = RemoveIntermittentRouteMarkers
private val MapController.areaManager get() = pulseUpdater
private val MapController.lineManager get() = solidLineUpdater
private val MapController.routeManager get() = solidLineUpdater
private val MapController.buildingHighlighter get() = buildingLayerGroup
private val MapController.featureToggles get() = FeatureToggles
private fun FeatureToggles.Companion.isEnabled(feature: unnamed.Feature) = get(feature)
private fun UiCoordinator.put(value: Any?, id: String) = putAndNotify(value, id)
private fun UiCoordinator.remove(id: String) = removeEntry(id)
private val UiCoordinator.objects get() = target
private val MapIconMarker.id get() = tag
private val MapIconMarker.icon get() = iconFactory
private val MapIconMarker.width get() = widthPx
private val MapIconMarker.height get() = heightPx
private val MapLine.id get() = tag
private val MapCircleMarker.id get() = tag
private val AddLineCommand.shape get() = line
private val DrawCircleMarker.shape get() = marker
private val RemoveLineCommand.id get() = tag
private val RemoveCircleMarker.id get() = tag
private val RemoveIconMarker.id get() = tag
private val ResourceHelper.second get() = primary
private val ResourceHelper.third get() = secondary
private val ResourceHelper.fourth get() = tertiary
private var ResourceHelper.fifth
    get() = quaternary
    set(value) { quaternary = value }
private var ResourceHelper.sixth
    get() = quinary
    set(value) { quinary = value }
private var ResourceHelper.ninth
    get() = extra
    set(value) { extra = value }

/** inferred from kind 6's lines: a route, a marker, the rider's location and a building to light up, sent to the map. */
class AddRouteCommand(val route: MapLine) : MarkerItem
class RemoveRouteCommand(val id: String) : MarkerItem
class AddMarkerCommand(val marker: MapIconMarker) : MarkerItem
class UserLocationUpdate(val location: GeoPoint?)
class UpdateLocationCommand(val update: UserLocationUpdate) : MarkerItem
class BuildingHighlight(val location: GeoPoint, val color: Int)
class HighlightBuildingCommand(val highlight: BuildingHighlight) : MarkerItem
// kind 11's names (the driver chat's rows into its state, with the unread count): the view model is the driver
// chat's (its uiState the state flow it keeps), the state DriverChatState, a message its row ChatMessageUi, unread its isNew.
private val ChatMessage.isUnread get() = isNew

/** Kind 7's task: the order's refresh loop (BackgroundSyncTask's retry branch) in the continuation's call shape. */
@Suppress("UNUSED_PARAMETER")
private fun BackgroundSyncTask(sync: OrderViewModel2, completion: rd1?, caseIndex: Int) = BackgroundSyncTask(sync, caseIndex)

// kind 14's names on the order map: its view model's bottom inset, the inset applied as the map's bottom
// padding (updateMapPadding), the binding's progress view (pbMapProgress).
private fun OrderMapFragment.mapViewModel() = orderMapViewModel
private fun OrderMapFragment.applyBottomInset(inset: Float) = updateMapPadding(inset)
private val FragmentOrderMapBinding.progressView get() = pbMapProgress

/** kind 14's camera collector: each camera command the controller posts moves the fragment's camera. */
@Suppress("UNUSED_PARAMETER")
class CameraEventsCollector(private val fragment: OrderMapFragment, completion: rd1?, private val kind: Int) : suspend (Any?) -> Any? {
    override suspend fun invoke(event: Any?): Any? {
        fragment.moveCamera(event)
        return Unit
    }
}

// kinds 15 and 20's names: the services views (hidden in both layouts) by id; the service screen's content
// binding is its root's views (its fifth slot).
private val FragmentOrderPanelBinding.servicesContainer: android.view.View get() = root.findViewById(R.id.servicesContainer)
private val FragmentOrderPanelBinding.servicesShimmer get() = ServicesShimmerBinding(root.findViewById(R.id.servicesShimmer))
private val FragmentOrderPanelBinding.servicesList: android.view.View get() = root.findViewById(R.id.servicesList)
private val FragmentOrderServiceBinding.fifth get() = OrderServiceContentBinding(root)

/** a services list's state, its rows and whether they are still loading (kinds 15 and 20). */
data class ListState(val items: List<Any?>, val isLoading: Boolean)

/** the services list's shimmer (its root). */
class ServicesShimmerBinding(@JvmField val root: ShimmerPriravikLayout)

/** the service screen's services views (layout fragment_order_service's servicesContainer). */
class OrderServiceContentBinding(root: android.view.View) {
    @JvmField val servicesContainer: android.view.View = root.findViewById(R.id.servicesContainer)
    @JvmField val servicesShimmer = ServicesShimmerBinding(root.findViewById(R.id.servicesShimmer))
    @JvmField val servicesList: android.view.View = root.findViewById(R.id.servicesList)
}

/**
 * the fades' end steps of kind 15: variant 0 (the shimmer has faded out) fades the list in,
 * variant 1 (the list has faded in) has nothing left to do.
 */
class OrderPanelItemsAction(private val panel: OrderPanelFragment, private val listState: ListState, private val variant: Int) : Runnable {
    override fun run() {
        if (variant == 0) {
            ViewAnimations.fadeIn(panel.binding.servicesList, OrderPanelItemsAction(panel, listState, 1))
        }
    }
}

/** kind 20's, as OrderPanelItemsAction on the service screen's content. */
class OrderServiceItemsAction(private val fragment: OrderServiceFragment, private val listState: ListState, private val variant: Int) : Runnable {
    override fun run() {
        if (variant == 0) {
            ViewAnimations.fadeIn(
                fragment.binding.fifth.servicesList,
                OrderServiceItemsAction(fragment, listState, 1),
            )
        }
    }
}

// kind 5's names (inferred from its lines; nothing builds kind 5): the main screen's presenter as a city
// change drives it (the built MainScreenViewModel is no coroutine scope and holds none of these), its session source,
// and the tasks it launches, each running the presenter's step.
interface MainPresenter : CoroutineScope {
    fun logger()
    val backgroundJob: kotlinx.coroutines.Job
    val sessionRepository: Lazy<MainSessionSource>
    fun reset()
    fun runTask(variant: Int)
    fun applyCredentials(login: String?, token: String, secret: String?)
}

interface MainSessionSource {
    fun currentSession(): MainSession
}

interface MainSession {
    val token: String?
}

/** A city is active when it carries its service credentials. */
object CityInfoChecks {
    @JvmStatic
    fun isActive(city: UserLocation): Boolean = city.hasCredentials()
}

class MainPresenterTask(private val presenter: MainPresenter, completion: rd1?, private val variant: Int) :
    SuspendLambdaBase(2, completion), Function2<Any?, Any?, Any?> {
    override fun create(value: Any?, completion: rd1): rd1 = MainPresenterTask(presenter, completion, variant)
    override fun invoke(p1: Any?, p2: Any?): Any? = (create(p1, p2 as rd1) as MainPresenterTask).invokeSuspend(Unit)
    override fun invokeSuspend(result: Any?): Any? {
        ResultUtils.throwOnFailure(result)
        presenter.runTask(variant)
        return Unit
    }
}

class CredentialsTask(
    private val presenter: MainPresenter,
    private val login: String?,
    private val token: String,
    private val secret: String?,
    completion: rd1?,
) : SuspendLambdaBase(2, completion), Function2<Any?, Any?, Any?> {
    override fun create(value: Any?, completion: rd1): rd1 = CredentialsTask(presenter, login, token, secret, completion)
    override fun invoke(p1: Any?, p2: Any?): Any? = (create(p1, p2 as rd1) as CredentialsTask).invokeSuspend(Unit)
    override fun invokeSuspend(result: Any?): Any? {
        ResultUtils.throwOnFailure(result)
        presenter.applyCredentials(login, token, secret)
        return Unit
    }
}
