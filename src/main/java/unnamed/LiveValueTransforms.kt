package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.map

/** androidx's Transformations.map in the static form PinCodeViewModel calls it. */
object LiveValueTransforms {
    @JvmStatic
    fun <X, Y> map(source: LiveData<X>, transform: (X) -> Y): LiveData<Y> = source.map(transform)
}
