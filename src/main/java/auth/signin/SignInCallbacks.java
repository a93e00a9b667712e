/*
 * Binder interface that receives the CheckResponse which SignInCallbacksStub decodes from incoming
 * code 8 calls.
 */
package auth.signin;

import android.os.IInterface;

public interface SignInCallbacks extends IInterface {

    void onSignInResult(CheckResponse checkResponse);
}
