/*
 * Single no-argument callback that reports one button click to the implementer.
 */
package app.listeners;

public interface DocumentDopkListener {

    void documentDOPKFragmentListenerButtonClicked();

}
