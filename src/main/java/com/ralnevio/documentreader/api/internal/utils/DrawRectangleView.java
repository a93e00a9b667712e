/*
 * Draws a camera framing overlay: a rounded rectangle or corner brackets, an optional image fitted
 * inside it, an optional logo, and a dark shade over everything outside the frame. Callers first
 * set the frame size, ratio, offsets and style through the setters. They then call one of the
 * drawRect overloads, which store the frame geometry in the x, y, width, height and clipping-rect
 * fields. The cropFrame and offset overloads defer their work through post() so the measured view
 * size is known when they run. onDraw then reads those fields, and a main-thread Handler can later
 * clear the stroke color after fadeAfter milliseconds.
 */
package com.ralnevio.documentreader.api.internal.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnevio.common.R;
import com.ralnevio.common.enums.LayoutOrientation;
import com.ralnevio.documentreader.api.DocumentReader;

public class DrawRectangleView extends View {

    /**
     * Paints the inverse clip path before the shade is drawn; its color is Color.TRANSPARENT.
     */
    private final Paint mTransparentPaint;
    /**
     * Stroke paint for the frame outline; onDraw refreshes its color filter and stroke width on
     * every pass, so setter changes show on the next invalidate.
     */
    private final Paint mPaint;
    /**
     * shapeType 0 draws a full rounded rectangle, 1 draws corner brackets, and any other value
     * draws no outline. fadeAfter is the postDelayed delay in milliseconds.
     */
    private int shapeType, fadeAfter;
    /**
     * Frame bounds grown by half a stroke on each side. drawRect replaces the object rather than
     * mutating it, so a Rect returned earlier by getClippingRect keeps the old bounds.
     */
    private Rect mClippingRect;
    private RectF mClippingRectF;
    /**
     * Stroke-centre geometry of the frame, written only by drawRect and read by onDraw,
     * drawCustomDrawable and showLogo.
     */
    private int x, y, width, height, marginFromFrame, cameraFrameLineLength;
    private float cornerRadius;
    // Hides the frame once the fade delay has passed
    private final Runnable clearRunnable = () -> {
        setDrawingColor(Color.TRANSPARENT);
        invalidate();
    };
    private final Handler mHandler;
    /**
     * Fills the area outside the frame. Its filter keeps only a scaled alpha, so the result is
     * black whose opacity is the value given to setAlpha.
     */
    private Paint drawingPaint;
    private ColorFilter drawingColorFilter;
    private Drawable customDrawable;
    private boolean showLogo;
    private int strokeWidth;
    private Path mPath = new Path();
    private double docFrameRatio;
    /**
     * Configured frame size, horizontal inset and orientation. Orientations 1 and 2 are treated as
     * rotated, with width and height swapped.
     */
    private int frameWidth, frameHeight, frameWidthOffset, orientation;
    private double framePositionMultiplier;

    public DrawRectangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDrawingColor(Color.WHITE);
        // Starts with a zero-opacity shade, so nothing outside the frame is darkened until
        // setAlpha is called with a larger value.
        setAlpha(0.0f);
        strokeWidth = 10;

