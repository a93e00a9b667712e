package com.ralnevio.documentreader.api.internal.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Darkens the camera preview outside the frame: a mask of the given colour and alpha with the
 * frame's rectangle (rounded by the given radii) cut out.
 */
public class PreviewMaskView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int maskColor = Color.BLACK;
    private float maskAlpha;
    private float[] radius;
    private Rect rect;

    public PreviewMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackgroundMaskAlpha(float alpha) {
        maskAlpha = alpha;
        invalidate();
    }

    public void setBackgroundMaskColor(int color) {
        maskColor = color;
        invalidate();
    }

    /**
     * The array needs 8 values, an x and y radius for each corner. The new radii show at the next
     * redraw, since this setter does not invalidate.
     */
    public void setRadius(float[] radius) {
        this.radius = radius;
    }

    /**
     * The new frame shows at the next redraw; this setter does not invalidate.
     */
    public void setRect(Rect rect) {
        this.rect = rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // maskAlpha starts at 0, so nothing is drawn until an alpha above 0 is set.
        if (maskAlpha <= 0)
            return;
        path.reset();
        // The frame's rectangle lies inside the full-view rectangle. Even-odd filling therefore
        // leaves it unpainted, and that gap is the cut-out.
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (rect != null) {
            if (radius != null)
                path.addRoundRect(new RectF(rect), radius, Path.Direction.CW);
            else
                path.addRect(new RectF(rect), Path.Direction.CW);
        }
        paint.setColor(maskColor);
        // setColor also sets the alpha, so this call must come after it. The 0..1 alpha maps to
        // 0..255; 0.5 gives Math.round(127.5) = 128.
        paint.setAlpha(Math.round(maskAlpha * 255));
        canvas.drawPath(path, paint);
    }
}
