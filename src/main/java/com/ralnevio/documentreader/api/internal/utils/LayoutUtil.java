package com.ralnevio.documentreader.api.internal.utils;

import android.view.View;
import android.widget.ImageView;

public final class LayoutUtil {
    private LayoutUtil() {
    }

    /**
     * Moves the view so its centre is the parent's centre.
     */
    public static void centerInParent(ImageView view) {
        // The parent must be a View; with no parent, nothing moves.
        View parent = (View) view.getParent();
        if (parent == null)
            return;
        // Uses the current sizes, so it only centres after layout; before it, both are 0.
        view.setX((parent.getWidth() - view.getWidth()) / 2f);
        view.setY((parent.getHeight() - view.getHeight()) / 2f);
    }
}
