/*
 * Connects to the phenotype service through GmsClient. It supplies the service descriptor, the
 * intent action that starts the service and the minimum service APK version, and turns the bound
 * IBinder into a service interface. If the binder belongs to the same process, its local object is
 * used directly; otherwise calls go through a PhenotypeServiceProxy.
 */
package app.phenotype;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.internal.phenotype.zzb;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public final class PhenotypeClient extends GmsClient {

    public PhenotypeClient(Context context,
                           Looper lifecycleThread,
                           ClientSettings clientSettings,
                           GoogleApiClient.ConnectionCallbacks connectionCallbacks,
                           GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {

        super(context, lifecycleThread, 51, clientSettings, connectionCallbacks, connectionFailedListener);
    }

    @Override
    protected final String getServiceDescriptor() {
        return "com.google.android.gms.phenotype.internal.IPhenotypeService";
    }

    @Override
    protected final String getStartServiceAction() {
        return "com.google.android.gms.phenotype.service.START";
    }

    @Override
    public final int getMinApkVersion() {
        return 11925000;
    }

    @Override
    protected final IInterface createServiceInterface(IBinder service) {
        // A null binder yields a null interface instead of a proxy around nothing.
        if (service == null) {
            return null;
        }

        // The string must match getServiceDescriptor; queryLocalInterface only returns the
        // in-process object registered under that exact descriptor.
        IInterface localInterface = service.queryLocalInterface("com.google.android.gms.phenotype.internal.IPhenotypeService");
        // A local object that is not a zzb falls back to the proxy, the same as a remote binder.
        return (localInterface instanceof zzb) ? (zzb) localInterface : new PhenotypeServiceProxy(service);
    }
}
