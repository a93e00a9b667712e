/*
 * Shows a four-sided crop outline over an image: four corner handles and four edge-midpoint
 * handles are ImageViews added as children, and dispatchDraw draws the four edges between corner
 * centres after the children. Corner drags are handled by TouchListenerImpl, while midpoint
 * handles use MidPointTouchListenerImpl with the two corners of their edge. Each draw pass
 * re-places the midpoint handles between their corners, so they follow any corner move. getPoints
 * reports corner positions multiplied by the factors given to setScale, and setPoints places the
 * corners from a map keyed 0 to 3.
 */
package com.ralnevio.documentreader.api.internal.utils.crop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralnevio.documentreader.api.R;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is about a polygon view with four draggable corner points
 */
@SuppressWarnings({"squid:S1192", "squid:S00116", "unchecked"})
public class PolygonView extends FrameLayout {

    protected Context context;
    // Shared with the touch listeners, which recolour it on release; dispatchDraw strokes the
    // edges with it.
    protected Paint paint;
    // Corner handles, keys 0 to 3 in getPoints and setPoints; the outline joins 1-2, 2-4, 4-3 and
    // 3-1, so 1 and 4 are opposite corners.
    private ImageView pointer1;
    private ImageView pointer2;
    private ImageView pointer3;
    private ImageView pointer4;
    // Each is repositioned halfway between the two corners in its name on every draw.
    private ImageView midPointer13;
    private ImageView midPointer12;
    private ImageView midPointer34;
    private ImageView midPointer24;
    // Multipliers applied only by getPoints; setPoints and the handles work in view coordinates.
    private float scaleX = 1f;
    private float scaleY = 1f;

    public PolygonView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PolygonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public PolygonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    @SuppressLint("ClickableViewAccessibility")
    private ImageView getImageView(int x, int y) {
        ImageView imageView = new ImageView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(R.drawable.circle);
        imageView.setX(x);
        imageView.setY(y);
        imageView.setOnTouchListener(new TouchListenerImpl(this));
        return imageView;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        initPaint();
        // getWidth and getHeight are still 0 during construction, so the handles all start at the
        // top-left until setPoints, a drag or dispatchDraw moves them.
        pointer1 = getImageView(0, 0);
        pointer2 = getImageView(getWidth(), 0);
        pointer3 = getImageView(0, getHeight());
        pointer4 = getImageView(getWidth(), getHeight());

        midPointer13 = getImageView(0, getHeight() / 2);
        midPointer13.setOnTouchListener(new MidPointTouchListenerImpl(this, paint, pointer1, pointer3));
        midPointer12 = getImageView(0, getWidth() / 2);
        midPointer12.setOnTouchListener(new MidPointTouchListenerImpl(this, paint, pointer1, pointer2));
        midPointer34 = getImageView(0, getHeight() / 2);
        midPointer34.setOnTouchListener(new MidPointTouchListenerImpl(this, paint, pointer3, pointer4));
        midPointer24 = getImageView(0, getHeight() / 2);
        midPointer24.setOnTouchListener(new MidPointTouchListenerImpl(this, paint, pointer2, pointer4));

        // Later children draw above earlier ones, so pointer3 and pointer4 sit above the midpoint
        // handles, which sit above pointer1 and pointer2.
        addView(pointer1);
        addView(pointer2);
        addView(midPointer13);
        addView(midPointer12);
        addView(midPointer34);
        addView(midPointer24);
        addView(pointer3);
        addView(pointer4);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(getResources().getColor(com.ralnevio.common.R.color.reg_purple));
        paint.setStrokeWidth(2);
        paint.setAntiAlias(true);
    }

    /**
     * This function puts view coordinates to specified points
     *
     * @param pointF The four corner points, keyed 0 to 3
     */
    private void setPointsCoordinates(Map<Integer, PointF> pointF) {
        // Keys 0 to 3 must all be present; a missing key makes get return null and the .x access
        // throw.
        pointer1.setX(pointF.get(0).x);
        pointer1.setY(pointF.get(0).y);

        pointer2.setX(pointF.get(1).x);
        pointer2.setY(pointF.get(1).y);

        pointer3.setX(pointF.get(2).x);
        pointer3.setY(pointF.get(2).y);

        pointer4.setX(pointF.get(3).x);
        pointer4.setY(pointF.get(3).y);
    }

