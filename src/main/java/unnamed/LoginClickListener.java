package unnamed;

import android.view.View;

import com.priravik.priravik.feature.login.LoginActivity;

public final class LoginClickListener implements View.OnClickListener {
    public final int mode;
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity loginActivity, int i) {
        this.mode = i;
        this.activity = loginActivity;
    }

    @Override
    public final void onClick(View view) {
        androidx.activity.ComponentActivity host = this.activity;
        switch (this.mode) {
            case 0:
                int requestCodeNone = LoginActivity.requestCodeNone;
                host.getOnBackPressedDispatcher().onBackPressed();
                return;
            default:
                int requestCodeNone2 = LoginActivity.requestCodeNone;
                host.getOnBackPressedDispatcher().onBackPressed();
                return;
        }
    }
}
