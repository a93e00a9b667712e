/*
 * Row-action callbacks for a document list, each given the clicked row's position;
 * onDocumentAction is a generic action next to the specific view, sign, send, reject and share
 * ones.
 */
package app.listeners;

public interface DocumentsAdapterListener {

    void documentsAdapterListenerViewFileButtonClicked(int position);
    void documentsAdapterListenerDescriptionClicked(int position);
    void documentsAdapterListenerSignButtonClicked(int position);
    void documentsAdapterListenerSendFileButtonClicked(int position);
    void documentsAdapterListenerRejectButtonClicked(int position);
    void documentsAdapterListenerShareButtonClicked(int position);
    void onDocumentAction( int position );

}
