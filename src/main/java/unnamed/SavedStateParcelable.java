/*
 * Marker type for Parcelable saved state; it adds no members to Parcelable.
 */
package unnamed;

import android.os.Parcelable;

public interface SavedStateParcelable extends Parcelable {}
