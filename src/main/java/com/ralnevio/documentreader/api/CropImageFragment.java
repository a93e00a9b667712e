/*
 * Shows the current results' document image and overlays a PolygonView holding four crop corners
 * for CropImageActivity. onCreateView loads the bitmap from the shared DocumentReader results and,
 * when no document position was detected, stores a default one there. 300 ms after the view is
 * created, updatePolygonView derives the bitmap-to-view scale, converts the first document
 * position into view coordinates and hands it to the polygon, using the whole-image outline if the
 * shape is invalid. getCroppedPoints and getOriginalBitmap are how the activity reads the result
 * back.
 */
package com.ralnevio.documentreader.api;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.ralnevio.documentreader.api.internal.utils.DocReaderBitmap;
import com.ralnevio.documentreader.api.internal.utils.crop.PolygonView;
import com.ralnevio.documentreader.api.results.Coordinate;
import com.ralnevio.documentreader.api.results.ElementPosition;

import java.util.HashMap;
import java.util.Map;

public class CropImageFragment extends Fragment {
    /**
     * Main-thread handler for the delayed polygon setup; it is set to null in onDestroyView and
     * recreated in onViewCreated.
     */
    protected Handler HANDLER = new Handler(Looper.getMainLooper());
    private Bitmap original;
    /**
     * Bitmap pixels per view pixel on each axis; stays 1 until updatePolygonView measures the
     * image view.
     */
    private float scaleX = 1;
    private float scaleY = 1;
    private PolygonView polygonView;
    private ImageView sourceImageView;
    private ProgressBar progressBar;

	/**
	 * Converts a position in bitmap pixels to view coordinates by dividing by the scale. With a
	 * 2000 px wide bitmap in a 1000 px wide view, scaleX is 2 and x 600 becomes 300. Keys 0 to 3
	 * are left-top, right-top, left-bottom and right-bottom.
	 */
	private Map<Integer, PointF> getContourEdgePoints(ElementPosition elementPosition) {
        float tempX = elementPosition.leftTop.x / scaleX;
        float tempY = elementPosition.leftTop.y / scaleY;
        float x1 = (elementPosition.rightTop.x / scaleX);
        float y1 = (elementPosition.rightTop.y / scaleY);
        float x2 = (elementPosition.leftBottom.x / scaleX);
        float y2 = (elementPosition.leftBottom.y / scaleY);
        float x3 = (elementPosition.rightBottom.x / scaleX);
        float y3 = (elementPosition.rightBottom.y / scaleY);
        Map<Integer, PointF> pointFS = new HashMap<>();
        pointFS.put(0, new PointF(tempX, tempY));
        pointFS.put(1, new PointF(x1, y1));
        pointFS.put(2, new PointF(x2, y2));
        pointFS.put(3, new PointF(x3, y3));
        return pointFS;
    }

	/**
	 * Uses only the first document position. A missing results object or list surfaces as a
	 * NullPointerException, which is logged, and the null map then goes on to
	 * orderedValidEdgePoints.
	 */
	private Map<Integer, PointF> getEdgePoints() {
        Map<Integer, PointF> pointFS = null;
        try {
            if (DocumentReader.Instance().documentReaderResults.documentPosition.size() > 0) {
                pointFS = getContourEdgePoints(DocumentReader.Instance().documentReaderResults.documentPosition.get(0));
            }
        } catch (NullPointerException e) {
            DocumentReader.Instance().LOG.e(e);
        }
        return orderedValidEdgePoints(pointFS);
    }

    /**
     * Corners of the whole bitmap in its own pixel size, in the same key order.
     */
    private Map<Integer, PointF> getOutlinePoints(Bitmap tempBitmap) {
        Map<Integer, PointF> outlinePoints = new HashMap<>();
        outlinePoints.put(0, new PointF(0, 0));
        outlinePoints.put(1, new PointF(tempBitmap.getWidth(), 0));
        outlinePoints.put(2, new PointF(0, tempBitmap.getHeight()));
        outlinePoints.put(3, new PointF(tempBitmap.getWidth(), tempBitmap.getHeight()));
        return outlinePoints;
    }

    private void init(View view) {
        sourceImageView =  view.findViewById(R.id.sourceImageView);
        polygonView =  view.findViewById(R.id.polygonView);
        progressBar =  view.findViewById(R.id.progressBar);
    }

