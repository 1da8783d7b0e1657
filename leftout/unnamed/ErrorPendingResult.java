package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

public final class ErrorPendingResult extends BasePendingResult {
    public final Status status;

    public ErrorPendingResult(Status status) {
        super(null);
        this.status = status;
    }

    @Override
    public final ApiResult a(Status failure) {
        return this.status;
    }
}
