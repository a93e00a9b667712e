package com.ralnevio.documentreader.api;

import com.ralnevio.core.ImageResult;

/**
 * One image for the core's image-container command, converted into the core's own ImageResult.
 */
class CoreImageData {
    byte[] imgBytes;
    int width;
    int height;
    int type;
    int light;
    int pageIndex;
    int exposure;
    int iso;
    float exposureTime;

    static Class<?> getImageResultClass() {
        return ImageResult.class;
    }

    /**
     * Returns Object, so callers need not name the core type. imgBytes is shared, not copied. A
     * field added to ImageResult needs a line here.
     */
    Object getImageResult() {
        ImageResult result = new ImageResult();
        result.imgBytes = imgBytes;
        result.width = width;
        result.height = height;
        result.type = type;
        result.light = light;
        result.pageIndex = pageIndex;
        result.exposure = exposure;
        result.iso = iso;
        result.exposureTime = exposureTime;
        return result;
    }
}
