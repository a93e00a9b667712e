/*
 * Parcelable passed to SignInServiceProxy.startSignIn, holding a version code and an
 * accountAccessor that writeToParcel flattens with SafeParcelWriter.
 */
package auth.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import com.google.android.gms.common.internal.zat;

/**
 * Carries a version code and an accountAccessor of type zat as fields 1 and 2;
 * the creator below must use the same ids.
 */
public final class ResolveAccountResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ResolveAccountResponse> CREATOR = new ResolveAccountResponseCreator();
    final int versionCode;
    final zat accountAccessor;

    /**
     * The constructor is package-private and both fields are final, so a built response never
     * changes.
     */
    ResolveAccountResponse(int versionCode, zat accountAccessor) {
        this.versionCode = versionCode;
        this.accountAccessor = accountAccessor;
    }

    @Override
    public final void writeToParcel(Parcel p, int flags) {
        int formatStart = SafeParcelWriter.beginObjectHeader(p);
        SafeParcelWriter.writeInt(p, 1, this.versionCode);
        // The nested accountAccessor is written with the caller's flags inside this object's
        // header.
        SafeParcelWriter.writeParcelable(p, 2, this.accountAccessor, flags, false);
        SafeParcelWriter.finishObjectHeader(p, formatStart);
    }
}
