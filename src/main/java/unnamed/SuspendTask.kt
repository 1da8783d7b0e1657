/*
 * Suspend helpers that each drive one async step: posting a name and phone for an id and parsing
 * the JSON reply, running a delayed dialog action, checking an auth code and saving credentials,
 * loading cards into shared state, and sending a segment followed by its route. None keeps state
 * of its own. Each reads its collaborators from the object passed in and, where needed, writes
 * results back to it. Failures are mostly turned into fallback values or callbacks rather than
 * thrown.
 */
package unnamed

import unnamed.ContactRequestOwner
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialogFragment
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.coroutines.cancellation.CancellationException
import kotlin.time.Duration.Companion.seconds

/**
 * Отправляет имя и телефон для указанного id и разбирает ответ сервера.
 * При ошибке разбора возвращается пустой ответ.
 */
suspend fun fetchRequest(owner: ContactRequestOwner, id: Int, name: String, number: String): ApiResponseBase {
    val server = owner.api.value
    val method = HttpMethod.POST
    val router = owner.router.value
    // The id goes into the endpoint's path template through String.format, so it only appears in
    // the URL if the template has a string placeholder for it.
    val url = router.buildUrl(Endpoints.contact.path.format(id.toString()))
    val request = Request2(
        method = method,
        url = url,
        query = linkedMapOf("name" to name, "phone" to number),
        headers = Endpoints.contact.headers
    )
    val record = server.sendRequest(request, 0)
    // The inner runCatching logs a Gson failure and yields null. The outer one also turns a
    // failure while reading the body into null, so every parse problem reaches the fallback below.
    val parsed = runCatching {
        val body = record.body
        val result = runCatching {
            JsonUtils.gson.fromJson<ApiResponseBase>(body, object : TypeToken<ApiResponseBase>() {}.type)
        }
        result.exceptionOrNull()?.let { GsonHelper.logError(it) }
        result.getOrNull()
    }.getOrNull()
    // Any null outcome, whether from a parse failure or from Gson returning null, becomes
    // ApiResponseBase(0).
    return parsed ?: ApiResponseBase(0)
}

/**
 * Ждёт заданное число секунд, вызывает t() у диалога и выполняет onFinished на главном потоке.
 * Ошибки игнорируются, кроме отмены корутины.
 */
suspend fun showDelayedDialog(delaySeconds: Int, fragment: AppCompatDialogFragment, onFinished: suspend () -> Unit) {
    // A throw in any step skips the rest, so if t() fails, onFinished never runs.
    runCatching {
        delay(delaySeconds.seconds)

        fragment.t()
        withContext(Dispatchers.Main) { onFinished() }
    }.onFailure { throwable ->
        if (throwable is CancellationException) {
            // runCatching also catches coroutine cancellation, so it is rethrown here to keep
            // cancellation working. Every other error is dropped.
            throw throwable
        }
    }
}

/**
 * Через заданную задержку проверяет код; при успехе сохраняет учётные данные
 * с телефоном (только цифры) и полученным токеном.
 */
suspend fun checkAuthCode(delaySeconds: Int, controller: AuthController, phone: String, code: String, onError: ErrorCallback) {
    // The delay is in milliseconds, so a delaySeconds of 3 waits 3000 ms. The Long multiplication
    // keeps large values from overflowing Int.
    delay(delaySeconds * 1000L)
    val result = controller.authRepository.sendCode(phone, code)
    // Any result other than Success gives a null response and status, which leads to the
    // onError branch below.
    val response = (result as? Success)?.data as CodeCheckResponse?
    val error = response?.status

    // ErrorCallRequired hands the same phone and code to the controller for a later check and
    // skips the error callback.
    if (error is ErrorCallRequired) {
        controller.scheduleRetryCheck(phone, code)
        return
    }

    if (error !is ErrorCodeRequired) {
        onError.invoke()
        return
    }

    // The !! holds because reaching here requires the status to be an ErrorCodeRequired instance,
    // which a null response cannot supply.
    val token = response!!.token
    if (token.isBlank()) {
        onError.invoke()
        return
    }

    val user = controller.user
    // Credentials start from the current user when one is set, otherwise from the loader.
    val value = if (user != null) user.toCredentials() else controller.credentialsLoader.load()

    // Only ASCII digits are kept, so "+1 (555) 010-0000" becomes "15550100000".
    val digits = StringBuilder()
    for (symbol in phone) {
        if (symbol in '0'..'9') {
            digits.append(symbol)
        }
    }
    val copy = value.copy(phone = digits.toString(), token = token)
    controller.settingsRepository.updateSettings(copy, "manual")
}

/**
 * Загружает карты для способа оплаты из аргументов (-1, если его нет)
 * и атомарно записывает результат в состояние.
 */
suspend fun loadPaymentMethod(intent: Bundle, fragment: PaymentMethodViewModel) {
    val method = intent.getParcelableCompat("payment_method", PaymentMethodDto::class.java)
    // A missing or null parcel gives methodId -1, which is still passed to fetchCards.
    val methodId = method?.id ?: -1
    val state = fragment.mapFlow
    // This is an optimistic update. The fetch repeats until the state is unchanged between reading
    // it and writing the result, so a concurrent write triggers another fetchCards call instead of
    // being silently overwritten.
    while (true) {
        val current = state.value
        val result = fragment.cardRepository.fetchCards(methodId)
        if (state.compareAndSet(current, result)) {
            break
        }
    }
}

/**
 * Добавляет сегмент, затем последовательно отправляет его и маршрут.
 */
suspend fun sendPayload(
    subject: SegmentCollector,
    valueA: Int,
    valueB: String,
    sender: RouteSender,
    valueC: String,
    valueD: String
) {
    // The three calls run strictly in order. If one throws, the later ones do not run.
    subject.addSegment(valueB)
    sender.sendSegment(valueA, valueB)
    sender.sendRoute(valueA, valueC, valueD)
}
