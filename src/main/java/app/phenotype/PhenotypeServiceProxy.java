package app.phenotype;

import android.os.IBinder;

import com.google.android.gms.internal.phenotype.zzb;

/**
 * Proxy of the remote phenotype service, used when the service lives in another process.
 */
final class PhenotypeServiceProxy extends BinderInterfaceBase implements zzb {

    /**
     * This descriptor must match the remote service's interface name, or calls are refused.
     */
    PhenotypeServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.phenotype.internal.IPhenotypeService");
    }
}
