/*
 * Hosts CropImageFragment and turns the user's four crop corners into a recognition run. onCreate
 * installs the fragment and a styled loading indicator. The crop button reads the corners from the
 * fragment, stores them as the document position in the shared process parameters, starts a new
 * session and recognizes a copy of the original bitmap. When recognition completes, the corners
 * are cleared, the client receives the scenario, results and error, and the activity finishes.
 * Back and close instead report code 3 with no results.
 */
package com.ralnevio.documentreader.api;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralnevio.common.CommonBaseActivity;
import com.ralnevio.documentreader.api.completions.IDocumentReaderCompletion;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.api.internal.params.ImageInputParam;
import com.ralnevio.documentreader.api.internal.params.RecognizeParams;
import com.ralnevio.documentreader.api.results.Coordinate;
import com.ralnevio.documentreader.api.results.DocumentReaderResults;
import com.ralnevio.documentreader.api.results.ElementPosition;

import java.util.Map;

public class CropImageActivity extends CommonBaseActivity {
    private static final String TAG_CROP_FRAGMENT = "cropFragmentTag";
    /**
     * Set when a crop starts so that repeated taps don't launch a second recognition; it is
     * cleared only when the points are rejected.
     */
    private boolean isInProcess;
    private View loadingLt;
	private CropImageFragment cropImageFragment;

    /**
     * Sizes the input description from the full original bitmap, not the cropped area, and uses
     * rotation 0.
     */
    private ImageInputParam getImageInputParams() {
        Bitmap bitmap = cropImageFragment.getOriginalBitmap();
        ImageInputParam imageInputParam = new ImageInputParam(bitmap.getWidth(), bitmap.getHeight(), 254);
        imageInputParam.rotation = 0;
        return imageInputParam;
    }

    /**
     * Copies the four corners into the shared process parameters, truncating floats to int (12.9
     * becomes 12). Keys 0, 1, 2 and 3 are left-top, right-top, left-bottom and right-bottom, the
     * same order CropImageFragment builds them in.
     */
    private void setDocumentPosition(Map<Integer, PointF> edgePoint) {
        ElementPosition elementPosition = new ElementPosition();
        elementPosition.leftTop = new Coordinate();
        elementPosition.leftBottom = new Coordinate();
        elementPosition.rightTop = new Coordinate();
        elementPosition.rightBottom = new Coordinate();
        elementPosition.leftTop.x = (int) edgePoint.get(0).x;
        elementPosition.leftTop.y = (int) edgePoint.get(0).y;
        elementPosition.rightTop.x = (int) edgePoint.get(1).x;
        elementPosition.rightTop.y = (int) edgePoint.get(1).y;
        elementPosition.leftBottom.x = (int) edgePoint.get(2).x;
        elementPosition.leftBottom.y = (int) edgePoint.get(2).y;
        elementPosition.rightBottom.x = (int) edgePoint.get(3).x;
        elementPosition.rightBottom.y = (int) edgePoint.get(3).y;
        DocumentReader.Instance().processParams().documentPosition = elementPosition;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, notifies the client with code 3 and no results, the
        // same code the close button sends.
        DocumentReader.Instance().notifyClient(3, null);
    }

    public void onCloseButtonClicked(View v) {
        DocumentReader.Instance().notifyClientAndFinishActivity(this, 3, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image_activity);

        loadingLt = findViewById(R.id.loadingLt);
        ProgressBar progressBar = findViewById(R.id.progressBar);

        progressBar.getIndeterminateDrawable().setColorFilter(ProxyParamsCustomization.getActivityIndicatorColor(this), PorterDuff.Mode.SRC_ATOP);
        int indicatorSize = ProxyParamsCustomization.getActivityIndicatorSize(this);
        // Only a positive configured size overrides the layout's own size.
        if (indicatorSize > 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
            layoutParams.width = indicatorSize;
            layoutParams.height = indicatorSize;
            progressBar.setLayoutParams(layoutParams);
        }
    	// Reuses a fragment already registered under the tag, such as one restored after the
    	// activity is recreated, so a second one is not added.
    	FragmentManager fragmentManager = getSupportFragmentManager();
		cropImageFragment = (CropImageFragment) fragmentManager.findFragmentByTag(CropImageActivity.TAG_CROP_FRAGMENT);
    	if (cropImageFragment == null){
			cropImageFragment = new CropImageFragment();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.add(R.id.content, cropImageFragment, CropImageActivity.TAG_CROP_FRAGMENT);
			transaction.commit();
		}
	}

	public void onCropButtonClicked(View view) {
        if(isInProcess){
            return;
        }
        isInProcess = true;
        final Map<Integer, PointF> cropPoints = cropImageFragment.getCroppedPoints();

        if (cropPoints == null || cropImageFragment.getOriginalBitmap() == null) {
            // allow another attempt after the points are corrected
            isInProcess = false;
            return;
        }
		loadingLt.setVisibility(View.VISIBLE);

        ImageInputParam imageInput = getImageInputParams();
        // Starts a fresh session before storing the corners, so they are in place when
        // RecognizeParams reads processParams() below.
        DocumentReader.Instance().startNewSessionInternal();
        setDocumentPosition(cropPoints);
        // Recognition gets its own copy with the same config and mutability, leaving the
        // fragment's original bitmap untouched.
        Bitmap cropBitmap = cropImageFragment.getOriginalBitmap().copy(cropImageFragment.getOriginalBitmap().getConfig(), cropImageFragment.getOriginalBitmap().isMutable());
        DocumentReader.Instance().recognizeImage(cropBitmap, new RecognizeParams(imageInput, DocumentReader.Instance().processParams()), new IDocumentReaderCompletion() {
            @Override
            public void onCompleted(int scenario, DocumentReaderResults results, DocumentReaderException error) {
                loadingLt.setVisibility(View.GONE);
                // Clears the crop corners from the shared process parameters so later sessions
                // don't reuse them.
                DocumentReader.Instance().processParams().documentPosition = null;
                DocumentReader.Instance().notifyClientAndFinishActivity(CropImageActivity.this, scenario, results, error);
            }
        });
    }
}
