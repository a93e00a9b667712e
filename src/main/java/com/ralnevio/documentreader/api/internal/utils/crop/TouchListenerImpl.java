/*
 * Drags one corner handle of a PolygonView: ACTION_DOWN records the touch point and handle
 * position, ACTION_MOVE shifts the handle by the finger's travel, and ACTION_UP recolours the
 * polygon's shared paint. Every event ends by invalidating the polygon so edges and midpoint
 * handles redraw, and returns true so the handle keeps getting the gesture.
 */
package com.ralnevio.documentreader.api.internal.utils.crop;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.ralnevio.common.R;

/**
 * This class is about touch listener for each points in the cropping page
 */
@SuppressWarnings({"squid:S1192", "squid:S00116"})
class TouchListenerImpl implements View.OnTouchListener {

    private PolygonView polygonView;
    private PointF downPT;
    private PointF startPT;

    TouchListenerImpl(PolygonView polygonView) {
        this.polygonView = polygonView;
        this.downPT = new PointF();
        this.startPT = new PointF();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downPT.x = event.getX();
                downPT.y = event.getY();
                startPT = new PointF(v.getX(), v.getY());
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Event coordinates are inside the handle, which moves along, so mv is the travel
                // since the last step and startPT is refreshed after each move.
                PointF mv = new PointF(event.getX() - downPT.x, event.getY() - downPT.y);
                // A step that would reach or pass any edge of the polygon view is dropped whole
                // rather than clamped.
                if (startPT.x + mv.x + v.getWidth() >= polygonView.getWidth() || startPT.y + mv.y + v.getHeight() >= polygonView.getHeight() || startPT.x + mv.x <= 0 || startPT.y + mv.y <= 0) {
                    break;
                }
                v.setX((int) (startPT.x + mv.x));
                v.setY((int) (startPT.y + mv.y));
                startPT = new PointF(v.getX(), v.getY());
                break;
            }
            case MotionEvent.ACTION_UP: {
                int color;
                if (polygonView.isValidShape(polygonView.getPoints())) {
                    color = polygonView.getResources().getColor(R.color.reg_purple);
                } else {
                    color = polygonView.getResources().getColor(R.color.orange);
                }
                polygonView.paint.setColor(color);
                break;
            }
        }
        polygonView.invalidate();
        return true;
    }
}