    @Override
    protected void attachViewToParent(View child, int index, ViewGroup.LayoutParams params) {
        super.attachViewToParent(child, index, params);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Edges run between handle centres, each centre being the handle position plus half its
        // size.
        canvas.drawLine(pointer1.getX() + pointer1.getWidth() / 2, pointer1.getY() + pointer1.getHeight() / 2, pointer3.getX() + pointer3.getWidth() / 2, pointer3.getY() + pointer3.getHeight() / 2, paint);
        canvas.drawLine(pointer1.getX() + pointer1.getWidth() / 2, pointer1.getY() + pointer1.getHeight() / 2, pointer2.getX() + pointer2.getWidth() / 2, pointer2.getY() + pointer2.getHeight() / 2, paint);
        canvas.drawLine(pointer2.getX() + pointer2.getWidth() / 2, pointer2.getY() + pointer2.getHeight() / 2, pointer4.getX() + pointer4.getWidth() / 2, pointer4.getY() + pointer4.getHeight() / 2, paint);
        canvas.drawLine(pointer3.getX() + pointer3.getWidth() / 2, pointer3.getY() + pointer3.getHeight() / 2, pointer4.getX() + pointer4.getWidth() / 2, pointer4.getY() + pointer4.getHeight() / 2, paint);

        // Midpoints average handle positions; all handles share one drawable and size, so the
        // midpoint handle is centred on the edge too. pointer1 at (0,0) and pointer3 at (0,400)
        // put midPointer13 at (0,200).
        midPointer13.setX(pointer3.getX() - (pointer3.getX() - pointer1.getX()) / 2);
        midPointer13.setY(pointer3.getY() - (pointer3.getY() - pointer1.getY()) / 2);

        midPointer24.setX(pointer4.getX() - (pointer4.getX() - pointer2.getX()) / 2);
        midPointer24.setY(pointer4.getY() - (pointer4.getY() - pointer2.getY()) / 2);

        midPointer34.setX(pointer4.getX() - (pointer4.getX() - pointer3.getX()) / 2);
        midPointer34.setY(pointer4.getY() - (pointer4.getY() - pointer3.getY()) / 2);

        midPointer12.setX(pointer2.getX() - (pointer2.getX() - pointer1.getX()) / 2);
        midPointer12.setY(pointer2.getY() - (pointer2.getY() - pointer1.getY()) / 2);
    }

    /**
     * This function returns four angle points of the cropping image
     *
     * @return A list of points
     */
    public Map<Integer, PointF> getPoints() {
        // Reports handle top-left positions, not centres, times the scale: a handle at x 150 with
        // scaleX 2 gives 300.
        Map<Integer, PointF> pointFS = new HashMap<>();
        pointFS.put(0, new PointF(pointer1.getX() * scaleX, pointer1.getY() * scaleY));
        pointFS.put(1, new PointF(pointer2.getX() * scaleX, pointer2.getY() * scaleY));
        pointFS.put(2, new PointF(pointer3.getX() * scaleX, pointer3.getY() * scaleY));
        pointFS.put(3, new PointF(pointer4.getX() * scaleX, pointer4.getY() * scaleY));
        return pointFS;
    }

    /**
     * This function checks that the map is present and holds four points
     *
     * @param pointFMap A list of points which will be checked
     * @return A boolean result
     */
    public boolean isValidShape(Map<Integer, PointF> pointFMap) {
        // Checks only for null and the entry count, not keys or positions.
        return pointFMap != null && pointFMap.size() == 4;
    }

    /**
     * This function set the points for polygon
     *
     * @param pointFMap The points for polygon
     */
    public void setPoints(Map<Integer, PointF> pointFMap) {
        // Any other size is ignored; a null map throws here.
        if (pointFMap.size() == 4) {
            setPointsCoordinates(pointFMap);
        }
    }

    /**
     * This function sets the scale applied to the returned points
     *
     * @param x The image scale for X axis
     * @param y The image scale for Y axis
     */
    public void setScale(float x, float y) {
        this.scaleX = x;
        this.scaleY = y;
    }

}
