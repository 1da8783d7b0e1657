package unnamed

import androidx.lifecycle.MutableLiveData

/** An Int value a screen observes, starting at [initial] (TripDetailViewModel's first and second states). */
class IntState(initial: Int) : MutableLiveData<Int>(initial)
