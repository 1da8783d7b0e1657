package unnamed

import android.content.Context
import android.widget.Toast
import java.io.File

/** Shows the string [messageId] as a short toast (an error the screen can't show otherwise). */
fun showErrorToast(messageId: Int, context: Context) {
    Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show()
}

/** Deletes [directory] with everything in it. */
fun deleteDirectory(directory: File): Boolean = directory.deleteRecursively()
