package k1;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

import app.phenotype.PhenotypeClient;

/**
 * Builder that hands the client settings and callbacks to PhenotypeClient; the obj argument is not
 * used.
 */
final class h_2 extends Api.AbstractClientBuilder {
    h_2() {
    }

    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object obj, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        return new PhenotypeClient(context, looper, clientSettings, connectionCallbacks, onConnectionFailedListener);
    }
}
