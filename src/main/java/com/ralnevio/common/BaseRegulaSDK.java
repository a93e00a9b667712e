/*
 * Base class for SDK entry points. It holds a logger and a weakly held localization callback, and
 * it resolves string resources by first asking a callback for an override keyed by the resource
 * entry name, then falling back to the app's own string.
 */
package com.ralnevio.common;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ralnevio.common.utils.RegulaLog;

import java.lang.ref.WeakReference;

public abstract class BaseRegulaSDK {

    public RegulaLog LOG = new RegulaLog();
    protected WeakReference<LocalizationCallbacks> localizationCallback;

    /**
     * @param resId - string id
     * @return - localized string
     */
    public String getRegString(@NonNull Context ctx, LocalizationCallbacks localizationCallback, int resId) {
        // The default is resolved first, so an unknown resId fails here even when a callback could
        // have supplied a value.
        String defaultStr = ctx.getString(resId);
        if (localizationCallback != null) {
            // The callback receives the entry name, for example "app_name" for R.string.app_name,
            // and a null answer keeps the default.
            String newStrValue = localizationCallback.onLocalize(ctx.getResources().getResourceEntryName(resId));
            if (newStrValue != null)
                return newStrValue;
        }
        return defaultStr;
    }

    public WeakReference<LocalizationCallbacks> getLocalizationCallback() {
        return localizationCallback;
    }

    /**
     * Set callback for changing default loalization app strings
     * @param localizationCallback - interface which should be imlemented inside user app
     */
    public void setLocalizationCallback(@NonNull LocalizationCallbacks localizationCallback) {
        if (localizationCallback == null) {
            return;
        }
        // A null argument is ignored, so any callback set earlier stays in place.
        this.localizationCallback = new WeakReference<>(localizationCallback);
    }
}
