package unnamed

import android.content.Context
import android.media.AudioManager

/** The ringer state the driver-arrival alert respects. */
object SoundUtils {
    /** Whether the phone's ringer is silent (no vibration either). */
    @JvmStatic
    fun isSilentMode(context: Context): Boolean =
        context.getSystemService(AudioManager::class.java)?.ringerMode == AudioManager.RINGER_MODE_SILENT
}
