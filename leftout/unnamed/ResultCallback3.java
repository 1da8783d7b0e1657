/*
 * Handles the results of four auth calls, with kind picking the response type: 0 a sign-in, 1 a
 * user, 2 a token and any other value an account response. On success a non-empty pendingToken
 * goes to the listener as a pending result; otherwise the tokens go to the AuthFlowHandler, with
 * this callback passed along. Every error message, whatever the kind, becomes a failure built by
 * DialogFactory.createError.
 */
package unnamed;

import android.text.TextUtils;

public final class ResultCallback3 implements ApiResultCallback {
    /**
     * Must match the response class passed to onSuccess, since each branch casts to its own type.
     */
    public final int kind;
    public final AuthResultListener listener;
    public final AuthFlowHandler handler;

    public ResultCallback3(AuthFlowHandler authFlowHandler, AuthResultListener authResultListener, int i) {
        this.kind = i;
        this.listener = authResultListener;
        this.handler = authFlowHandler;
    }

    @Override
    public final void onSuccess(ApiResponse apiResponse) {
        boolean isEmpty;
        switch (this.kind) {
            case 0:
                PendingSignInResponse signInResponse = (PendingSignInResponse) apiResponse;
                // TextUtils.isEmpty is true for null as well as "", so a missing pending token
                // falls through to token processing.
                isEmpty = TextUtils.isEmpty(signInResponse.pendingToken);
                AuthResultListener listener1 = this.listener;
                if (!isEmpty) {
                    listener1.onPendingResult(new ValueTriple(signInResponse.pendingToken, signInResponse.pendingItems, null));
                    return;
                }
                // Passes Boolean.FALSE where kinds 1 and 2 pass the response's isNewUser flag.
                this.handler.processTokens(new TokenBundle(signInResponse.expiresIn, signInResponse.accessToken, signInResponse.refreshToken), null, null, Boolean.FALSE, null, listener1, this);
                return;
            case 1:
                PendingUserResponse userResponse = (PendingUserResponse) apiResponse;
                isEmpty = TextUtils.isEmpty(userResponse.pendingToken);
                AuthResultListener listener2 = this.listener;
                if (!isEmpty) {
                    listener2.onPendingResult(new ValueTriple(userResponse.pendingToken, userResponse.pendingItems, null));
                    return;
                }
                this.handler.processTokens(new TokenBundle(userResponse.expiresIn, userResponse.accessToken, userResponse.refreshToken), null, null, userResponse.isNewUser, null, listener2, this);
                return;
            case 2:
                // Token responses have no pending step and always go to processTokens.
                TokenResponse tokenResponse = (TokenResponse) apiResponse;
                this.handler.processTokens(new TokenBundle(tokenResponse.expiresIn, tokenResponse.accessToken, tokenResponse.refreshToken), null, null, tokenResponse.isNewUser, null, this.listener, this);
                return;
            default:
                PendingAccountResponse accountResponse = (PendingAccountResponse) apiResponse;
                isEmpty = TextUtils.isEmpty(accountResponse.pendingToken);
                AuthResultListener listener3 = this.listener;
                if (!isEmpty) {
                    // Only the account kind fills the third slot of the triple, using
                    // toPendingInfo().
                    listener3.onPendingResult(new ValueTriple(accountResponse.pendingToken, accountResponse.pendingItems, accountResponse.toPendingInfo()));
                    return;
                } else {
                    // Hands the whole account response to processResponse instead of building a
                    // TokenBundle.
                    AuthFlowHandler.processResponse(this.handler, accountResponse, listener3, this);
                    return;
                }
        }
    }

    @Override
    public final void onError(String str) {
        switch (this.kind) {
            case 0:
                this.listener.onFailure(DialogFactory.createError(str));
                return;
            case 1:
                this.listener.onFailure(DialogFactory.createError(str));
                return;
            case 2:
                this.listener.onFailure(DialogFactory.createError(str));
                return;
            default:
                this.listener.onFailure(DialogFactory.createError(str));
                return;
        }
    }
}
