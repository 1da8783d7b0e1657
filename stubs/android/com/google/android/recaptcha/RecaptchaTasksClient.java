/* Stand-in for recaptcha (not served): reCAPTCHA is a sign-in service that can't be reached here,
 * so every token request fails; the app's code then goes on without app verification. */
package com.google.android.recaptcha;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class RecaptchaTasksClient {
    public Task<String> executeTask(RecaptchaAction action) {
        return Tasks.forException(new IllegalStateException("reCAPTCHA is not available: " + action.getAction()));
    }
}
