/*
 * Delivers the result of an IntentSender launch by taking the oldest pending request from
 * manager.G and handing the result to the fragment that request names. It logs a warning and stops
 * when no request is waiting or no fragment matches.
 */
package unnamed;

import android.util.Log;

import androidx.fragment.app.Fragment;

public final class IntentSenderResultCallback implements ExecutionPolicy {
    public androidx.fragment.app.FragmentManager manager;

    @Override
    public void execute(Object input) {
        ActivityResult result = (ActivityResult)input;
        // Requests are taken first in, first out, so each result is paired with the earliest
        // request still pending. An empty queue gives null.
        PendingSenderRequest next = (PendingSenderRequest) manager.G.pollFirst();
        if (next == null) {
            Log.w("FragmentManager", "No IntentSenders were started for " + this);
            return;
        }
        String who = next.who;
        int requestCode = next.requestCode;
        Fragment f = manager.c.c(who);
        if (f == null) {
            Log.w("FragmentManager", "Intent Sender result delivered for unknown Fragment " + who);
        } else {
            f.onActivityResult(requestCode, result.resultCode, result.data);
        }
    }
}
