package com.jalnevel.app.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView of a document page that the user zooms with two fingers, between the page's own size
 * and four times it; the zoom is centred where the fingers are.
 */
public class ETZoomImageView extends ImageView {
    /**
     * The upper zoom limit; the lower limit of 1 is the page's own size.
     */
    private static final float MAX_ZOOM = 4.f;

    private final ScaleGestureDetector scaleDetector;
    private float zoom = 1.f;

    public ETZoomImageView(Context context) {
        this(context, null);
    }

    public ETZoomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ETZoomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamped to the range 1 to 4. For example, a zoom of 3.5 times a scale factor of
                // 1.5 gives 5.25, which is kept at 4.
                zoom = Math.max(1.f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
                // The pivot follows the fingers at every step, so the page zooms around them.
                setPivotX(detector.getFocusX());
                setPivotY(detector.getFocusY());
                setScaleX(zoom);
                setScaleY(zoom);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // While zoomed in the page keeps the gesture, so the list doesn't scroll away under it.
        getParent().requestDisallowInterceptTouchEvent(zoom > 1.f);
        // Always consumed, so the view receives the rest of the gesture after the first touch.
        return true;
    }
}
