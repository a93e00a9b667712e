/*
 * Callbacks for document rows: every method receives the row position, covering the reject reason,
 * the file, details, sharing, the description and sending.
 */
package app.listeners;

public interface DocumentsAdapterViewListener {

    void documentAdapterListenerViewRejectReasonClicked(int position);
    void documentsAdapterListenerViewFileButtonClicked(int position);
    void documentsAdapterListenerViewDetailsButtonClicked(int position);
    void documentsAdapterListenerShareFileButtonClicked(int position);
    void documentsAdapterListenerDescriptionClicked(int position);
    void documentsAdapterListenerSendFileButtonClicked(int position);

}
