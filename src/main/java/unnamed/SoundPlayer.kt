package unnamed

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import javax.inject.Provider
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Plays one notification sound at a time (TrackingService's soundManager: the waiting sound while
 * the driver waits). The sound's file comes from CommonUtils2.getNotificationSoundUri.
 */
class SoundPlayer(val context: Context, val settingsProvider: Provider<AppInfoProvider>) : CoroutineScope {

    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.IO

    /** The sound last started; null once stopped. */
    @Volatile
    var currentSound: NotificationKind? = null

    private var player: MediaPlayer? = null

    fun getAudioManager(): AudioManager? = context.getSystemService(AudioManager::class.java)

    /** The player, made on first use. */
    @Synchronized
    fun getMediaPlayer(): MediaPlayer? {
        if (player == null) player = runCatching { MediaPlayer() }.getOrNull()
        return player
    }

    fun mediaPlayer(): MediaPlayer? = player

    fun isPlaying(): Boolean = runCatching { player?.isPlaying == true }.getOrDefault(false)

    @Synchronized
    fun release() {
        player?.release()
        player = null
    }

    fun reset() {
        currentSound = null
    }

    /** Stops what plays, then plays [sound] once (TripSuspendTask 5: a failed audio focus request doesn't stop it); a failure is logged. */
    fun play(sound: NotificationKind) {
        launch {
            stopNow()
            @Suppress("UNCHECKED_CAST")
            runCatching { (TripSuspendTask(this@SoundPlayer, sound, null, 5) as suspend CoroutineScope.() -> Any?).invoke(this) }
                .exceptionOrNull()?.let { AppLog.logError(this@SoundPlayer, it) }
        }
    }

    fun stop() {
        launch { stopNow() }
    }

    /** The first commit's stop (MultiCaseContinuation 11): a playing sound stopped, the player released, no sound current. */
    private fun stopNow() {
        MultiCaseContinuation(this, null, 11).invokeSuspend(Unit)
    }
}
