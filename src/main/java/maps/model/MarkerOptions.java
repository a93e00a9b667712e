/*
 * Marker settings that can be written to and read from a Parcel in the SafeParcel format.
 * writeToParcel emits fields 2 to 15 and 17 to 21, and MarkerOptionsCreator reads the same ids
 * back. The package-private constructor then turns the icon and info-window binders back into
 * objects. The icon travels as the binder of its IObjectWrapper handle, and the info-window View
 * is wrapped with ObjectWrapper.
 */
package maps.model;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

public class MarkerOptions extends AbstractSafeParcelable {

    /**
     * Used by the Parcelable machinery to rebuild instances via MarkerOptionsCreator.
     */
    @NonNull
    public static final Parcelable.Creator<MarkerOptions> CREATOR = new MarkerOptionsCreator();
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptorWrapper icon;
    /**
     * The default anchor (0.5, 1.0) is the horizontal centre of the image's bottom edge, in
     * fractions of the icon's size.
     */
    private float anchorU = 0.5F;
    private float anchorV = 1.0F;
    private boolean draggable;
    private boolean visible = true;
    private boolean flat = false;
    private float rotation = 0.0F;
    /**
     * The default info-window anchor (0.5, 0.0) is the horizontal centre of the top edge.
     */
    private float infoWindowAnchorU = 0.5F;
    private float infoWindowAnchorV = 0.0F;
    private float alpha = 1.0F;
    private float zIndex;
    private int markerType = 0;
    private View infoWindow;
    private int priority;
    private String tag;
    private float elevation;

    public MarkerOptions() {
    }

    public float getRotation() {
        return this.rotation;
    }

    public String getSnippet() {
        return this.snippet;
    }

    public String getTitle() {
        return this.title;
    }

    public float getZIndex() {
        return this.zIndex;
    }

    public boolean isDraggable() {
        return this.draggable;
    }

    public boolean isFlat() {
        return this.flat;
    }

    public boolean isVisible() {
        return this.visible;
    }

    /**
     * Null is rejected with IllegalArgumentException; the method returns this so calls can be
     * chained.
     */
    public MarkerOptions setPosition(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        } else {
            this.position = position;
            return this;
        }
    }

    public final int getPriority() {
        return this.priority;
    }

    public float getAlpha() {
        return this.alpha;
    }

    public float getAnchorU() {
        return this.anchorU;
    }

    public float getAnchorV() {
        return this.anchorV;
    }

    public float getInfoWindowAnchorU() {
        return this.infoWindowAnchorU;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // beginObjectHeader reserves space for the object's length; finishObjectHeader fills it in
        // from start once all fields are written.
        int start = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeParcelable(out, 2, this.getPosition(), flags, false);
        SafeParcelWriter.writeString(out, 3, this.getTitle(), false);
        SafeParcelWriter.writeString(out, 4, this.getSnippet(), false);
        BitmapDescriptorWrapper i = this.icon;
        // A missing icon is written as a null binder, and the constructor turns a null binder back
        // into a null icon.
        SafeParcelWriter.writeIBinder(out, 5, i == null ? null : i.getDelegate().asBinder(), false);
        SafeParcelWriter.writeFloat(out, 6, this.getAnchorU());
        SafeParcelWriter.writeFloat(out, 7, this.getAnchorV());
        SafeParcelWriter.writeBoolean(out, 8, this.isDraggable());
        SafeParcelWriter.writeBoolean(out, 9, this.isVisible());
        SafeParcelWriter.writeBoolean(out, 10, this.isFlat());
        SafeParcelWriter.writeFloat(out, 11, this.getRotation());
        SafeParcelWriter.writeFloat(out, 12, this.getInfoWindowAnchorU());
        SafeParcelWriter.writeFloat(out, 13, this.getInfoWindowAnchorV());
        SafeParcelWriter.writeFloat(out, 14, this.getAlpha());
        SafeParcelWriter.writeFloat(out, 15, this.getZIndex());
        SafeParcelWriter.writeInt(out, 17, this.markerType);
        // The info-window View crosses as a binder wrapping the View object; the constructor
        // unwraps it on the reading side.
        SafeParcelWriter.writeIBinder(out, 18, ObjectWrapper.wrap(this.infoWindow).asBinder(), false);
        SafeParcelWriter.writeInt(out, 19, this.priority);
        SafeParcelWriter.writeString(out, 20, this.tag, false);
        SafeParcelWriter.writeFloat(out, 21, this.elevation);
        SafeParcelWriter.finishObjectHeader(out, start);
    }

    public float getInfoWindowAnchorV() {
        return this.infoWindowAnchorV;
    }

    public LatLng getPosition() {
        return this.position;
    }

    /**
     * Called by MarkerOptionsCreator with the values read from a parcel, in that order. Binders
     * are converted back through IObjectWrapper.Stub.asInterface; a null info-window handle leaves
     * infoWindow null.
     */
    MarkerOptions(LatLng position, String title, String snippet, IBinder iconBinder, float anchorU, float anchorV,
                  boolean draggable, boolean visible, boolean flat, float rotation, float infoWindowAnchorU,
                  float infoWindowAnchorV, float alpha, float zIndex, int markerType, IBinder infoWindowBinder,
                  int priority, String tag, float elevation) {
        this.position = position;
        this.title = title;
        this.snippet = snippet;
        if (iconBinder == null) {
            this.icon = null;
        } else {
            this.icon = new BitmapDescriptorWrapper(IObjectWrapper.Stub.asInterface(iconBinder));
        }

        this.anchorU = anchorU;
        this.anchorV = anchorV;
        this.draggable = draggable;
        this.visible = visible;
        this.flat = flat;
        this.rotation = rotation;
        this.infoWindowAnchorU = infoWindowAnchorU;
        this.infoWindowAnchorV = infoWindowAnchorV;
        this.alpha = alpha;
        this.zIndex = zIndex;
        this.priority = priority;
        this.markerType = markerType;
        IObjectWrapper windowHandle = IObjectWrapper.Stub.asInterface(infoWindowBinder);
        this.infoWindow = windowHandle == null ? null : (View) ObjectWrapper.unwrap(windowHandle);
        this.tag = tag;
        this.elevation = elevation;
    }
}
