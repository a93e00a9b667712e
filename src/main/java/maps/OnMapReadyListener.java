/*
 * Callback interface that is handed a GoogleMapWrapper through onMapReady.
 */
package maps;

public interface OnMapReadyListener {

    void onMapReady(GoogleMapWrapper map);

}
