/*
 * Handles results from activities launched by the trip editor, with mode choosing the handling.
 * Mode 0 launches an edit-trip coroutine when the result is OK. Any other mode reads an address, a
 * service point and a point index from the returned intent. It then launches a task that updates
 * that point's address, or its service point when the index is 1. Results that are not OK, or that
 * carry no usable value, do nothing.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcelable;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.priravik.priravik.feature.edittrip.EditTripActivity;

public final class EditTripResultHandler implements ActivityResultCallback<ActivityResult> {
    public final int mode;
    public final EditTripActivity activity;

    public EditTripResultHandler(EditTripActivity editTripActivity, int i) {
        this.mode = i;
        this.activity = editTripActivity;
    }

    @Override
    public final void onActivityResult(ActivityResult obj) {
        Parcelable parcelable;
        Parcelable parcelable2;
        Address address;
        ServicePoint servicePoint;
        switch (this.mode) {
            case 0:
                ActivityResult activityResult = (ActivityResult) obj;
                int i = EditTripActivity.classMarker;
                // -1 is Activity.RESULT_OK, so a cancelled result (0) launches nothing.
                if (activityResult.getResultCode() == -1) {
                    EditTripActivity editTripActivity = this.activity;
                    CoroutineLauncher.launch(editTripActivity, null, null, new EditTripCoroutine(editTripActivity, null, 3), 3);
                    return;
                }
                return;
            default:
                ActivityResult activityResult2 = (ActivityResult) obj;
                int i2 = EditTripActivity.classMarker;
                if (activityResult2.getResultCode() == -1) {
                    Intent intent = activityResult2.getData();
                    // getData may return null, so each extra falls back to null, or to -1 for the
                    // index, instead of throwing.
                    if (intent != null) {
                        parcelable2 = (Parcelable) IntentExtras.getParcelableCompat(intent, "address", ParcelableRouteAddress.class);
                    } else {
                        parcelable2 = null;
                    }
                    ParcelableRouteAddress parcelableRouteAddress = (ParcelableRouteAddress) parcelable2;
                    if (parcelableRouteAddress != null) {
                        address = parcelableRouteAddress.address;
                    } else {
                        address = null;
                    }
                    if (intent != null) {
                        parcelable = (Parcelable) IntentExtras.getParcelableCompat(intent, "service_point", ServicePoint.class);
                    } else {
                        parcelable = null;
                    }
                    servicePoint = (ServicePoint) parcelable;
                    // -1 marks a missing point index, and both checks below treat it as no point.
                    int intExtra = intent != null ? intent.getIntExtra("point", -1) : -1;
                    EditTripActivity editTripActivity2 = this.activity;
                    // The address branch wins. If the index is 0 or more and an address is
                    // present, any service point is ignored. Example: point=1 carrying both an
                    // address and a service point launches only UpdatePointAddressTask.
                    if (intExtra > -1 && address != null) {
                        CoroutineLauncher.launch(editTripActivity2, null, null, new UpdatePointAddressTask(editTripActivity2, intExtra, address, null), 3);
                        return;
                    } else if (servicePoint != null && intExtra == 1) {
                        CoroutineLauncher.launch(editTripActivity2, null, null, new UpdateServicePointTask(editTripActivity2, intExtra, servicePoint, null, 0), 3);
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
