/*
 * Callback that hands one chosen Settings2 instance to the implementer.
 */
package app.listeners;

import app.model.Settings2;

public interface CertificatePickerListener {

    void certificatePickerFragmentSelected( Settings2 cert );

}