    private boolean isScanPointsValid(Map<Integer, PointF> points) {
        return points != null && points.size() == 4;
    }

    /**
     * Falls back to the whole-bitmap outline when PolygonView rejects the shape.
     */
    private Map<Integer, PointF> orderedValidEdgePoints(Map<Integer, PointF> pointFS) {
        Map<Integer, PointF> pointFMap = pointFS;
        if(!this.polygonView.isValidShape(pointFMap)) {
            pointFMap = getOutlinePoints(this.original);
        }
        return pointFMap;
    }

    private void setUpImage() {
        // Leaves original null when the graphic field or its bitmap is missing. In that case
        // onCropButtonClicked refuses to crop and updatePolygonView returns early.
        DocReaderBitmap docReaderBitmap = DocumentReader.Instance().documentReaderResults.getGraphicFieldByType(207, 1, 0, 6);
        if (docReaderBitmap == null) {
            return;
        }

        original = docReaderBitmap.getBitmap();
        if (original == null) {
            return;
        }

        // With no detected position, adds a default rectangle inset 20% from each edge to the
        // shared results, so getEdgePoints finds it later. A 1000 x 800 bitmap gets left-top (200,
        // 160) and right-bottom (800, 640).
        if (DocumentReader.Instance().documentReaderResults.documentPosition.size() == 0) {
            ElementPosition elementPosition = new ElementPosition();
            elementPosition.leftTop = new Coordinate((int) (original.getWidth() * 0.2), (int) (original.getHeight() * 0.2));
            elementPosition.leftBottom = new Coordinate((int) (original.getWidth() * 0.2), original.getHeight() - (int) (original.getHeight() * 0.2));
            elementPosition.rightTop = new Coordinate(original.getWidth() - (int) (original.getWidth() * 0.2), (int) (original.getHeight() * 0.2));
            elementPosition.rightBottom = new Coordinate(original.getWidth() - (int) (original.getWidth() * 0.2), original.getHeight() - (int) (original.getHeight() * 0.2));
            DocumentReader.Instance().documentReaderResults.documentPosition.add(elementPosition);
        }
        sourceImageView.setImageBitmap(original);
    }

    private void showErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setPositiveButton(R.string.strOK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
            }
        });
        builder.setTitle(R.string.strError);
        builder.setMessage("Can't crop the image, change the points");
        builder.show();
    }

    private void updatePolygonView() {
        if (getContext() == null || original == null) {
            return;
        }
        // Uses the image view's laid-out size, so this runs from the delayed post in onViewCreated
        // rather than in onCreateView.
        scaleX = (float) original.getWidth() / (float) sourceImageView.getWidth();
        scaleY = (float) original.getHeight() / (float) sourceImageView.getHeight();

        Map<Integer, PointF> points = getEdgePoints();
        polygonView.setScale(scaleX, scaleY);
        polygonView.setPoints(points);
        polygonView.setVisibility(View.VISIBLE);
        int padding = (int) getResources().getDimension(R.dimen.crop_padding);
        // The polygon view is larger than the image by padding on every side and centered over it:
        // padding 16 adds 32 to both width and height.
        int doublePadding = padding << 1;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(sourceImageView.getWidth() + doublePadding, sourceImageView.getHeight() + doublePadding);
        layoutParams.gravity = Gravity.CENTER;
        polygonView.setLayoutParams(layoutParams);
    }

    /**
     * Returns the polygon's points only when there are exactly four. Otherwise it shows an error
     * dialog and returns null, which lets the activity allow another attempt.
     */
    public Map<Integer, PointF> getCroppedPoints() {
        Map<Integer, PointF> points = polygonView.getPoints();
        if (isScanPointsValid(points)) {
            return points;
        } else {
            showErrorDialog();
        }
        return null;
    }

    public Bitmap getOriginalBitmap() {
        return original;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.crop_image_fragment, null);
        init(v);
        setUpImage();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the pending delayed setup so it cannot touch views after they are destroyed.
        HANDLER.removeCallbacksAndMessages(null);
        HANDLER = null;
    }

    @Override
    public void onViewCreated(@NonNull View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Recreates the handler when the view is rebuilt after onDestroyView set it to null.
        if (HANDLER == null) {
            HANDLER = new Handler(Looper.getMainLooper());
        }
        // Waits 300 ms before hiding the spinner and placing the polygon, giving the image view
        // time to be measured.
        HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                updatePolygonView();
            }
        }, 300L);
    }
}
