/*
 * Suspending extensions that run a DefaultBottomSheetDialog's primary or secondary callback.
 */
package unnamed

import com.priravik.feature.dialog.ui.DefaultBottomSheetDialog

internal suspend fun DefaultBottomSheetDialog.invokePrimaryCallback() {
    primaryCallback.invoke(null)
}

internal suspend fun DefaultBottomSheetDialog.invokeSecondaryCallback() {
    secondaryCallback.invoke(null)
}
