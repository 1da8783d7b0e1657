package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One runtime permission the start-up asks for (SplashScreen builds the list, PermissionsWizardActivity
 * shows it page by page): its name, the texts and picture of its page, and whether it can't be skipped.
 */
@Parcelize
data class PermissionItem(
    val permission: String,
    val info: PermissionInfo,
    val isRequired: Boolean,
) : Parcelable {
    companion object
}

/** The page of one permission: picture, title, description, and the texts once denied. */
@Parcelize
data class PermissionInfo(
    val logoResId: Int,
    val titleResId: Int,
    val descriptionResId: Int,
    val deniedDescriptionResId: Int,
    val dontAskAnymoreDescriptionResId: Int,
) : Parcelable
