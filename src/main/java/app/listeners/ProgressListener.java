/*
 * Callback that receives a progress value as an int; its scale is set by the caller.
 */
package app.listeners;

public interface ProgressListener {
    
    void onProgress( int progress );

}
