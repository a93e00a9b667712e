/*
 * Carries one camera frame as a byte buffer together with its input parameters, exposure, face
 * rotation and page index. updateIRImageDataWP7 rewrites the frame in place through a bitmap round
 * trip.
 */
package com.ralnevio.documentreader.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.ralnevio.documentreader.api.internal.params.ImageInputParam;
import com.ralnevio.documentreader.api.internal.utils.Common;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

class ImageData {
    private ByteBuffer mFrame;
    private int faceRotation, pageIndex, exposure;
    private ImageInputParam mImageParams;


    public int getExposure() {
        return exposure;
    }

    public int getFaceRotation() {
        return faceRotation;
    }

    public ByteBuffer getFrame() {
        return mFrame;
    }

    public ImageInputParam getImageParams() {
        return mImageParams;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setExposure(int exposure) {
        this.exposure = exposure;
    }

    public void setFaceRotation(int faceRotation) {
        this.faceRotation = faceRotation;
    }

    public void setFrame(ByteBuffer frame) {
        mFrame = frame;
    }

    public void setImageParams(ImageInputParam imageParams) {
        mImageParams = imageParams;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Reads the frame as NV21 using the width and height from the image params and encodes it to a
     * quality-100 JPEG. It decodes that to a Bitmap, passes it through Common.shiftBitmap with
     * both factors 1.0, converts it back to NV21 and wraps the result as the new frame.
     * getFrame().array() needs an array-backed buffer, and the params must be set first, or this
     * throws.
     */
    public void updateIRImageDataWP7() {
        YuvImage image = new YuvImage(getFrame().array(), ImageFormat.NV21, getImageParams().width, getImageParams().height, null);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        image.compressToJpeg(new Rect(0, 0, getImageParams().width, getImageParams().height), 100, outputStream);
        byte[] byteForBitmap = outputStream.toByteArray();
        Bitmap bitmap = BitmapFactory.decodeByteArray(byteForBitmap, 0, byteForBitmap.length);
        bitmap = Common.shiftBitmap(bitmap, 1.0F, 1.0F);

        byte nv21[] = Common.getNV21(bitmap.getWidth(), bitmap.getHeight(), bitmap);

        setFrame(ByteBuffer.wrap(nv21));
    }
}
