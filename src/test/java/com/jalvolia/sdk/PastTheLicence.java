package com.jalvolia.sdk;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * Tests of a face flow begin behind the SDK's licence check, which the stand-in always refuses
 * (@Config(shadows = PastTheLicence.class)): the app's init request goes through the stand-in, so
 * through the app's processor and server, and once the server has answered, the app's own callback
 * is handed an instance, as a valid reply would hand it. A failed request stays REQUEST_ABORTED.
 */
@Implements(JalvoLiaSDK.class)
public class PastTheLicence {

    @Implementation
    protected static void initializeWithSessionRequest(Context context, String token,
            JalvoLiaSessionRequestProcessor processor, JalvoLiaSDK.InitializeCallback callback) {
        reflector(Sdk.class).initializeWithSessionRequest(context, token, processor,
                new JalvoLiaSDK.InitializeCallback() {
                    @Override
                    public void onSuccess(JalvoLiaSDKInstance instance) {
                        callback.onSuccess(instance);
                    }

                    @Override
                    public void onError(JalvoLiaInitializationError error) {
                        if (error == JalvoLiaInitializationError.REJECTED_BY_SERVER) {
                            callback.onSuccess(new JalvoLiaSDKInstance());
                        } else {
                            callback.onError(error);
                        }
                    }
                });
    }

    @ForType(JalvoLiaSDK.class)
    interface Sdk {

        @Static
        @Direct
        void initializeWithSessionRequest(Context context, String token,
                JalvoLiaSessionRequestProcessor processor, JalvoLiaSDK.InitializeCallback callback);
    }
}
