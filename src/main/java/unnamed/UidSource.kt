package unnamed

import android.os.Parcelable

/**
 * Whose uid a screen reports (PhoneAuthHelper.getUid): OrderToken for the current order's guid, or
 * a keyed source. Each kind is parcelled with its screen's arguments.
 */
interface UidSource : Parcelable
