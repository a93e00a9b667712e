package com.ralnevio.documentreader.api.params;

import android.graphics.Bitmap;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

/**
 * Wrapper for different kinds of image input. Tells SDK what kind of image was provided (bytes, Bitmap).
 */
@Keep
public class ImageInputData {

    /**
     * Defaults light to 6 and pageIndex to 0.
     */
    public ImageInputData(@NonNull Bitmap bitmap) {
        this (bitmap, 6);
    }

    public ImageInputData(@NonNull Bitmap bitmap, int light) {
        this (bitmap, light, 0);
    }

    public ImageInputData(@NonNull Bitmap bitmap, int light, int pageIndex) {
        this.bitmap = bitmap;
        this.light = light;
        this.pageIndex = pageIndex;
        // type code for Bitmap input
        type = 254;
    }

    public ImageInputData(@NonNull byte[] imgBytes, int width, int height) {
        // Defaults light to 6. The byte-array path keeps width and height because raw bytes carry
        // no dimensions.
        this (imgBytes, width, height, 6);
    }

    public ImageInputData(@NonNull byte[] imgBytes, int width, int height, int light) {
        this.imgBytes = imgBytes;
        this.width = width;
        this.height = height;
        this.light = light;
        // type code for raw byte input
        type = 17;
    }

    /**
     * Full constructor. Not intended for public use.
     * @hide
     */
    public ImageInputData(@NonNull byte[] imgBytes, int width, int height, int light, int pageIndex) {
        this(imgBytes, width, height, light);
        // The delegated constructor already set type to 17; only pageIndex is overridden.
        this.pageIndex = pageIndex;
    }

    private final int type;

    private byte[] imgBytes;

    private int width;

    private int height;

    /**
     * Light type
     */
    private int light;

    private Bitmap bitmap;

    /**
     * index of page in image
     */
    private int pageIndex = 0;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getHeight() {
        return height;
    }

    public byte[] getImgBytes() {
        return imgBytes;
    }

    public int getLight() {
        return light;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }

    public void setLight(int light) {
        this.light = light;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
