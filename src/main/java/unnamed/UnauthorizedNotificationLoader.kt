/*
 * Reads a JSON string stored under a fixed key in a lazily created source and decodes it into a
 * NotificationDto. It then maps that DTO into a PushUnauthorizedUser. It returns null when
 * decoding fails or every field comes out empty.
 */
package unnamed

import com.google.gson.Gson
import unnamed.LazyFactory.create as createLazy

public class UnauthorizedNotificationLoader(
    notificationSource: LocationSource
) {
    private val lazyValue: Lazy<ObjectListWrapper> = createLazy(NotificationSourceFactory(notificationSource, 2))

    public fun load(): PushUnauthorizedUser? {
        val notificationApi = lazyValue.value

        // Any exception thrown while decoding, such as one from malformed JSON, is caught by
        // runCatching and becomes null, so the method returns null.
        val dto = runCatching {
            Gson().fromJson<NotificationDto?>(
                notificationApi.getString("NOTIFICATION_FOR_UNAUTHORIZED_USER").textOrEmpty(),
                NotificationDtoType().type
            )
        }.getOrNull()

        val result = dto?.let {
            // Missing strings become empty, missing buttons become an empty list and a missing
            // priority becomes 0, so a DTO holding only priority 3 still gives a non-null result.
            PushUnauthorizedUser(
                title = it.title.orEmpty(),
                text = it.text.orEmpty(),
                imageUrl = it.footer.orEmpty(),
                buttons = it.buttons?.map { buttonDto ->
                    MessageButton(
                        text = buttonDto.key,
                        callbackId = buttonDto.value,
                        shouldPostFeedback = buttonDto.type,
                        url = buttonDto.url,
                        closesDialog = buttonDto.outside
                    )
                }.orEmpty(),
                delayHours = it.priority ?: 0,
            )
        }

        // An all-empty notification counts as no notification
        return if (result != PushUnauthorizedUser("", "", "", emptyList(), 0)) result else null
    }
}
