/*
 * CommonUtils2's companion members that nothing in the tree calls, moved here verbatim so that the
 * rest compiles: withEmptyDefaults (StringTripleDto, DefaultedStrings), toDisplayInfo
 * (ChatDisplayInfoDto, ChatDisplayInfo), buildItemsForList (TripUi) and dispatchSuspending
 * (ActionDispatcher.dispatch, BadgeTextProvider), over names declared
 * nowhere. Left out of the build (see the README's list).
 */
package unnamed

import unnamed.OptionScreen as ScreenType

        fun StringTripleDto.withEmptyDefaults(): DefaultedStrings = DefaultedStrings(
            first.orEmpty(),
            second.orEmpty(),
            third.orEmpty()
        )

        /**
         * A missing count becomes 0 and missing messages become ChatMessage.EMPTY, so the result
         * holds no nulls.
         */
        fun ChatDisplayInfoDto.toDisplayInfo(): ChatDisplayInfo = ChatDisplayInfo(
            count ?: 0,
            primary?.toChatMessage() ?: ChatMessage.EMPTY,
            secondary?.toChatMessage() ?: ChatMessage.EMPTY
        )

        fun OrderStatus.buildItemsForList(
            scope: String,
            tariff: TaxiTariff?
        ): List<RoutePoint> {
            // Only TripUi yields points; any other status gives an empty list.
            return when (val status = this) {
                is TripUi -> {
                    val rideStatus = status
                    rideStatus.routeEx.mapIndexedTo(arrayListOf()) { index, it ->
                        val tariffRouteItem = tariff?.getRouteItem(index)
                        // Route items come from the tariff argument, not from the status.
                        if (tariffRouteItem != null) {
                            when (tariffRouteItem.type) {
                                "delivery" -> {
                                    val firstOrNull = rideStatus.advancedDeliveryInfo
                                    tariffRouteItem.summary = firstOrNull?.text
                                    val options = rideStatus.getVisibleOptions(false)
                                    val deliveryOptions =
                                        options?.filterByScreen(ScreenType.DELIVERY_SCREEN)
                                    val extraNotesOpt = deliveryOptions
                                        ?.filter { option ->
                                            val text = option.displayText
                                            text != null && !text.isBlank()
                                        }
                                        ?.joinToString(
                                            separator = "\r\n",
                                            transform = ServiceTextTransform(scope, 11)
                                        )
                                    tariffRouteItem.setExtraText(extraNotesOpt)
                                    RoutePoint(tariffRouteItem, null)
                                }

                                else -> {
                                    val address = it?.toAddress()
                                    RoutePoint(
                                        meta = tariffRouteItem,
                                        pointData = address
                                    )
                                }
                            }
                        } else {
                            val address = it?.toAddress()
                            RoutePoint(meta = null, pointData = address)
                        }
                    }
                }

                else -> emptyList()
            }
        }


        suspend fun dispatchSuspending(
            dispatcher: ActionDispatcher,
            action: String
        ) {
            dispatcher.dispatch(action, BadgeTextProvider(16))
        }

        // s7-start-b: no reader (SharedHolder stands nowhere)
        val SHARED_HOLDER = SharedHolder(1)
}
