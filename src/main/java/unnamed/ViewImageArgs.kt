package unnamed

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of ViewImageActivity (the livechat graph's view-image destination puts the file id under "file_id").
 */
data class ViewImageArgs(val fileId: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ViewImageArgs {
            bundle.setClassLoader(ViewImageArgs::class.java.classLoader)
            val fileId = requireNotNull(bundle.getString("file_id")) { "Required argument \"file_id\" is missing" }
            return ViewImageArgs(fileId)
        }
    }
}
