/*
 * Per-row callbacks from a document list: each row action passes the row's adapter position, so
 * implementers look the document up by that index; only the add action takes no argument.
 */
package app.listeners;

public interface DocumentsAdapterFullListener {

    void documentsAdapterListenerViewFileButtonClicked(int position);
    void documentsAdapterListenerViewDetailsButtonClicked(int position);
    void documentsAdapterListenerDescriptionClicked(int position);
    void documentsAdapterListenerShareButtonClicked(int position);
    void documentsAdapterListenerSignButtonClicked(int position);
    void documentAdapterListenerAcceptButtonClicked(int position);
    void documentsAdapterListenerRejectButtonClicked(int position);
    void documentsAdapterAddButtonClicked();

}
