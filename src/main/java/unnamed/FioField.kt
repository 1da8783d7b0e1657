package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** One name field handed to FioPanel: its text, error and whether it is shown, required, editable. */
@Parcelize
data class FioField(
    val value: String?,
    val error: String = "",
    val editable: Boolean = true,
    val required: Boolean = false,
    val visible: Boolean = true,
) : Parcelable
