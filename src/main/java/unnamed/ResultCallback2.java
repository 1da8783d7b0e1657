/*
 * Callback contract for a response object, an integer error code, or a success Bundle.
 */
package unnamed;

import android.os.Bundle;

public interface ResultCallback2 {
    void onResponse(CallbackResult response);

    void onFailure(int errorCode);

    void onSuccess2(Bundle data);
}
