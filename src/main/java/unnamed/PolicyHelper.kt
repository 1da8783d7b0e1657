package unnamed

/** Keeps a VPN warning policy to the known ones: 0 none, 1 soft, 2 hard; any other value counts as 0. */
class PolicyHelper {
    fun resolvePolicy(value: Int, key: String): Int = if (value in 0..2) value else 0
}
