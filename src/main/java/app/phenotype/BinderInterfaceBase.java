/*
 * Base for binder-backed service interfaces: asBinder returns the IBinder given to the
 * constructor, which also takes a descriptor string.
 */
package app.phenotype;

import android.os.IBinder;
import android.os.IInterface;

public abstract class BinderInterfaceBase implements IInterface {

    private final IBinder binder;
    private final String descriptor;

    protected BinderInterfaceBase(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return this.binder;
    }
}
