/*
 * Forwards an activity result's request code, result code and Intent data.
 */
package app.listeners;

import android.content.Intent;

public interface JalvoLiaResultListener {

    void onJalvoLiaResult( int requestCode, int resultCode, Intent data );

}
