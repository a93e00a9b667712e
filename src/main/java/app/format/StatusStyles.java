/*
 * Chooses the color and the label for a Settings2 object's server-sign and activity state, taking
 * colors and strings from the given Context's resources.
 */
package app.format;

import android.content.Context;

import androidx.core.content.ContextCompat;

import app.R;
import app.model.Settings2;

public abstract class StatusStyles {

    public static int colorForState(Settings2 settings, Context context) {
        // serverSignProcessing is checked before serverSignOn, so a state that is both shows red.
        if (settings.isServerSignProcessing())
            return ContextCompat.getColor(context, R.color.red);
        else if (settings.isServerSignOn())
            return ContextCompat.getColor(context, R.color.green);
        else
            return ContextCompat.getColor(context, R.color.grey);
    }

    public static int colorForActivity(Settings2 settings, Context context) {
        // Processing takes precedence over the status and gives red even when the status is ACTIVE;
        // only the non-processing path looks at the status.
        if (settings.isProcessing())
            return ContextCompat.getColor(context, R.color.red);
        // When processing is off, any status other than ACTIVE, including BLOCKED, REVOKED and
        // EXPIRED, shows grey.
        if (settings.getStatus() == Settings2.Status2.ACTIVE)
            return ContextCompat.getColor(context, R.color.green);
        else
            return ContextCompat.getColor(context, R.color.grey);
    }

    /**
     * Picks the label from the status first, then from the processing flag for ACTIVE, BLOCKED and
     * REVOKED, so ACTIVE with processing set gives the active_on string. EXPIRED has one label
     * whatever the flag, and any other status gives "".
     */
    public static String labelForActivity(Settings2 settings, Context context) {
        switch (settings.getStatus()) {
            case ACTIVE:
                return context.getString(settings.isProcessing() ? R.string.settings_settings_status_active_on : R.string.settings_settings_status_active_off);
            case BLOCKED:
                return context.getString(settings.isProcessing() ? R.string.settings_settings_status_blocked_on : R.string.settings_settings_status_blocked_off);
            case REVOKED:
                return context.getString(settings.isProcessing() ? R.string.settings_settings_status_revoked_on : R.string.settings_settings_status_revoked_off);
            case EXPIRED:
                return context.getString(R.string.settings_settings_status_expired);
            default:
                return "";
        }
    }
}
