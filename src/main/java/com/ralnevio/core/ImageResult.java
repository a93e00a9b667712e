package com.ralnevio.core;

import androidx.annotation.Keep;

/**
 * One image as the native library takes it (see CoreImageData.getImageResult).
 */
@Keep
public class ImageResult {
    public byte[] imgBytes;
    public int width;
    public int height;
    public int type;
    public int light;
    public int pageIndex;
    public int exposure;
    public int iso;
    public float exposureTime;
}
