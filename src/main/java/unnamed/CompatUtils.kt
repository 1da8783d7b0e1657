/*
 * Gives one call form for reading Parcelable extras by class from a Bundle or an Intent,
 * delegating to BundleUtils and IntentCompat. It also turns a Flow into LiveData through
 * FlowLiveData.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.core.content.IntentCompat
import androidx.lifecycle.LiveData
import kotlinx.coroutines.flow.Flow

/** Typed extras on every API level, and a view model's flow as LiveData. */
object CompatUtils {
    @JvmStatic
    fun <T : Parcelable> getParcelable(bundle: Bundle?, key: String, cls: Class<T>): T? =
        BundleUtils.getParcelable(bundle, key, cls)

    @JvmStatic
    fun <T : Parcelable> getParcelableArrayList(bundle: Bundle?, key: String, cls: Class<T>): ArrayList<T?>? =
        BundleUtils.getParcelableArrayList(bundle, key, cls)

    /**
     * IntentCompat uses the class-checked lookup on newer API levels and the older untyped lookup
     * before them.
     */
    @JvmStatic
    fun <T : Parcelable> getParcelableExtra(intent: Intent, key: String, cls: Class<T>): T? =
        IntentCompat.getParcelableExtra(intent, key, cls)

    @JvmStatic fun <T> asLiveData(flow: Flow<T>): LiveData<T> = FlowLiveData.asLiveData(flow)
}
