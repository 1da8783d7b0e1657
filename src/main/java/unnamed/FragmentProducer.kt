package unnamed

/**
 * The owner producers of a fragment's ViewModelLazy (RecreateOptionsDialog): over the fragment
 * itself it yields the fragment (kind 4); over another producer it yields what that one yields
 * (kind 5, the view model store owner).
 */
class FragmentProducer(private val target: Any, private val kind: Int) : () -> Any {
    override fun invoke(): Any = if (target is Function0<*>) target.invoke()!! else target
}
