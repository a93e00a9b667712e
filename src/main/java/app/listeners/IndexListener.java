/*
 * Callback that reports a chosen index as an int.
 */
package app.listeners;

public interface IndexListener {
    void onIndexSelected( int index );
}
