/*
 * Single no-argument callback fired for the adapter's add button.
 */
package app.listeners;

public interface CertificatesAdapterListener {

    void certificatesAdapterAddButtonClicked();

}
