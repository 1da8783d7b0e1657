package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The service point chosen for a route point, handed back as the "service_point" extra
 * (AddressSelectionViewModel's result, EditTripResultHandler); nothing in the tree sets or reads
 * its contents yet.
 */
@Parcelize
class ServicePoint : Parcelable
