package com.ralnevio.documentreader.api.internal.helpers;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;

/**
 * The camera frame's size and border.
 */
public final class CameraFrameHelper {
    private CameraFrameHelper() {
    }

    public static class FrameSize {
        private final int width;
        private final int height;

        FrameSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /**
     * "max" fills the view; any other mode is the largest frame of the document's proportions
     * (width / height, for the layout orientation: 0 portrait) that fits the view inside the
     * spacing and the offset; a proportion of 0 takes that of frameWidth x frameHeight.
     */
    public static FrameSize getFrameSize(String mode, int orientation, int viewWidth, int viewHeight, int frameWidth, int frameHeight,
                                         double portraitRatio, double landscapeRatio, float spacing, int offsetWidth) {
        // Any other string, null included, gets the fitted frame.
        if ("max".equals(mode))
            return new FrameSize(viewWidth, viewHeight);
        // Any non-zero orientation counts as landscape.
        double ratio = orientation == 0 ? portraitRatio : landscapeRatio;
        // Fallback proportion from the frame size, e.g. 1600 x 1000 gives 1.6.
        if (ratio <= 0 && frameWidth > 0 && frameHeight > 0)
            ratio = (double) frameWidth / frameHeight;
        // Spacing on both sides, offset only horizontally, clamped at 0 so a small view never
        // gives a negative size; e.g. width 1080, spacing 20, offset 10: 1080 - 40 - 20 = 1020.
        int maxWidth = Math.max(0, Math.round(viewWidth - 2 * spacing - 2 * offsetWidth));
        int maxHeight = Math.max(0, Math.round(viewHeight - 2 * spacing));
        // No usable proportion: the whole space left.
        if (ratio <= 0)
            return new FrameSize(maxWidth, maxHeight);
        // Fit by width first, then by height when too tall; e.g. 1020 x 1500 space, ratio 1.6
        // gives 1020 x 638.
        int width = maxWidth;
        int height = (int) Math.round(width / ratio);
        if (height > maxHeight) {
            height = maxHeight;
            // E.g. ratio 0.5 in 1020 x 1500: 2040 is too tall, so 1500 high and 750 wide.
            width = (int) Math.round(height * ratio);
        }
        return new FrameSize(width, height);
    }

    /**
     * Shape 1 draws the four corners only (lines of lineLength), any other a rectangle with
     * rounded corners.
     */
    public static Shape getCameraFrameShape(int shapeType, float cornerRadius, int lineLength, int width, int height) {
        // Each corner is an L; moveTo starts a new one, so no line joins the corners.
        if (shapeType == 1) {
            Path path = new Path();
            path.moveTo(0, lineLength);
            path.lineTo(0, 0);
            path.lineTo(lineLength, 0);
            path.moveTo(width - lineLength, 0);
            path.lineTo(width, 0);
            path.lineTo(width, lineLength);
            path.moveTo(width, height - lineLength);
            path.lineTo(width, height);
            path.lineTo(width - lineLength, height);
            path.moveTo(lineLength, height);
            path.lineTo(0, height);
            path.lineTo(0, height - lineLength);
            return new PathShape(path, width, height);
        }
        // Eight radii: an x and y pair for each of the four corners.
        float[] radii = new float[8];
        java.util.Arrays.fill(radii, cornerRadius);
        return new RoundRectShape(radii, null, null);
    }

    /**
     * The shape stroked in the colour, inset by half the border so the stroke is not clipped.
     */
    public static Drawable getLayerDrawable(Shape shape, Paint.Cap cap, int borderWidth, int color) {
        ShapeDrawable drawable = new ShapeDrawable(shape);
        Paint paint = drawable.getPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setStrokeCap(cap);
        paint.setColor(color);
        paint.setAntiAlias(true);
        LayerDrawable layer = new LayerDrawable(new Drawable[]{drawable});
        // Integer half, e.g. a border of 5 insets 2.
        int inset = borderWidth / 2;
        layer.setLayerInset(0, inset, inset, inset, inset);
        return layer;
    }
}
