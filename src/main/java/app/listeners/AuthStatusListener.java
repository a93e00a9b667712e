/*
 * Callback that receives a Notice together with a Settings2.Status2 value.
 */
package app.listeners;

import app.model.Notice;
import app.model.Settings2;

public interface AuthStatusListener {

    void onAuthStatusChanged( Notice notice, Settings2.Status2 status );

}
