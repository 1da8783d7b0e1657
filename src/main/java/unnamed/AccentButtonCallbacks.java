/*
 * onAction ignores actionId and branches only on the kind fixed at construction: kind 8 casts
 * target to the enroll fragment and runs the biometric check, kind 28 casts target to the adapter
 * and passes item to its extra callback, and any other kind does nothing. The two-argument
 * constructor leaves item null, which fits kind 8 because only kind 28 reads item.
 */
package unnamed;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import com.priravik.priravik.feature.biometrics.BiometricEnrollFragment;
import com.pyaterochka.client.R;

/**
 * A TextAccentButton's section click, by kind: 8 is BiometricEnrollFragment's enroll button; 28 is
 * MultiTypeAdapter's accent cancel-action button, which hands its action on as the plain button
 * does (SwitchClickListener 9).
 */
public final class AccentButtonCallbacks implements SectionCallbacks {
    private final int kind;
    private final Object target;
    private final Object item;

    public AccentButtonCallbacks(int kind, Object target, Object item) {
        this.kind = kind;
        this.target = target;
        this.item = item;
    }

    public AccentButtonCallbacks(Object target, int kind) {
        this(kind, target, null);
    }

    @Override
    public void onAction(int actionId) {
        if (kind == 8) {
            enroll((BiometricEnrollFragment) target);
        } else if (kind == 28) {
            ((kotlin.jvm.functions.Function1) ((MultiTypeAdapter) target).extra).invoke(item);
        }
    }

    /**
     * With no biometric enrolled (11) the device's enrollment opens (BiometricEnrollAction 1);
     * otherwise the prompt asks for one, its success and failure going to BiometricEnrollAction 2
     * and 3.
     */
    private static void enroll(final BiometricEnrollFragment fragment) {
        // The check asks only about strong biometrics, the same class the prompt below allows.
        int status = fragment.getViewModel().getFeatureConfig().getManager().getValue()
                .canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG);
        // Only the none-enrolled status takes the enrollment path; every other status, including
        // other error codes, reaches the prompt.
        if (status == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) {
            new BiometricEnrollAction(fragment, 1).invoke();
            return;
        }
        // Callbacks run on the main executor, so each BiometricEnrollAction is invoked on the UI
        // thread.
        BiometricPrompt prompt = new BiometricPrompt(fragment,
                ContextCompat.getMainExecutor(fragment.requireContext()),
                new BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                        new BiometricEnrollAction(fragment, 2).invoke();
                    }

                    // A rejected fingerprint or face keeps the prompt open because
                    // onAuthenticationFailed is not overridden; only a terminal error, such as the
                    // user pressing Cancel, reaches action 3.
                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        new BiometricEnrollAction(fragment, 3).invoke();
                    }
                });
        // BiometricPrompt requires negative button text whenever device credentials are not among
        // the allowed authenticators, so the Cancel label is mandatory here.
        prompt.authenticate(new BiometricPrompt.PromptInfo.Builder()
                .setTitle(fragment.getString(R.string.login_biometric_unlock))
                .setNegativeButtonText(fragment.getString(R.string.Cancel))
                .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                .build());
    }
}
