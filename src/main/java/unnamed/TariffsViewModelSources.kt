package unnamed

/*
 * TariffsViewModel's constructor types that no file holds under any name; the view
 * model calls only CategoryVisibilityRule.isVisible (refreshTariffs); the others hold nothing.
 */

/** Which orders show the tariff categories (the category view's visibility rule): every order, as nothing narrows it. */
class CategoryVisibilityRule {
    @Suppress("UNUSED_PARAMETER")
    fun isVisible(order: OrderData) = true
}

/** How long the tariffs screen waits on its loads. */
class TimeoutPolicy
