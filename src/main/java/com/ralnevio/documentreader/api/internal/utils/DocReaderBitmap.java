package com.ralnevio.documentreader.api.internal.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * An image held as its encoded bytes (PNG, JPEG...).
 */
public class DocReaderBitmap {
    public byte[] data;

    public Bitmap getBitmap() {
        // Decodes again on every call; null when data is null or cannot be decoded.
        return data != null ? BitmapFactory.decodeByteArray(data, 0, data.length) : null;
    }

    public String imageBase64() {
        return data != null ? Base64.encodeToString(data, Base64.NO_WRAP) : null;
    }
}
