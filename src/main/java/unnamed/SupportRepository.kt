package unnamed

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.pyaterochka.client.R

/**
 * SP id 185: NotificationScheduler (184) and PushMessageProcessor (257) take it lazily; the
 * scheduler posts its messages through [show].
 */
class SupportRepository(
    private val context: Context,
    analytics: LocationSource,
    imageLoader: LocationSource,
    linkHandler: LocationSource,
    accountRepository: LocationSource
) {
    /**
     * Posts the message on the messages channel ("1"): its header as title, its text as body. A tap
     * is the notification's action screen (NotificationActionActivity), which opens its deep link in
     * the app, or the app itself when it has none. The id is the uuid when that is a number, as
     * NotificationScheduler records it.
     */
    fun show(envelope: MessageEnvelope) {
        val params = envelope.pushParams
        // An empty push (neither header nor text) has nothing to show.
        if (params?.header.isNullOrBlank() && envelope.text.isBlank()) return
        val deeplink = params?.deeplink.orEmpty()
        val intent = Intent(context, com.priravik.feature.notification.ui.NotificationActionActivity::class.java)
            .setData(deeplink.takeIf { it.isNotBlank() }?.let(Uri::parse))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val id = envelope.uuid?.toIntOrNull() ?: envelope.uuid.hashCode()
        val contentIntent = PendingIntent.getActivity(context, id, intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        val notification = Notification.Builder(context, "1")
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(params?.header)
            .setContentText(envelope.text)
            .setStyle(Notification.BigTextStyle().bigText(envelope.text))
            .setContentIntent(contentIntent)
            .setAutoCancel(true)
            .build()
        context.getSystemService(NotificationManager::class.java)?.notify(id, notification)
    }
}
