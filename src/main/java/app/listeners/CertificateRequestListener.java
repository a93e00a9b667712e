/*
 * Two callbacks: one passes the chosen Tag2, the other signals cancellation.
 */
package app.listeners;

import app.model.Tag2;

public interface CertificateRequestListener {

    void onTagSelected( Tag2 tag);
    void onCancel();

}
