package maps;

import com.google.android.gms.maps.MapsInitializer;

public interface OnCameraChangeListener {
    /**
     * Receives the MapsInitializer.Renderer value for each camera change.
     */
    void onCameraChange(MapsInitializer.Renderer value);
}
