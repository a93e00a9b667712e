/*
 * Callback that reports the new boolean state after a toggle.
 */
package app.listeners;

public interface ToggleListener {
    void onToggled( boolean state );
}
