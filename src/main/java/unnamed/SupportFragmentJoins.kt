package unnamed

import androidx.fragment.app.Fragment

/* The names AuthorizationFragment gives the ViewModelLazy producers (same shapes). */
typealias ApplicationHolder = FragmentProducer
typealias OwnerHolder<T> = OwnerProducer<T>

/** AuthorizationFragment's factory producer: FactoryProducer with the fragment first. */
fun OwnerFactoryProducer(fragment: Fragment, owner: Lazy<Any>, kind: Int): FactoryProducer = FactoryProducer(kind, fragment, owner)
