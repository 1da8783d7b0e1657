package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.distinctUntilChanged

/** LiveData transformations the screens call by name (lifecycle-livedata's distinctUntilChanged). */
object DataTransforms {
    @JvmStatic
    fun <T> distinct(data: LiveData<T>): LiveData<T> = data.distinctUntilChanged()
}
