package unnamed

import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.priravik.feature.debt.ui.DebtInfoPanel

/** DebtInfoPanelCallback 0's icon request: once it ends the panel shows [info], with the icon when it loaded. */
class ImageLoadCallback(
    private val panel: DebtInfoPanel,
    private val data: DebtImageData,
    private val info: DebtInfo,
    kind: Int,
) : ImageRequest.Listener {
    override fun onSuccess(request: ImageRequest, result: SuccessResult) = panel.showDebtInfo(result.drawable, info)

    override fun onError(request: ImageRequest, result: ErrorResult) = panel.showDebtInfo(null, info)
}
