/*
 * SearchWaitViewModel.showOfferDialog, moved verbatim (DECISION 2, s8-trip): nothing calls it (CancelReasonsPanel
 * observes offer, but no file calls showOfferDialog), and its reads stand nowhere (TaggedHolder.isWaitMoreAvailable,
 * AppInfoProvider.canShowWallpaper). Left out of the build.
 */
package unnamed

class SearchWaitViewModelLeftOut {
    suspend fun showOfferDialog(
        offerUrl: String?,
        offerHeader: String?,
        offerDescription: String?,
        dialogCode: String?,
    ) {
        // While trip is null, the check uses id 0. When "wait more" is available, the offer
        // arguments are ignored and a fixed dataset is shown.
        val isWaitMore = toastDelayer.isWaitMoreAvailable(trip?.id ?: 0L)
        if (isWaitMore) {
            // The image URL is empty when the wallpaper cannot be shown.
            val wallpaperUrl = if (!appInfo.canShowWallpaper()) {
                ""
            } else {
                Uri.parse(
                    "android.resource://" + (appInfo as AndroidAppInfo).packageName() + "/2131231517"
                ).toString()
            }
            val customDataset = CancelReasonsHeaderDataset(
                iconUrl = wallpaperUrl,
                title = context.getStringById(R.string.WaitDriverOfferTitle),
                subtitle = context.getStringById(R.string.WaitDriverOfferDescriptionAlternative),
                button = context.getStringById(R.string.WaitDriverOfferButtonCancelOrder),
                type = OfferType.WaitMore,
                additionalData = null,
            )
            if (Looper.getMainLooper().isCurrentThread) {
                _offer.setValue(customDataset)
            } else {
                _offer.postValue(customDataset)
            }
        } else {
            val dataset = CancelReasonsHeaderDataset(
                iconUrl = offerUrl,
                title = offerHeader ?: "",
                subtitle = offerDescription ?: "",
                button = when (dialogCode) {
                    OfferType.IncreasePrice.getCode() -> context.getStringById(R.string.speedUpSearch)
                    OfferType.AddDestinationPoint.getCode() -> context.getStringById(R.string.specify)
                    else -> null
                },
                type = when (dialogCode) {
                    OfferType.IncreasePrice.getCode() -> OfferType.IncreasePrice
                    OfferType.AddDestinationPoint.getCode() -> OfferType.AddDestinationPoint
                    else -> null
                },
                additionalData = when (dialogCode) {
                    // For speed-up, the action is the trip's first "SPEED_UP_SEARCH" dialog. For a
                    // destination point, it is the trip id. Both are null until the trip has
                    // loaded.
                    OfferType.IncreasePrice.getCode() -> trip?.servicesDialogs?.firstOrNull {
                        it.dialogCode == "SPEED_UP_SEARCH"
                    }
                    OfferType.AddDestinationPoint.getCode() -> trip?.id
                    else -> null
                },
            )
            if (Looper.getMainLooper().isCurrentThread) {
                _offer.setValue(dataset)
            } else {
                _offer.postValue(dataset)
            }
        }
    }
}