        // The Handler is bound to the main looper, so clearRunnable and its invalidate run on the
        // UI thread whichever thread calls drawRect.
        mHandler = new Handler(Looper.getMainLooper());

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);

        mTransparentPaint = new Paint();
        mTransparentPaint.setColor(Color.TRANSPARENT);

        shapeType = 0;
        cameraFrameLineLength = (int) context.getResources().getDimension(R.dimen.reg_frame_corner_length);
        marginFromFrame = (int) context.getResources().getDimension(R.dimen.reg_frame_powered_margin);
        mClippingRect = new Rect();
        mClippingRectF = new RectF(mClippingRect);
        setCornerRadius(10.0f);
    }

    /**
     * Builds four L-shaped strokes, one per corner, each with legs of the given length. It is used
     * when the corner radius is zero or less.
     */
    private Path createCornersPath(int left, int top, int right, int bottom, int length) {
        Path path = new Path();

        path.moveTo(left, top + length);
        path.lineTo(left, top);
        path.lineTo(left + length, top);

        path.moveTo(right - length, top);
        path.lineTo(right, top);
        path.lineTo(right, top + length);

        path.moveTo(left, bottom - length);
        path.lineTo(left, bottom);
        path.lineTo(left + length, bottom);

        path.moveTo(right - length, bottom);
        path.lineTo(right, bottom);
        path.lineTo(right, bottom - length);

        return path;
    }

    /**
     * Fits the drawable inside the frame and keeps its aspect ratio. For the rotated orientations
     * the comparison uses the swapped frame sizes, and the canvas is rotated about the view centre
     * afterward. For example, with orientation 0, a 800x500 frame and a 400x100 drawable (ratio 4
     * vs 1.6), the else branch gives 800x200 at y+150.
     */
    private void drawCustomDrawable(Canvas canvas) {
        if (canvas != null && customDrawable != null) {
            try {
                double drawableWidth;
                double suitableWidth;
                double drawableHeight;
                double suitableHeight;
                double viewRatio;
                double drawableRatio;

                if (orientation == 1 || orientation == 2) {
                    drawableWidth = height;
                    drawableHeight = width;
                    viewRatio = drawableWidth / drawableHeight;
                } else {
                    drawableWidth = width;
                    drawableHeight = height;
                    viewRatio = drawableWidth / drawableHeight;
                }

                // The ratio comes from the drawable's minimum size, which is its intrinsic size
                // for most bitmap drawables.
                drawableRatio = ((double) customDrawable.getMinimumWidth()) / ((double) customDrawable.getMinimumHeight());

                if (viewRatio > drawableRatio) {
                    if (orientation == 1 || orientation == 2) {
                        suitableWidth = width;
                        suitableHeight = (suitableWidth * drawableRatio);
                    } else {
                        suitableHeight = height;
                        suitableWidth = (suitableHeight * drawableRatio);
                    }
                } else {
                    if (orientation == 1 || orientation == 2) {
                        suitableHeight = height;
                        suitableWidth = (suitableHeight / drawableRatio);
                    } else {
                        suitableWidth = width;
                        suitableHeight = (suitableWidth / drawableRatio);
                    }
                }

                switch (orientation) {
                    case 1:
                        customDrawable.setBounds(
                                ((width - (int) suitableHeight) / 2) + y,
                                ((height - (int) suitableWidth) / 2) - x,
                                ((width - (int) suitableHeight) / 2) + y + (int) suitableHeight,
                                ((height - (int) suitableWidth) / 2) - x + (int) suitableWidth
                        );
                        break;
                    case 2:
                        customDrawable.setBounds(
                                ((width - (int) suitableHeight) / 2) - y,
                                ((height - (int) suitableWidth) / 2) + x,
                                ((width - (int) suitableHeight) / 2) - y + (int) suitableHeight,
                                ((height - (int) suitableWidth) / 2) + x + (int) suitableWidth
                        );
                        break;
                    default:
                        customDrawable.setBounds(
                                x + ((width - (int) suitableWidth) / 2),
                                y + ((height - (int) suitableHeight) / 2),
                                x + ((width - (int) suitableWidth) / 2) + (int) suitableWidth,
                                y + ((height - (int) suitableHeight) / 2) + (int) suitableHeight
                        );
                        break;
                }
                // save and restore keep the rotation from affecting the logo and the frame that
                // are drawn after it.
                canvas.save();
                canvas.rotate(LayoutOrientation.getDegreeValue(orientation), width / 2, height / 2);
                customDrawable.draw(canvas);
                canvas.restore();
            } catch (Exception e) {
                // A failure here is only logged, so the rest of onDraw still draws the frame and
                // shade.
                DocumentReader.Instance().LOG.d(e);
            }
        }
    }

    /**
     * Inflates and measures the logo layout on each draw. It translates the canvas to a corner
     * just inside the frame, inset by marginFromFrame, stroke width and half the corner radius,
     * then rotates so the logo follows the orientation.
     */
    private void showLogo(Canvas canvas) {
        if (canvas != null && showLogo) {
            View view = LayoutInflater.from(getContext()).inflate(com.ralnevio.documentreader.api.R.layout.reg_powered, null);
            view.measure(
                    View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            canvas.save();
            switch (orientation) {
                case 1:
                    canvas.translate(x + view.getMeasuredHeight() + marginFromFrame + strokeWidth, y + height - view.getMeasuredWidth() - marginFromFrame - cornerRadius / 2.0f - strokeWidth);
                    break;
                case 2:
                    canvas.translate(x + width - view.getMeasuredHeight() - marginFromFrame - strokeWidth, y + view.getMeasuredWidth() + marginFromFrame + cornerRadius / 2.0f + strokeWidth);
                    break;
                default:
                    canvas.translate(
                            x + width - view.getMeasuredWidth() - marginFromFrame - cornerRadius / 2.0f - strokeWidth,
                            y + height - view.getMeasuredHeight() - marginFromFrame - strokeWidth
                    );
                    break;
            }
            canvas.rotate(LayoutOrientation.getDegreeValue(orientation));
            view.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Converts an outer rectangle into the stroke-centre rectangle by insetting by half the stroke
     * plus the frame spacing. For example, with stroke 10 and spacing 4, imageX 40 becomes x 49.
     * Any pending fade is cancelled first, so a redraw is not cleared by an older timer.
     */
    public void drawRect(int imageX, int imageY, int imageWidth, int imageHeight, boolean clearlater) {
        float offset = getResources().getDimension(R.dimen.reg_frame_spacing);
        x = (int) (imageX + strokeWidth / 2 + offset);
        y = (int) (imageY + strokeWidth / 2 + offset);
        width = (int) (imageWidth - strokeWidth - offset * 2);
        height = (int) (imageHeight - strokeWidth / 2 - offset * 2);
        // The clip rect adds back half a stroke, so the shade begins exactly at the outer edge of
        // the stroke.
        mClippingRect = new Rect(x - strokeWidth / 2, y - strokeWidth / 2, x + width + strokeWidth / 2, y + height + strokeWidth / 2);
        mClippingRectF = new RectF(mClippingRect);
        mHandler.removeCallbacks(clearRunnable);
        if (clearlater) {
            mHandler.postDelayed(clearRunnable, fadeAfter);
        }
        invalidate();
    }

    public void drawRect(int imageX, int imageY, int imageWidth, int imageHeight) {
        drawRect(imageX, imageY, imageWidth, imageHeight, false);
    }

    /**
     * Centres a frame of the stored frameWidth horizontally and trims its height by the two
     * offsets. For example, in a 1080x1920 view with a 1000x600 frame and offsets 100 and 50, it
     * draws at (40, 760) with size 1000x450.
     */
    public void drawRect(int offsetTopPixels, int offsetBottomPixels) {
        // Posting waits for layout, so getMeasuredWidth and getMeasuredHeight are not zero.
        post(new Runnable() {
            @Override
            public void run() {
                int frameX = (getMeasuredWidth() - frameWidth) / 2;
                int frameHeight = DrawRectangleView.this.frameHeight - offsetTopPixels - offsetBottomPixels;
                int frameY = (getMeasuredHeight() - DrawRectangleView.this.frameHeight) / 2 + offsetTopPixels;
                drawRect(frameX, frameY, frameWidth, frameHeight);
            }
        });
    }

    public Rect getClippingRect() {
        return mClippingRect;
    }

    /**
     * Orientation is stored right away, but the frame is computed inside the posted runnable after
     * layout. "max" and "none" fill the view, while "document" and "id1" size the frame from
     * docFrameRatio.
     */
    public void drawRect(String cropFrame, int orientation, int offsetTopPixels, int offsetBottomPixels, int marginTop) {
        this.orientation = orientation;

        post(new Runnable() {
            @Override
            public void run() {
                switch (cropFrame) {
                    case "document":
                    case "id1": {
                        if (DrawRectangleView.this.orientation != 1 && DrawRectangleView.this.orientation != 2) {
                            // Upright case: the width fills the view minus the insets, and the
                            // height follows the ratio. For example, 1080 wide with offset 40 and
                            // ratio 1.5 gives 1000x666.
                            int frameWidth = getMeasuredWidth() - 2 * frameWidthOffset;
                            int frameHeight = (int) (frameWidth / docFrameRatio);
                            int maxWidth = DrawRectangleView.this.frameWidth;
                            if (docFrameRatio == 0.0) {
                                drawRect("max", DrawRectangleView.this.orientation, offsetTopPixels, offsetBottomPixels, marginTop);
                            } else if (maxWidth > 0 && getMeasuredWidth() > maxWidth) {
                                frameWidth = maxWidth - 2 * frameWidthOffset;
                                frameHeight = (int) (maxWidth / docFrameRatio);
                            } else if (frameHeight > DrawRectangleView.this.frameHeight) {
                                frameHeight = DrawRectangleView.this.frameHeight;
                                frameWidth = (int) (frameHeight * docFrameRatio);
                            }
                            // The top margin applies only when the view is taller than the
                            // configured frame height.
                            int shift = getMeasuredHeight() > DrawRectangleView.this.frameHeight ? marginTop : 0;
                            int frameY = (getMeasuredHeight() - frameHeight) / 2;
                            // A positive multiplier scales the centred top position; for example,
                            // 0.5 moves a frame with frameY 600 up to 300.
                            if (framePositionMultiplier > 0) {
                                frameY = (int) (frameY * framePositionMultiplier);
                            }
                            drawRect((getMeasuredWidth() - frameWidth) / 2, frameY + shift, frameWidth, frameHeight);
                            break;
                        }
                        int frameHeight = DrawRectangleView.this.frameHeight;
                        // Rotated case: the ratio is applied to the view width to get the height,
                        // so it is treated as height over width here.
                        int scaledHeight = (int) (getMeasuredWidth() * docFrameRatio);
                        int frameWidth = getMeasuredWidth();
                        int margin = 0;
                        if (docFrameRatio == 0.0) {
                            DrawRectangleView.this.frameHeight = getMeasuredHeight();
                            drawRect("max", DrawRectangleView.this.orientation, offsetTopPixels, offsetBottomPixels, marginTop);
                            frameHeight = scaledHeight;
                        } else if (frameHeight > 0 && scaledHeight > frameHeight && frameHeight < getMeasuredHeight()) {
                            frameWidth = (int) (frameHeight / docFrameRatio);
                            margin = (int) getY() / 2;
                        } else if (frameHeight <= 0 || scaledHeight <= getMeasuredHeight()) {
                            frameHeight = (int) (DrawRectangleView.this.frameWidth * docFrameRatio);
                            frameWidth = DrawRectangleView.this.frameWidth;
                        } else {
                            // Otherwise the frame takes the full view height. If the derived width
                            // is above the configured width, the width is clamped and the height
                            // is reduced by the excess times the ratio.
                            frameHeight = getMeasuredHeight();
                            frameWidth = (int) (frameHeight / docFrameRatio);
                            if (frameWidth > DrawRectangleView.this.frameWidth) {
                                int extra = (frameWidth - DrawRectangleView.this.frameWidth);
                                frameWidth = DrawRectangleView.this.frameWidth;
                                frameHeight = (int) (frameHeight - extra * docFrameRatio);
                            }
                        }
                        int frameX = (getMeasuredWidth() - frameWidth) / 2;
                        int frameY = margin + (getMeasuredHeight() - frameHeight) / 2;
                        drawRect(frameX, frameY, frameWidth, frameHeight);
                        break;
                    }
                    case "max":
                    case "none":
                        // Orientation 1 or -1 only replaces the stored height. Every other
                        // orientation also resets the width to the view width minus both insets.
                        if (Math.abs(DrawRectangleView.this.orientation) == 1) {
                            DrawRectangleView.this.frameHeight = getMeasuredHeight() - 2 * frameWidthOffset;
                        } else {
                            DrawRectangleView.this.frameWidth = getMeasuredWidth() - 2 * frameWidthOffset;
                            DrawRectangleView.this.frameHeight = getMeasuredHeight();
                        }
                        // This calls the two-offset overload, which posts again, so the frame
                        // appears one more message later.
                        drawRect(offsetTopPixels, offsetBottomPixels);
                        break;
                }
            }
        });
    }

    public void setDrawingColor(int color) {
        float r = (0xff0000 & color) / 65535;
        float g = (0xff00 & color) / 255;
        float b = color & 0xff;
        // a is the color's alpha byte scaled to 0..1. Color.TRANSPARENT gives 0, so the filter
        // makes every stroke invisible, and clearRunnable relies on this to hide the frame.
        float a = (color >> 24 & 0xff) / 255.0f;
        // Replaces every pixel's color with the given one, scaling the alpha
        drawingColorFilter = new ColorMatrixColorFilter(new float[]{
                0, 0, 0, 0, r,
                0, 0, 0, 0, g,
                0, 0, 0, 0, b,
                0, 0, 0, a, 0});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Paint settings are applied before the null check, so they are up to date whenever the
        // canvas is available.
        super.onDraw(canvas);
        mPaint.setColorFilter(drawingColorFilter);
        mPaint.setStrokeWidth(strokeWidth);

        if (canvas == null) {
            return;
        }

        // Order matters: the drawable, logo and outline are drawn first, and the shade is drawn
        // last under a clip so it never covers the inside of the frame.
        drawCustomDrawable(canvas);

        showLogo(canvas);

        // mPath is reused across frames, so it is reset before the clip path is added again.
        mPath.reset();
        switch (shapeType) {
            case 0:
                canvas.drawRoundRect(x, y, x + width, y + height, cornerRadius, cornerRadius, mPaint);
                break;
            case 1:
                if (cameraFrameLineLength > 0) {
                    // With a radius, each bracket is an arc plus two straight legs that run from
                    // the end of the arc to cameraFrameLineLength. The legs are skipped when the
                    // length does not exceed the radius, but the arcs are always drawn.
                    if (cornerRadius > 0) {
                        if (cameraFrameLineLength > cornerRadius) {
                            canvas.drawLine(x + cornerRadius, y, x + cameraFrameLineLength, y, mPaint);
                            canvas.drawLine(x, y + cornerRadius, x, y + cameraFrameLineLength, mPaint);

                            canvas.drawLine(x + cornerRadius, y + height, x + cameraFrameLineLength, y + height, mPaint);
                            canvas.drawLine(x, y + height - cornerRadius, x, y + height - cameraFrameLineLength, mPaint);

                            canvas.drawLine(x + width - cameraFrameLineLength, y, x + width - cornerRadius, y, mPaint);
                            canvas.drawLine(x + width, y + cornerRadius, x + width, y + cameraFrameLineLength, mPaint);

                            canvas.drawLine(x + width - cameraFrameLineLength, y + height, x + width - cornerRadius, y + height, mPaint);
                            canvas.drawLine(x + width, y + height - cameraFrameLineLength, x + width, y + height - cornerRadius, mPaint);
                        }
                        canvas.drawArc(x, y, x + cornerRadius * 2, y + cornerRadius * 2, 180, 90, false, mPaint);
                        canvas.drawArc(x, y + height - (cornerRadius * 2), x + cornerRadius * 2, y + height, 90, 90, false, mPaint);
                        canvas.drawArc(x + width - cornerRadius * 2, y, x + width, y + cornerRadius * 2, 270, 90, false, mPaint);
                        canvas.drawArc(x + width - cornerRadius * 2, y + height - cornerRadius * 2, x + width, y + height, 0, 90, false, mPaint);
                    } else {
                        canvas.drawPath(createCornersPath(x, y, x + width, y + height, cameraFrameLineLength), mPaint);
                    }
                }
                break;
        }
        // Shade everything outside the frame
        float halfStrokeWidth = strokeWidth / cornerRadius;
        // The rounded clip corners follow the outer edge of the stroke. For example, with stroke
        // 10 and radius 10, the first value is 1, so the result is max(1.5 x 10, 10) = 15.
        float radius = Math.max((halfStrokeWidth / 2 + 1) * cornerRadius, cornerRadius);
        mPath.addRoundRect(mClippingRectF, radius, radius, Path.Direction.CW);
        // The inverse fill type makes the path cover everything outside the rounded rect, so
        // clipPath limits the next drawPaint to the surrounding area.
        mPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        canvas.drawPath(mPath, mTransparentPaint);
        canvas.clipPath(mPath);

        canvas.drawPaint(drawingPaint);
    }

    @Override
    public void setAlpha(float value) {
        drawingPaint = new Paint();
        final float[] matrixA = {
                0, 0, 0, 0, 0,
                0, 0, 0, 0, 0,
                0, 0, 0, 0, 0,
                0, 0, 0, value, 0
        };
        final ColorMatrixColorFilter matrixA_CF = new ColorMatrixColorFilter(matrixA);
        drawingPaint.setColorFilter(matrixA_CF);
    }

    public void setFadeAfter(int value) {
        fadeAfter = value;
    }

    public void setShapeType(int value) {
        shapeType = value;
    }

    public void setCornerRadius(float value) {
        cornerRadius = value;
    }

    public void setStrokeWidth(int value) {
        strokeWidth = value;
    }

    public void setCustomDrawable(Drawable drawable) {
        customDrawable = drawable;
    }

    public void setShowLogo(boolean show) {
        showLogo = show;
    }

    public void setCameraFrameLineCap(Paint.Cap value) {
        mPaint.setStrokeCap(value);
    }

    public void setCameraFrameLineLength(int value) {
        cameraFrameLineLength = value;
    }

    public void setDocFrameRatio(double ratio) {
        docFrameRatio = ratio;
    }

    /**
     * These sizes are read when a posted drawRect runs, so they must be set before drawRect is
     * called.
     */
    public void setFrameSize(int width, int height) {
        frameWidth = width;
        frameHeight = height;
    }

    /**
     * The inset is applied to each side, so the frame loses twice this amount.
     */
    public void setFrameWidthOffset(int offset) {
        frameWidthOffset = offset;
    }

    public void setFramePositionMultiplier(double framePositionMultiplier) {
        this.framePositionMultiplier = framePositionMultiplier;
    }
}
