/*
 * The cases of SuspendLambdaDispatcher whose types stand nowhere in the tree (EventA, Item, RawResult,
 * ItemB-ItemG, ItemK-ItemN, ColorSource, DisplaySource, ChatUiState) and that no built path constructs
 * (18:00 DECISION 2: ResumeDispatcher is built only as 2, 6 (ScopedStateHolder, OptionsAdapter) and 24-26
 * (CountProvider), which reach cases 20-22 alone), moved here verbatim from emit; the when gets an added
 * `else -> Unit`. Left out of the build. Cases 2, 4 and 5 (their mappers found in the tree) are back in
 * SuspendLambdaDispatcher (s17/order-b).
 */
package unnamed

import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector


            0 -> { if (value is EventA) delegate.emit(value) }
            // Erasure leaves the element type unchecked here, so a wrong element type fails only
            // when the mapper receives it.
            1 -> { val mx = value as List<Item>; val mx2 = mx.map { BundleUtils.convert(it) }; delegate.emit(mx2) }
            3 -> { val ih = value as RawResult; val v = GeoUtils.mapRawResult(ih); val mx = Success(v); delegate.emit(mx) }
            6 -> { if (value is ItemB) delegate.emit(value) }
            7 -> { if (value is ItemC) delegate.emit(value) }
            8 -> { if (value is ItemD) delegate.emit(value) }
            9 -> { if (value is ItemE) delegate.emit(value) }
            12 -> { val da = value as ColorSource?; val mx = da?.let { GeoUtils.mapColorSource(it) }; delegate.emit(mx) }
            13 -> { val xc = value as DisplaySource?; val next = xc?.let(CommonUtils2::fromDisplaySource); delegate.emit(next) }
            18 -> { if (value is ItemF) delegate.emit(value) }
            19 -> { if (value is ItemG) delegate.emit(value) }
            23 -> { if (value is ItemK) delegate.emit(value) }
            24 -> { if (value is ItemL) delegate.emit(value) }
            27 -> { if (value is ItemM) delegate.emit(value) }
            28 -> { if (value is ItemN) delegate.emit(value) }
            else -> { val th = value as ChatUiState; delegate.emit(th.text) }

            // s6-order-b (DECISION 2): cases 20-22 (ItemH-ItemJ): nowhere in the tree; nothing constructs these kinds
            // (ResumeDispatcher's 24-26, their only builder, are unbuilt and left out too); 2, 4 and 5 are back in
            // SuspendLambdaDispatcher (s17/order-b)
            20 -> { if (value is ItemH) delegate.emit(value) }
            21 -> { if (value is ItemI) delegate.emit(value) }
            22 -> { if (value is ItemJ) delegate.emit(value) }
