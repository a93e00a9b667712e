/*
 * Callback that reports the index of a selection as an int.
 */
package app.listeners;

public interface SelectionListener {
    void onSelected( int index );
}
