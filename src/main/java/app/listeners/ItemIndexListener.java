/*
 * Callback that reports a selected item's int index to the implementer.
 */
package app.listeners;

public interface ItemIndexListener {
    void onItemIndexSelected( int index );
}
