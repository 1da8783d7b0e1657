/*
 * The members of ApiClient2 that nothing in the tree calls (no caller by name or by their
 * signatures) and whose service and result types stand nowhere in the tree (a feature outside the
 * first commit), moved here verbatim (18:00 DECISION 2). Left out of the build (see the README's
 * list of pending files). s19/infra-a2: getDeviceSettings, fetchAuthToken, sendRequest, fetchTransactionId,
 * validateCode and loadStatus are back in ApiClient2; s21/loginmisc: fetchAccountInfo; s27/tcp: loadTariffs.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import unnamed.Success as ResultSuccess
import unnamed.Failure as ResultFailure
import java.time.Instant
import java.util.Date

// class ApiClient2:
    fun groupByDate(items: List<FeedbackItem>): List<ChatMessage> = buildList {
        // The first item is compared with the epoch, so it gets a date header unless it falls on
        // that same day.
        val epoch = Date.from(Instant.ofEpochMilli(0L))
        val now = Date.from(Instant.now())
        // -1 means no last-read id and disables the unread marker.
        val lastReadId = if ((serviceLazy.value as ChatReadState).hasLastRead.get()) {
            (serviceLazy.value as ChatReadState).lastReadId.get()
        } else {
            -1L
        }
        // Set after the last read message so the next unread one gets a marker.
        var afterLastRead = false

        items.forEachIndexed { index, item ->
            val curr = item.toChatMessage()
            val date = curr.date
            val isRead = curr.isRead
            val next = items.getOrNull(index + 1)?.toChatMessage()
            val prev = items.getOrNull(index - 1)?.toChatMessage()
            val prevDate = prev?.date ?: epoch

            var addedDate = false
            // A header goes before the first item of each day; today's day uses DateToday without
            // a date.
            if (!isSameDay(date, prevDate)) {
                if (isSameDay(date, now)) {
                    add(ChatMessage.EMPTY.copy(type = MenuType.DateToday))
                } else {
                    add(ChatMessage.EMPTY.copy(type = MenuType.Date, date = date))
                }
                addedDate = true
            }
            // The marker appears only when the item directly after the last-read one is unread.
            if (afterLastRead && !isRead) {
                add(ChatMessage.EMPTY.copy(type = MenuType.UnreadMarker))
            }
            val type = curr.type
            if (type == MenuType.Regular) {
                // A neighbour groups with this item only if it is also Regular, has the same read
                // state, and no date header was just added.
                val prevType = if (prev == null || isRead != prev.isRead ||
                    prev.type != MenuType.Regular || addedDate
                ) null else prev.type
                val nextType = if (next == null || isRead != next.isRead ||
                    next.type != MenuType.Regular || addedDate
                ) null else next.type
                add(
                    curr.copy(
                        position = when {
                            // Three same-day read Regular items come out as First, Middle, Last;
                            // an isolated one is Single.
                            type == prevType && type == nextType -> BubblePosition.Middle
                            type != prevType && type != nextType -> BubblePosition.Single
                            type != prevType -> BubblePosition.First
                            else -> BubblePosition.Last
                        },
                    ),
                )
            } else {
                add(curr)
            }
            // This is recomputed on every item, so it stays true for one step only, and never
            // after the final item.
            afterLastRead = lastReadId != -1L && curr.id == lastReadId && index != items.size - 1
        }
    }

    /**
     * Compares calendar fields of the default time zone, so items are split at local midnight.
     */
    private fun isSameDay(first: Date, second: Date): Boolean =
        first.year == second.year && first.month == second.month && first.date == second.date
