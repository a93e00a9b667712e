package com.ralnevio.documentreader.api.internal.utils.crop;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ralnevio.common.R;

/**
 * Drags an edge of the crop polygon by its middle handle: both corner handles of that edge move
 * with it.
 */
class MidPointTouchListenerImpl implements View.OnTouchListener {
    private final PolygonView polygonView;
    private final Paint paint;
    private final ImageView mainPointer1;
    private final ImageView mainPointer2;
    private final PointF downPT = new PointF();
    private PointF startPT = new PointF();

    MidPointTouchListenerImpl(PolygonView polygonView, Paint paint, ImageView mainPointer1, ImageView mainPointer2) {
        this.polygonView = polygonView;
        this.paint = paint;
        this.mainPointer1 = mainPointer1;
        this.mainPointer2 = mainPointer2;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPT.x = event.getX();
                downPT.y = event.getY();
                // Event coordinates are relative to the handle, which moves at every step. So the
                // event minus downPT is the move since the last step, not since the touch.
                startPT = new PointF(v.getX(), v.getY());
                break;
            case MotionEvent.ACTION_MOVE: {
                PointF mv = new PointF(event.getX() - downPT.x, event.getY() - downPT.y);
                // The step is applied only if both corner handles stay wholly inside the polygon
                // view. Otherwise the whole step is skipped and the edge keeps its shape.
                if (!inside(mainPointer1, mv) || !inside(mainPointer2, mv))
                    break;
                mainPointer1.setX(mainPointer1.getX() + mv.x);
                mainPointer1.setY(mainPointer1.getY() + mv.y);
                mainPointer2.setX(mainPointer2.getX() + mv.x);
                mainPointer2.setY(mainPointer2.getY() + mv.y);
                // The int cast drops the fraction, so the handle sits on whole pixels.
                v.setX((int) (startPT.x + mv.x));
                v.setY((int) (startPT.y + mv.y));
                startPT = new PointF(v.getX(), v.getY());
                break;
            }
            case MotionEvent.ACTION_UP: {
                // On release, the lines turn reg_purple for a valid shape and orange otherwise.
                int color = polygonView.isValidShape(polygonView.getPoints())
                        ? polygonView.getResources().getColor(R.color.reg_purple)
                        : polygonView.getResources().getColor(R.color.orange);
                paint.setColor(color);
                break;
            }
        }
        polygonView.invalidate();
        // Returning true keeps the rest of the gesture coming to this listener.
        return true;
    }

    private boolean inside(ImageView pointer, PointF mv) {
        float x = pointer.getX() + mv.x;
        float y = pointer.getY() + mv.y;
        // The bounds are strict: a handle touching the view's edge counts as outside.
        return x > 0 && y > 0 && x + pointer.getWidth() < polygonView.getWidth() && y + pointer.getHeight() < polygonView.getHeight();
    }
}
