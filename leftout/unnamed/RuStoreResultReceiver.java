/*
 * Turns an integer result code into a FinishResult, then reports it to a callback chosen by
 * state.kind. Each kind has its own split between failure and success and its own exception type.
 * CANCELED is always reported as success, never as a failure.
 */
package unnamed;

import android.os.Bundle;
import android.os.ResultReceiver;

import kotlin.Unit;

import ru.rustore.sdk.appupdate.errors.RuStoreInstallException;
import ru.rustore.sdk.core.exception.RuStoreOutdatedException;
import ru.rustore.sdk.review.errors.RuStoreReviewStartException;

public final class RuStoreResultReceiver extends ResultReceiver {
    public final ResultState state;

    @Override
    public final void onReceiveResult(int resultCode, Bundle resultData) {
        // Known codes map to shared ResultCode constants. Any other code becomes an UnknownResult
        // that keeps the raw number; for example, code 7 gives UnknownResult(7).
        super.onReceiveResult(resultCode, resultData);
        FinishResult result;
        switch(resultCode) {
            case -1:
                result = ResultCode.SUCCESS;
                break;
            case 0:
                result = ResultCode.CANCELED;
                break;
            case 2:
                result = ResultCode.OUTDATED;
                break;
            case 9901:
                result = ResultCode.BLOCKED;
                break;
            case 9902:
                result = ResultCode.FAILED;
                break;
            default:
                result = new UnknownResult(resultCode);
                break;
        }

        // Kind decides the failure exception and the success payload. Kinds 0 and 2 pass the
        // result message on success, while kind 1 and all others pass Unit.INSTANCE.
        switch(this.state.kind) {
            case 0:
                // For kind 0, OUTDATED counts as an install failure together with BLOCKED, FAILED
                // and unknown codes.
                if (result instanceof UnknownResult || result.equals(ResultCode.BLOCKED)
                        || result.equals(ResultCode.FAILED) || result.equals(ResultCode.OUTDATED)) {
                    this.state.callback.fail(new RuStoreInstallException(result.getMessage()));
                    break;
                }
                if (result.equals(ResultCode.CANCELED) || result.equals(ResultCode.SUCCESS)) {
                    this.state.callback.succeed(result.getMessage());
                }
                break;
            case 1:
                // Only kind 1 separates OUTDATED out and fails with RuStoreOutdatedException. It
                // does this before the general failure check.
                if (result.equals(ResultCode.OUTDATED)) {
                    this.state.callback.fail(new RuStoreOutdatedException());
                    break;
                }
                if (result instanceof UnknownResult || result.equals(ResultCode.BLOCKED)
                        || result.equals(ResultCode.FAILED)) {
                    this.state.callback.fail(new RuStoreInstallException(result.getMessage()));
                    break;
                }
                if (result.equals(ResultCode.SUCCESS) || result.equals(ResultCode.CANCELED)) {
                    this.state.callback.succeed(Unit.INSTANCE);
                }
                break;
            case 2:
                if (result instanceof UnknownResult || result.equals(ResultCode.BLOCKED)
                        || result.equals(ResultCode.FAILED) || result.equals(ResultCode.OUTDATED)) {
                    this.state.callback.fail(new RuStoreInstallException(result.getMessage()));
                    break;
                }
                if (result.equals(ResultCode.CANCELED) || result.equals(ResultCode.SUCCESS)) {
                    this.state.callback.succeed(result.getMessage());
                }
                break;
            default:
                // For any kind other than 0, 1 or 2, every non-success outcome fails with
                // RuStoreReviewStartException, and no message is carried.
                if (result instanceof UnknownResult || result.equals(ResultCode.BLOCKED)
                        || result.equals(ResultCode.FAILED) || result.equals(ResultCode.OUTDATED)) {
                    this.state.callback.fail(new RuStoreReviewStartException());
                    break;
                }
                if (result.equals(ResultCode.CANCELED) || result.equals(ResultCode.SUCCESS)) {
                    this.state.callback.succeed(Unit.INSTANCE);
                }
                break;
        }
    }

    public RuStoreResultReceiver(ResultState state) {
        // With a null Handler, onReceiveResult runs on whichever thread delivers the result
        // instead of being posted to a looper.
        super(null);
        this.state = state;
    }
}
