/*
 * Abstract base that takes on the Parcelable.Creator contract without implementing any of its
 * methods.
 */
package unnamed;

import android.os.Parcelable;

public abstract class ParcelableCreatorBase implements Parcelable.Creator {
}
