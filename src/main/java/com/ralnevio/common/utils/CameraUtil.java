/*
 * Static helpers for camera frames and camera geometry. Camera2 and CameraX YUV_420_888 planes are
 * copied into one NV21 array: a full-size Y plane followed by interleaved V/U pairs. Other helpers
 * then mirror, rotate, shrink, reorder or JPEG-encode that array. A second group maps a touch
 * point through the inverse of a camera-to-preview matrix into the driver's -1000..1000 space to
 * build a focus area, and maps such areas into a crop rectangle for camera2 metering. No state is
 * shared between methods. The NV21 helpers expect arrays of width*height*3/2 bytes.
 */
package com.ralnevio.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.params.MeteringRectangle;
import android.media.Image;
import android.os.Build;

import com.ralnevio.common.RegCameraFragment;
import com.ralnevio.common.enums.RegCameraType;

import java.io.ByteArrayOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ReadOnlyBufferException;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class CameraUtil{
    /**
     * Model names that isChameleonDevice and isWP7Device compare, ignoring case, with Build.MODEL.
     */
    private static final String DEVICE_MODEL_CHAMELEON7 = "chameleon7";
    private static final String DEVICE_MODEL_WP7 = "WP7";

    /**
     * Mirrors an NV21 frame horizontally in place and returns the same array. Each Y row is
     * reversed byte by byte. Each of the height/2 chroma rows after the Y plane is reversed in
     * two-byte steps, so every V/U pair keeps its inner order. Example, width 4: the chroma row V0
     * U0 V1 U1 becomes V1 U1 V0 U0.
     */
    public static byte[] NV21_mirror(byte[] data, int imageWidth, int imageHeight) {
        int i,j = 0, k = 0;
        byte tmp;
        // mirror y
        for(i=0,k=0; i< imageHeight;i++,k+=imageWidth){
            int left =k;
            int right =k+imageWidth-1;
            while(left<right){
                tmp = data[left];
                data[left] = data[right];
                data[right] = tmp;
                left++;
                right--;
            }

        }
        // mirror u and v
        k = imageWidth * imageHeight;
        // Chroma rows start at offset width*height and are width bytes long. right starts at
        // width-2, the first byte of the row's last pair.
        for(i=0,j=0;i<imageHeight/2;i++,j+=imageWidth){
            int left = j + k;
            int right = j+imageWidth-2 + k;
            while(left < right){
                tmp = data[left];
                data[left] = data[right];
                data[right] = tmp;
                tmp = data[left+1];
                data[left+1] = data[right+1];
                data[right+1] = tmp;
                left+=2;
                right-=2;
            }
        }
        return data;
    }

    /**
     * Builds the map from driver coordinates (a 2000-unit square, -1000..1000 on both axes) to
     * view pixels. It mirrors x (or y when flipVertical), rotates by camera minus display
     * orientation, scales 2000 units to width and height, then moves the origin to the view
     * centre. The post* calls apply after the earlier steps, so points pass through them in this
     * order; getFocusAreas inverts the result.
     */
    private static void calculateCameraToPreviewMatrix(Matrix m, int width, int height,
                                                       boolean mirror, boolean flipVertical, int displaydisplayOrientation,
                                                       int cameradisplayOrientation) {
        int cameraWidth = 2000;
        int cameraHeight = 2000;

        // Need mirror for front camera.
        if (!flipVertical)
            m.setScale(mirror ? -1f : 1f, 1);
        else
            m.setScale(1, mirror ? -1f : 1f);

        // Rotation is applied only when the display orientation is nonzero. Example: camera 90,
        // display 270 gives (90-270+360)%360 = 180.
        if(displaydisplayOrientation != 0) {
            int orientation = (cameradisplayOrientation - displaydisplayOrientation + 360) % 360;
            RegCommonLog.D("orientation of display cameraOrientation: "+cameradisplayOrientation);
            RegCommonLog.D("orientation of display deviceOrientation: "+displaydisplayOrientation);
            RegCommonLog.D("orientation of display relative to camera orientation: "+orientation);
            m.postRotate(orientation);
        }

        // Example without mirror or rotation, width 1080: the scale is 0.54 pixels per unit, so
        // driver x 1000 becomes 540, and after the shift by 540 it lands on pixel 1080.
        float cS2VX = (float) width / cameraWidth;
        float cS2VY = (float) height / cameraHeight;
        // Camera driver coordinates range from (-1000, -1000) to (1000, 1000). UI coordinates range from (0, 0) to (width, height).
        m.postScale(cS2VX, cS2VY);
        // Finally, move (0, 0) to the center of the view
        m.postTranslate(width / 2f, height / 2f);
    }

    /**
     * Returns a power-of-two subsampling factor from the bounds already in
     * options.outWidth/outHeight. The factor doubles while both half-sizes divided by it still
     * exceed the requested sizes, so the decoded image stays at least as large as requested.
     * Example: 4000x3000 requested at 1000x750 has halves 2000x1500. Factor 1 passes, so it
     * becomes 2; 1500/2 = 750 is not above 750, so 2 is returned. It returns 1 when neither side
     * exceeds its request.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * The area's -1000..1000 rect is mapped into imageCropRect pixels; its weight is kept
     * unchanged.
     */
    public static MeteringRectangle convertAreaToMeteringRectangle(Rect imageCropRect, RegCameraFragment.Area area) {
        Rect rect = convertRectToCamera2(imageCropRect, area.rect);
        return new MeteringRectangle(rect, area.weight);
    }

    /**
     * The V plane's row stride is passed as the chroma row stride, so convertYU reads both chroma
     * planes with it.
     */
    public static byte[] convertFromCamera2(Camera2Image camera2Image) {
        return convertYU(camera2Image.width, camera2Image.height, camera2Image.ySize,
                camera2Image.yBuffer, camera2Image.uBuffer, camera2Image.vBuffer,
                camera2Image.yRowStride, camera2Image.vRowStride,
                camera2Image.pixelStride);
    }

    /**
     * Copies a YUV_420_888 Image into a new NV21 array of width*height*3/2 bytes. Y comes across
     * in one block when rows have no padding, otherwise row by row. Chroma is read from plane 2.
     * An already interleaved buffer (pixel stride 2, unpadded rows) is copied whole. With pixel
     * stride 1, V and U bytes are paired by hand. Otherwise each chroma row is copied as width
     * bytes, shortened at the buffer's end.
     */
    public static byte[] convertFromCameraX(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();
        int ySize_ = width * height;

        byte[] data = new byte[ySize_ * 3 / 2];

        int yRowStride = image.getPlanes()[0].getRowStride();
        int uvRowStride = image.getPlanes()[2].getRowStride();
        int uvPixelStride = image.getPlanes()[2].getPixelStride();

        ByteBuffer bufferY_ = image.getPlanes()[0].getBuffer();
        ByteBuffer bufferVU = image.getPlanes()[2].getBuffer();
        int bufferVUCapacity = bufferVU.capacity();

        int onePosition = 0;
        if(yRowStride == width) { // likely
            bufferY_.get(data, 0, ySize_);
            onePosition += ySize_;
        }
        else {
            // p starts one stride below zero so the first increment lands on row 0. The array
            // index moves by width while the buffer position moves by the stride. Example: width
            // 640, stride 704 reads rows at 0, 704, 1408.
            long p = -yRowStride;
            for (onePosition = 0; onePosition < ySize_; onePosition += width) {
                p += yRowStride;
                ((Buffer) bufferY_).position((int) p);
                bufferY_.get(data, onePosition, width);
            }
        }

        if (uvPixelStride == 2 && uvRowStride == width) {
            // chroma planes are interleaved, NV21 {VUVU...}
            bufferVU.get(data, ySize_, bufferVUCapacity);
            return data;
        }

        // planar chroma (the U plane has the V plane's strides): interleave, NV21 {VUVU...}
        if (uvPixelStride == 1) {
            ByteBuffer bufferU = image.getPlanes()[1].getBuffer();
            // height/2 rows of width/2 pairs, each written V then U, fill exactly width*height/2
            // bytes after the Y plane.
            for (int row = 0; row < height / 2; row++) {
                for (int col = 0; col < width / 2; col++) {
                    data[onePosition++] = bufferVU.get(row * uvRowStride + col);
                    data[onePosition++] = bufferU.get(row * uvRowStride + col);
                }
            }
            return data;
        }

        // copy row by row
        for (int row = 0; row < height / 2; row++) {
            // Each chroma row starts uvRowStride bytes after the last, and with pixel stride 2 its
            // width bytes already hold V/U pairs.
            int pRow = row * uvRowStride;
            ((Buffer) bufferVU).position(pRow);
            // The last row can end before width bytes remain in the buffer, so only the bytes up
            // to capacity are copied.
            if (pRow + width < bufferVUCapacity) {
                bufferVU.get(data, onePosition, width);
                onePosition += width;
            } else {
                int len = bufferVUCapacity - pRow;
                bufferVU.get(data, onePosition, len);
                onePosition += len;
            }
        }

        return data;
    }

    /**
     * Turns each driver coordinate into a fraction (v+1000)/2000 and scales it by cropRect's size
     * minus one from its left or top edge. Example: crop (0,0,4000,3000) with area left -50 gives
     * 0.475*3999 = 1899.
     */
    private static Rect convertRectToCamera2(Rect cropRect, Rect aRect) {
        Rect result;
        double ppiw = cropRect.width();
        double ppih = cropRect.height();
        double iLeft = (aRect.left + 1000) / 2000.0d;
        double iTop = (aRect.top + 1000) / 2000.0d;
        double iRight = (aRect.right + 1000) / 2000.0d;
        double iBottom = (aRect.bottom + 1000) / 2000.0d;

        int left = (int) (cropRect.left + iLeft * (ppiw - 1));
        int right = (int) (cropRect.left + iRight * (ppiw - 1));
        int top = (int) (cropRect.top + iTop * (ppih - 1));
        int bottom = (int) (cropRect.top + iBottom * (ppih - 1));

        // Clamping with max and then min keeps every edge inside cropRect, even for areas reaching
        // past the driver range.
        left = Math.max(left, cropRect.left);
        right= Math.max(right, cropRect.left);
        top  = Math.max(top, cropRect.top);
        bottom = Math.max(bottom, cropRect.top);

        left  = Math.min(left, cropRect.right);
        right = Math.min(right, cropRect.right);
        top    = Math.min(top, cropRect.bottom);
        bottom = Math.min(bottom, cropRect.bottom);

        result = new Rect(left, top, right, bottom);

        return result;
    }

    /**
     * Builds NV21 from separate Y, U and V buffers with explicit strides. ySize_ serves as both
     * the Y byte count and the offset where chroma begins. Unpadded interleaved chroma is copied
     * from the V buffer in one block. A null U buffer means V already holds V/U pairs, and its
     * rows are copied. Otherwise V and U bytes are gathered from the same offsets and written as
     * pairs.
     */
    public static byte[] convertYU(int width, int height, int ySize_,
                                    ByteBuffer bufferY_,
                                    ByteBuffer bufferU_, ByteBuffer bufferV_,
                                    int yRowStride, int uvRowStride, int uvPixelStride) {
        ByteBuffer bufferY;
        ByteBuffer bufferU;
        int ySize;

        byte[] data = new byte[width * height * 3 / 2];

        // The V buffer's capacity is the length of the block copy and the bound on the last row in
        // the row copy.
        int vSize = bufferV_.capacity();

        bufferY = bufferY_;
        bufferU = bufferU_;
        ySize = ySize_;

        int onePosition = 0;
        if(yRowStride == width) { // likely
            bufferY.get(data, 0, ySize);
            onePosition += ySize;
        }
        else {
            long p = -yRowStride;
            for (onePosition = 0; onePosition < ySize; onePosition += width) {
                p += yRowStride;
                ((Buffer) bufferY).position((int) p);
                bufferY.get(data, onePosition, width);
            }
        }

        if (uvPixelStride == 2 && uvRowStride == width) {
            // chroma planes are interleaved, NV21 {VUVU...}
            bufferV_.get(data, ySize, vSize);
            return data;
        }

        // The row copy reads only from the V buffer, which is why it is chosen when no U buffer is
        // given.
        if (bufferU == null) {
            // copy row by row
            for (int row = 0; row < height / 2; row++) {
                int pRow = row * uvRowStride;
                ((Buffer) bufferV_).position(pRow);
                if (pRow + width < vSize) {
                    bufferV_.get(data, onePosition, width);
                    onePosition += width;
                } else {
                    int len = vSize - pRow;
                    bufferV_.get(data, onePosition, len);
                    onePosition += len;
                }
            }
        }
        else {
            // need to interleave planes first
            for (int j=0; j<height/2; j++) {
                for (int k = 0; k < width / 2; k++) {
                    // Example: uvRowStride 704, pixel stride 2, j=1, k=3 reads offset 704+6 = 710
                    // in both buffers.
                    int pos = j * uvRowStride + k * uvPixelStride;
                    /* vuvuvu.... */
                    data[onePosition++] = bufferV_.get(pos);
                    data[onePosition++] = bufferU.get(pos);
                }
            }
        }

        return data;
    }

    /**
     * Builds NV21 sized ySize + 2*uvSize, with the Y copy as in convertYU. It then tests whether V
     * and U share memory, with U starting one byte after V as in NV21. If so, one V byte plus the
     * whole U buffer is already the V/U sequence and is copied in two reads. Otherwise, or if V is
     * read-only, V[1] is restored and pairs are gathered one at a time.
     */
    public static byte[] convertYUV420888ToNV21(Camera2Image camera2Image) {
        byte[] imageBytes = new byte[camera2Image.ySize + camera2Image.uvSize * 2];

        int p = 0;

        if (camera2Image.yRowStride == camera2Image.width) {
            // likely
            camera2Image.yBuffer.get(imageBytes, 0, camera2Image.ySize);
            p += camera2Image.ySize;
        } else {
            long offset = -camera2Image.yRowStride;
            for (p = 0; p < camera2Image.ySize; p += camera2Image.width) {
                offset += camera2Image.yRowStride;
                // Call position(int) through Buffer to avoid a NoSuchMethodError on older runtimes.
                ((Buffer) camera2Image.yBuffer).position((int) offset);
                camera2Image.yBuffer.get(imageBytes, p, camera2Image.width);
            }
        }

        // Equal bytes do not prove the buffers alias, so this is only a quick pre-test before the
        // write test below.
        if (camera2Image.pixelStride == 2 && camera2Image.vRowStride == camera2Image.width &&
                camera2Image.uBuffer.get(0) == camera2Image.vBuffer.get(1)) {
            // maybe V an U planes overlap as per NV21, which means vBuffer[1] is alias of uBuffer[0]
            byte savePixel = camera2Image.vBuffer.get(1);
            try {
                // Writing the bitwise inverse guarantees a visible change, since ~b never equals
                // b, so U[0] tracks it only when it is the same byte.
                camera2Image.vBuffer.put(1, (byte)~savePixel);
                if (camera2Image.uBuffer.get(0) == (byte)~savePixel) {
                    // The original byte is restored before copying. Positions are reset because
                    // the bulk get calls read from the current position.
                    camera2Image.vBuffer.put(1, savePixel);
                    ((Buffer) camera2Image.vBuffer).position(0);
                    ((Buffer) camera2Image.uBuffer).position(0);
                    camera2Image.vBuffer.get(imageBytes, camera2Image.ySize, 1);
                    camera2Image.uBuffer.get(imageBytes, camera2Image.ySize + 1, camera2Image.uBuffer.remaining());

                    return imageBytes;
                }
            } catch (ReadOnlyBufferException e) {
            }

            // unfortunately, we cannot check if vBuffer and uBuffer overlap
            camera2Image.vBuffer.put(1, savePixel);
        }

        // copy process row by row
        for (int row = 0; row < camera2Image.height / 2; row++) {
            // Both buffers are indexed with vRowStride and pixelStride, and each pair is written V
            // then U.
            for (int col = 0; col < camera2Image.width / 2; col++) {
                int pos = row * camera2Image.vRowStride + col * camera2Image.pixelStride;
                imageBytes[p++] = camera2Image.vBuffer.get(pos);
                imageBytes[p++] = camera2Image.uBuffer.get(pos);
            }
        }

        return imageBytes;
    }

    /**
     * The first pass with inJustDecodeBounds only fills outWidth/outHeight, which
     * calculateInSampleSize reads. The second pass decodes pixels at the chosen reduction.
     */
    public static Bitmap decodeSampledBitmapFromByteArray(byte[] data, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length,options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeByteArray(data, 0, data.length,options);
    }

    /**
     * @param exposureTime exposure time
     * @param iso sensor sensitivity
     * @param aperture as f-stop value (float)
     */
    public static Float getBrightnessValue(Float exposureTime, Integer iso, Float aperture) {
        // APEX brightness: BV = TV + AV - SV, with TV = -log2(t), AV = 2*log2(N) and SV =
        // log2(ISO/3.125). It is null unless all three inputs are given. Example: t=0.01, f/2, ISO
        // 100 gives 6.64 + 2 - 5 ≈ 3.64.
        Float BV = null;
        Float TV = null; // Time value
        Float AV = null; // Aperture value
        Float SV = null; // Sensitivity value

        if (exposureTime != null)
            TV = (float) (-1. * Math.log(exposureTime) / Math.log(2));
        if (aperture != null)
            AV = (float) (2. * Math.log(aperture) / Math.log(2));
        if (iso != null)
            SV = (float) (Math.log(iso / 3.125) / Math.log(2));
        if (exposureTime != null && aperture != null && iso != null)
            BV = TV + AV - SV;
        return BV;
    }

    /**
     * Asks camera2 for LENS_FACING of the id as a string. FRONT is returned only when the camera
     * reports front. BACK is returned for a null manager, a missing value, any other facing, or an
     * exception.
     */
    public static RegCameraType getCamera2Type(CameraManager manager, int id) {
        RegCameraType res = RegCameraType.BACK;
        if (manager != null) {
            try {
                String cameraId = String.valueOf(id);
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                if (facing != null && facing == CameraMetadata.LENS_FACING_FRONT) {
                    res = RegCameraType.FRONT;
                } else {
                    res = RegCameraType.BACK;
                }
            } catch (Exception e) {
                res = RegCameraType.BACK;
            }
        }
        return res;
    }

    /**
     * Same decision through the older android.hardware.Camera API; any exception from
     * getCameraInfo yields BACK.
     */
    public static RegCameraType getCameraType(int id) {
        RegCameraType type = RegCameraType.BACK;

        android.hardware.Camera.CameraInfo cameraInfo = new android.hardware.Camera.CameraInfo();
        try {
            android.hardware.Camera.getCameraInfo(id, cameraInfo);
            int val = cameraInfo.facing;
            if (val == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT){
                type = RegCameraType.FRONT;
            }else{
                type = RegCameraType.BACK;
            }
        } catch (Exception e) {
            type = RegCameraType.BACK;
        }
        return type;
    }

    /**
     * Exposures over 0.1 s print seconds to one decimal, e.g. 1,500,000,000 ns gives "1.5s".
     * Shorter ones print the reciprocal rounded to the nearest integer, with a leading space:
     * 8,000,000 ns gives 1/0.008 = 125, so " 1/125s".
     */
    public static String getExposureTimeString(long exposureTimeNs) {
        final double exposureTimeSeconds = exposureTimeNs / 1e9;
        if (exposureTimeNs > 100000000L) {
            DecimalFormat df = new DecimalFormat("#.#");
            return df.format(exposureTimeSeconds) + "s";
        } else {
            // 1/seconds, nearest integer
            int den = (int) (1 / exposureTimeSeconds + 0.5);
            return " 1/" + den + "s";
        }
    }

    /**
     * Converts a touch point in view pixels to one focus area in driver coordinates. The point
     * goes through the inverse of calculateCameraToPreviewMatrix, and a 100x100 square is built
     * around it. A square crossing ±1000 is shifted back inside at full size. The single area has
     * weight 1000.
     */
    public static ArrayList<RegCameraFragment.Area> getFocusAreas(float x, float y, int width, int height,
                                                            boolean mirror, boolean flipVertical,
                                                            int displaydisplayOrientation, int cameradisplayOrientation) {
        final Matrix matrix = new Matrix();
        final Matrix invertMatrix = new Matrix();
        calculateCameraToPreviewMatrix(matrix, width, height,
                mirror, flipVertical, displaydisplayOrientation,cameradisplayOrientation);
        // Example without mirror or rotation, width 1080: touch x 810 maps back to (810-540)/0.54
        // = 500 driver units.
        matrix.invert(invertMatrix);
        float[] pts = new float[2];
        pts[0] = x;
        pts[1] = y;
        invertMatrix.mapPoints(pts);
        x = pts[0];
        y = pts[1];

        final int areaSize = 50;

        // Focus areas need to be valid
        Rect centerPoint = new Rect();
        centerPoint.left = (int) x - areaSize;
        centerPoint.right = (int) x + areaSize;
        centerPoint.top = (int) y - areaSize;
        centerPoint.bottom = (int) y + areaSize;

        // Example: x = -980 gives left -1030, so the square is moved to span -1000..-900.
        if (centerPoint.left < -1000) {
            centerPoint.left = -1000;
            centerPoint.right = -1000+areaSize*2;
        } else if (centerPoint.right > 1000) {
            centerPoint.right = 1000;
            centerPoint.left = 1000-areaSize*2;
        }

        if (centerPoint.top < -1000) {
            centerPoint.top = -1000;
            centerPoint.bottom = -1000+areaSize*2;
        } else if (centerPoint.bottom > 1000) {
            centerPoint.bottom = 1000;
            centerPoint.top = 1000-areaSize*2;
        }

        ArrayList<RegCameraFragment.Area> focusAreas = new ArrayList<>();
        focusAreas.add(new RegCameraFragment.Area(centerPoint, 1000));

        return focusAreas;
    }

    /**
     * Rotates the view point about the preview centre by cameraOrientation + 90 degrees, then
     * swaps axes: x becomes previewHeight minus rotated y, and y becomes rotated x. Example:
     * orientation 270 makes the rotation a full turn, so (100, 200) with previewHeight 1920 gives
     * (1720, 100).
     */
    public static Point getFocusPointOnPreview(Point focusPointOnView, int cameraOrientation, int previewWidth, int previewHeight) {
        Point focusPoint = new Point();

        Matrix matrix = new Matrix();
        int rotation = 90; // portrait = camera has 90 degree rotation

        float px = previewWidth / 2.0f;
        float py = previewHeight / 2.0f;
        // fix rotation
        matrix.setRotate(cameraOrientation + rotation, px, py);
        float[] pf = new float[2];
        pf[0] = focusPointOnView.x;
        pf[1] = focusPointOnView.y;
        matrix.mapPoints(pf);
        int xx = previewHeight - (int)pf[1];
        int yy = (int)pf[0];
        focusPoint.x = xx;
        focusPoint.y = yy;

        return focusPoint;
    }

    /**
     * Exact match of the whole model string, with case ignored on both sides.
     */
    public static boolean isChameleonDevice() {
        return android.os.Build.MODEL.toLowerCase().equals(DEVICE_MODEL_CHAMELEON7.toLowerCase());
    }

    /**
     * Returns false only for the listed model strings, matched exactly and case-sensitively. Every
     * other model, and a null model, gives true.
     */
    public static boolean isDeviceSupportCamera2() {
        String deviceName = Build.MODEL;

        if(deviceName == null)
            return true;

        switch (deviceName){
            case "SM-G920", "SM-G925", "SM-G930", "SM-G935", "SM-G950", "SM-G955", "SM-G960", "SM-G965",
                    "SM-N930", "SM-G891A", "SM-G900A", "LG-V495" -> {
                return false;
            }
        }

        return true;
    }

    public static boolean isWP7Device() {
        return android.os.Build.MODEL.toLowerCase().equals(DEVICE_MODEL_WP7.toLowerCase());
    }

    public static Bitmap nv21toBitmap(byte[] nv21, int width, int height){
        // Null strides let YuvImage assume unpadded rows. The frame is JPEG-encoded at quality 100
        // and decoded back into a Bitmap.
        YuvImage yuv_image = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Rect rect = new Rect(0,0,width,height);
        yuv_image.compressToJpeg(rect,100,baos);
        final byte[] imageBytes = baos.toByteArray();
        return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
    }

    /**
     * Copies Y unchanged and swaps each chroma byte pair, turning NV21's V/U order into U/V order.
     * Example: V0 U0 V1 U1 becomes U0 V0 U1 V1.
     */
    public static byte[] nv21toI420SemiPlanar(byte[] nv21_data, int width, int height){
        int ySize = width * height;
        byte[] i420SemiPlanar_data = new byte[ySize*3/2];
        System.arraycopy(nv21_data, 0, i420SemiPlanar_data, 0, ySize);
        //swap u and v, v and u
        for(int i=ySize; i<nv21_data.length; i+=2){
            i420SemiPlanar_data[i] = nv21_data[i+1];
            i420SemiPlanar_data[i+1] = nv21_data[i];
        }
        return i420SemiPlanar_data;
    }

    /**
     * Downscales by an integer step, width/targetWidth, keeping every step-th sample. Y rows and
     * columns are sampled until targetWidth*targetHeight bytes are written. Chroma rows use the
     * same step and columns use 2*step, copying each byte pair unchanged. A step of 1 returns the
     * input array itself. Example: 1280 to 640 wide gives step 2.
     */
    public static byte[] resizeYuv(byte[] in, int width, int height, int targetWidth, int targetHeight){
        int scale = width/targetWidth;

        if(scale==1)
            return in;

        long startTime = System.currentTimeMillis();
        int n=0;
        int ySize = targetWidth * targetHeight;
        int bufferSize = ySize*3/2;
        byte[] out = new byte[bufferSize];
        //Y
        for(int row = 0; row<height; row+=scale){
            for(int col = 0; col<width && n < ySize; col+=scale) {
                int offset = row*width + col;
                byte y0 = in[offset];
                out[n++] = y0;
            }
        }
        //U,V
        for(int row = 0; row<height/2; row+=scale){
            for(int col = 0; col < width; col+=scale*2){
                // ySize is reused as the chroma write index; this check stops writing once the
                // output is full.
                if (ySize < bufferSize) {
                    int offset = width * height + row * width + col;
                    byte u = in[offset];
                    byte v = in[offset+1];
                    out[ySize++] = u;
                    out[ySize++] = v;
                }
            }
        }

        RegCommonLog.D(String.format("Performance: Rescaled YUV420: %1$d ms", System.currentTimeMillis() - startTime));

        return out;
    }

    /**
     * Reverses the Y plane byte order, then walks V/U pairs from the end while keeping each pair's
     * inner order. Rows and columns both flip.
     */
    public static byte[] rotateYUV420Degree180(byte[] data, int width, int height) {
        byte[] yuv = new byte[width * height * 3 / 2];
        int i = 0;
        int count = 0;
        for (i = width * height - 1; i >= 0; i--) {
            yuv[count] = data[i];
            count++;
        }

        int start = width * height + width * height / 2 - 1;
        while (start >= width * height) {
            yuv[count] = data[start - 1];
            count++;
            yuv[count] = data[start];
            count++;
            start -= 2;
        }
        return yuv;
    }

    /**
     * Rotates 90 degrees counter-clockwise: output row r is input column width-1-r read top to
     * bottom, so the output is height wide. Chroma pair-columns are taken from the right, with
     * each V/U pair copied whole.
     */
    public static byte[] rotateYUV420Degree270(byte[] data, int imageWidth, int imageHeight) {
        byte[] yuv = new byte[imageWidth * imageHeight * 3 / 2];
        int wh = imageWidth * imageHeight;
        int uvHeight = imageHeight / 2;

        // rotate the Y plane
        int k = 0;
        for (int i = imageWidth - 1; i >= 0; i--) {
            int nPos = 0;
            for (int j = 0; j < imageHeight; j++) {
                yuv[k] = data[nPos + i];
                k++;
                nPos += imageWidth;
            }
        }
        // rotate the interleaved VU plane
        for (int i = imageWidth - 1; i > 0; i -= 2) {
            int nPos = wh;
            for (int j = 0; j < uvHeight; j++) {
                yuv[k] = data[nPos + i - 1];
                yuv[k + 1] = data[nPos + i];
                k += 2;
                nPos += imageWidth;
            }
        }
        return yuv;
    }

    /**
     * Rotates 90 degrees clockwise: output row r is input column r read bottom to top. Chroma is
     * written backwards from the last index, taking pair-columns from the right and rows from the
     * top. This yields the same clockwise order with V still before U.
     */
    public static byte[] rotateYUV420Degree90(byte[] data, int imageWidth, int imageHeight) {
        byte[] yuv = new byte[imageWidth * imageHeight * 3 / 2];
        int wh = imageWidth * imageHeight;
        int uvHeight = imageHeight / 2;

        // rotate the Y plane
        int k = 0;
        for (int i = 0; i < imageWidth; i++) {
            for (int j = imageHeight - 1; j >= 0; j--) {
                yuv[k] = data[j * imageWidth + i];
                k++;
            }
        }
        // rotate the interleaved VU plane, filling the output from its end
        k = wh * 3 / 2 - 1;
        for (int i = imageWidth - 1; i > 0; i -= 2) {
            for (int j = 0; j < uvHeight; j++) {
                int nPos = j * imageWidth + wh;
                yuv[k] = data[nPos + i];
                yuv[k - 1] = data[nPos + (i - 1)];
                k -= 2;
            }
        }
        return yuv;
    }
}
