package unnamed

data class RoutePointItem(
   var title: String? = null,
   var routePoint: RoutePoint? = null,
   var isLoaderActive: Boolean = false,
   var canDeletePoint: Boolean = false,
   var isVisible: Boolean = false,
   var canAddNextPoint: Boolean = false,
   var isDisabled: Boolean = false
) {
   override fun toString(): String {
      return "RouteAdapterItem(title=" + title +
         ", routePoint=" + routePoint +
         ", isLoaderActive=" + isLoaderActive +
         ", canDeletePoint=" + canDeletePoint +
         ", isVisible=" + isVisible +
         ", canAddNextPoint=" + canAddNextPoint +
         ", isDisabled=" + isDisabled + ")"
   }

   /** The tariff's settings for this point (its meet-point hint; RoutePointItems.build). */
   var settings: RoutePointMeta? = null

   // What TripTextFormatter.buildRoutePointItems sets on an item: its point (routePoint), focus, selection,
   // a comment asked for in place of the skipped empty point after it, a delivery point.
   var point: RoutePoint? get() = routePoint
      set(value) { routePoint = value }
   var isFocused: Boolean = false
   var isSelected: Boolean = false
   var needsComment: Boolean = false
   var isDeliveryPoint: Boolean = false
}
