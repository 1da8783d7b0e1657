package unnamed

import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import unnamed.OrderParamsResponseDto
import unnamed.DriverChatState as ChatUiState
import unnamed.ChatDisplayInfoDto

/**
 * Collector that filters or maps each value, depending on [caseIndex], before passing it on to [delegate].
 */
class SuspendLambdaDispatcher(
    val delegate: FlowCollector<Any?>,
    val caseIndex: Int
) : FlowCollector<Any?> {

    /**
     * Any caseIndex above 28 falls through to the ChatUiState branch. The casting branches throw
     * ClassCastException on an unexpected type, and null when the target type is non-null.
     */
    override suspend fun emit(value: Any?) {
        when (caseIndex) {
            // Empty and whitespace-only strings are dropped.
            10 -> { val mx = value as String; if (!mx.isBlank()) { delegate.emit(value) } else Unit }
            11 -> { val uo = value as OrderData; val next_mx = Unit; delegate.emit(next_mx) }
            // The original Number is forwarded, not the Long; -1 is dropped.
            14 -> { val me = value as Number; val me2 = me.toLong(); if (me2 != -1L) { delegate.emit(value) } else Unit }
            // The delay runs after the downstream emit returns, so the next upstream value waits
            // at least 5 s.
            15 -> { val l = value as Number; val l2 = l.toLong(); delegate.emit(l2); delay(5000L.milliseconds) }
            16 -> { val me = value as Number; val me2 = me.toLong(); if (me2 != -1L) { delegate.emit(value) } else Unit }
            17 -> { val l = value as Number; val l2 = l.toLong(); delegate.emit(l2); delay(10000L.milliseconds) }
            25 -> { val mx = value as String; if (!mx.isBlank()) { delegate.emit(value) } else Unit }
            26 -> { if (value is MarkNotificationShown) delegate.emit(value) }
            2 -> { val wf = value as CallbackRef; val it = SettingKeyFactory.create(wf); delegate.emit(it) }
            // A null response is forwarded as null instead of being dropped.
            4 -> { val rx = value as OrderParamsResponseDto?; val mx = rx?.let { BadgeUtils.fromResponse(it) }; delegate.emit(mx) }
            5 -> { val list = value as List<PaymentMethod>; val next = list.map { PaymentMethodMapper.map(it) }; delegate.emit(next) }
            0 -> { if (value is EventA) delegate.emit(value) }
            6 -> { if (value is ItemB) delegate.emit(value) }
            7 -> { if (value is ItemC) delegate.emit(value) }
            8 -> { if (value is ItemD) delegate.emit(value) }
            9 -> { if (value is ItemE) delegate.emit(value) }
            18 -> { if (value is ItemF) delegate.emit(value) }
            19 -> { if (value is ItemG) delegate.emit(value) }
            23 -> { if (value is ItemK) delegate.emit(value) }
            24 -> { if (value is ItemL) delegate.emit(value) }
            27 -> { if (value is ItemM) delegate.emit(value) }
            28 -> { if (value is ItemN) delegate.emit(value) }
            20 -> { if (value is ItemH) delegate.emit(value) }
            21 -> { if (value is ItemI) delegate.emit(value) }
            22 -> { if (value is ItemJ) delegate.emit(value) }
            13 -> { val xc = value as ChatDisplayInfoDto?; val next = xc?.let(CommonUtils2::fromDisplaySource); delegate.emit(next) }
            // Erasure leaves the element type unchecked here, so a wrong element type fails only
            // when the mapper receives it.
            1 -> { val mx = value as List<Item>; val mx2 = mx.map { BundleUtils.convert(it) }; delegate.emit(mx2) }
            3 -> { val ih = value as RawResult; val v = GeoUtils.mapRawResult(ih); val mx = Success(v); delegate.emit(mx) }
            12 -> { val da = value as ColorSource?; val mx = da?.let { GeoUtils.mapColorSource(it) }; delegate.emit(mx) }
            else -> { val th = value as ChatUiState; delegate.emit(th.text) }
        }
    }
}

/** The mappers cases 2, 4 and 5 call, under their names: a socket message as its envelope, the order
 * parameters' answer as its code info (BadgeUtils' one answer mapper), a payment method as its DTO. */
private fun SettingKeyFactory.Companion.create(message: CallbackRef) = toMessageEnvelope(message)
private fun BadgeUtils.fromResponse(response: OrderParamsResponseDto) = toCodeInfo(response)
private fun PaymentMethodMapper.map(method: PaymentMethod) = toDto(method)

/** The else case's chat state (ChatUiState = DriverChatState, as SuspendActionContinuation 11 joins it): its text is the input's. */
private val ChatUiState.text get() = inputText

/** Kind 13's mapper: CommonUtils2's one display mapper, a chat's count and messages from the backend's DTO ChatDisplayInfoDto. */
private fun CommonUtils2.Companion.fromDisplaySource(source: ChatDisplayInfoDto) = with(CommonUtils2) { source.toDisplayInfo() }
