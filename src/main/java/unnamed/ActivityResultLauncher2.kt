package unnamed

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

/** A screen's launcher of an intent for a result (PaymentAccountActivity's launchers). */
typealias ActivityResultLauncher2 = ActivityResultLauncher<Intent>
