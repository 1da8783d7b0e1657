package unnamed

/**
 * A settings key that carries its default value (DebugManagerAvailable: false). Subclasses are
 * singletons equal by type. mask is the decompiled default-arguments mask, which picks nothing.
 */
abstract class ValueKey(@JvmField val defaultValue: Any?, mask: Int)
