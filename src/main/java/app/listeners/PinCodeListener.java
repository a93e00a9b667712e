/*
 * Callback that receives the entered PIN as a String.
 */
package app.listeners;

public interface PinCodeListener {

    void pinCodeEntered( String pin );

}
