package maps;

import maps.d_2;

public interface OnCameraChangeListener {
    /**
     * Receives the d_2.a_2 value for each camera change.
     */
    void onCameraChange(d_2.a_2 value);
}
