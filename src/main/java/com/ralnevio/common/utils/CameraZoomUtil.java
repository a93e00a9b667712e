/*
 * Maps a pinch scale factor to an index into RegCameraFragment's zoom ratio table, whose entries
 * are hundredths (100 = 1x). getZoomFactor searches from index 0, and getZoomLevelByScaleFactor
 * searches from the fragment's current zoom; both share one search.
 */
package com.ralnevio.common.utils;

import com.ralnevio.common.RegCameraFragment;

import java.util.List;

public class CameraZoomUtil {
    public static int getZoomFactor(RegCameraFragment mCameraFragment, float scaleFactor) {
        return getZoomLevelByScaleFactor(mCameraFragment, scaleFactor, 0);
    }

    public static int getZoomLevelByScaleFactor(RegCameraFragment mCameraFragment, float scaleFactor) {
        return getZoomLevelByScaleFactor(mCameraFragment, scaleFactor, mCameraFragment.getZoom());
    }

    /**
     * The target ratio is the current ratio times scaleFactor. At or below 1x the result is 0, and
     * at or above the ratio at getMaxZoom it is that index. Otherwise it scans up for the first
     * ratio at or above the target, or down for the first at or below it. It returns 0 for a null
     * fragment or unsupported zoom. Example: ratios 100,150,200,300, current 1, scale 1.5: target
     * 2.25 gives index 3.
     */
    private static int getZoomLevelByScaleFactor(RegCameraFragment mCameraFragment, float scaleFactor, int currentZoom) {
        RegCommonLog.D("getScaledZoomFactor() " + scaleFactor);
        int newZoom = 0;
        if (mCameraFragment != null && mCameraFragment.isZoomSupported()) {
            List<Integer> zoom_ratios = mCameraFragment.getZoomRatios();
            int max_zoom_factor = mCameraFragment.getMaxZoom();
            float zoom_ratio = mCameraFragment.getZoomRatios().get(currentZoom) / 100.f * scaleFactor;
            if (zoom_ratio <= 1.0f) {
                newZoom = 0;
            } else if (zoom_ratio >= zoom_ratios.get(max_zoom_factor) / 100.f) {
                newZoom = max_zoom_factor;
            } else {
                // keep the current zoom if no better level is found
                newZoom = currentZoom;
                if (scaleFactor > 1.0f) {
                    // zoom in
                    for (int i = currentZoom; i < zoom_ratios.size(); i++) {
                        if (zoom_ratios.get(i) / 100.f >= zoom_ratio) {
                            RegCommonLog.D("zoom int, found new zoom by comparing " + zoom_ratios.get(i) / 100.f + " >= " + zoom_ratio);
                            newZoom = i;
                            break;
                        }
                    }
                } else {
                    // zoom out
                    for (int i = currentZoom; i >= 0; i--) {
                        if (zoom_ratios.get(i) / 100.f <= zoom_ratio) {
                            RegCommonLog.D("zoom out, found new zoom by comparing " + zoom_ratios.get(i) / 100.f + " <= " + zoom_ratio);
                            newZoom = i;
                            break;
                        }
                    }
                }
            }
            RegCommonLog.D("zoom_ratio is now " + zoom_ratio);
            RegCommonLog.D("    old zoom_factor " + currentZoom + " ratio " + zoom_ratios.get(currentZoom) / 100.f);
            RegCommonLog.D("    chosen new zoom_factor " + newZoom + " ratio " + zoom_ratios.get(newZoom) / 100.f);
        }

        return newZoom;
    }
}
