/*
 * The cases of SuspendLambdaDispatcher whose types stand nowhere in the tree (EventA, Item, RawResult,
 * ItemB-ItemG, ItemK-ItemN, ColorSource, DisplaySource, ChatUiState) and that no built path constructs
 * (18:00 DECISION 2: ResumeDispatcher is built only as 2, 6 (ScopedStateHolder, OptionsAdapter) and 24-26
 * (CountProvider), which reach cases 20-22 alone), moved here verbatim from emit; the when gets an added
 * `else -> Unit`. Left out of the build. Cases 2, 4 and 5 (their mappers found in the tree) are back in
 * SuspendLambdaDispatcher (s17/order-b). s24/ord: the filter cases 0, 6-9, 18-24, 27, 28 (their element types written as
 * marker interfaces, FilteredElementTypes.kt) and the else (ChatUiState = DriverChatState, its text the input's) are
 * back in SuspendLambdaDispatcher, and so is 13 (DisplaySource = ChatDisplayInfoDto, fromDisplaySource = CommonUtils2's
 * toDisplayInfo); here stay the three mapping cases whose mappers (BundleUtils.convert, GeoUtils.mapRawResult/
 * mapColorSource) have no body anywhere (emit holds `1, 3, 12 -> Unit` in their place).
 */
package unnamed

import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector


            // Erasure leaves the element type unchecked here, so a wrong element type fails only
            // when the mapper receives it.
            1 -> { val mx = value as List<Item>; val mx2 = mx.map { BundleUtils.convert(it) }; delegate.emit(mx2) }
            3 -> { val ih = value as RawResult; val v = GeoUtils.mapRawResult(ih); val mx = Success(v); delegate.emit(mx) }
            12 -> { val da = value as ColorSource?; val mx = da?.let { GeoUtils.mapColorSource(it) }; delegate.emit(mx) }
