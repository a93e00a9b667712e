/*
 * Two callbacks from a file preview: it was closed, or its button pressed.
 */
package app.listeners;

public interface DocumentsFilePreviewListener {

    void documentsFilePreviewFragmentClosed();
    void documentsFilePreviewFragmentButtonClicked();

}
