package unnamed

import unnamed.MenuEntry as BaseMenuItem

/**
 * Immutable value holder for the login menu's link items, a header notification and an Int flag,
 * with equality, hashing and toString over all three.
 */
internal class LoginMenu(
    val linkItems: List<BaseMenuItem>,
    val headerNotification: LoginHeaderNotification,
    val isSharedIntercityEnabled: Int,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoginMenu) return false

        return linkItems == other.linkItems && headerNotification == other.headerNotification && isSharedIntercityEnabled == other.isSharedIntercityEnabled
    }

    override fun hashCode(): Int {
        // Combines the three hashes in declaration order with multiplier 31, so the same items in
        // a different list order hash differently.
        var result = linkItems.hashCode()
        result = 31 * result + headerNotification.hashCode()
        result = 31 * result + isSharedIntercityEnabled.hashCode()
        return result
    }

    override fun toString(): String {
        return "LoginMenu(" + "linkItems=" + linkItems + ", " + "headerNotification=" + headerNotification + ", " + "isSharedIntercityEnabled=" + isSharedIntercityEnabled + ")"
    }
}
