package com.ralnevio.documentreader.api.internal.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Base64;
import android.widget.RelativeLayout;

import com.ralnevio.documentreader.api.params.OnlineProcessingConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class Common {
    private Common() {
    }

    /**
     * The bitmap's pixels as they are stored (ARGB_8888: 4 bytes a pixel).
     */
    public static byte[] convertBitmapToByteBuffer(Bitmap bitmap) {
        // getByteCount is rowBytes × height in the bitmap's own config: a 100×50 ARGB_8888 bitmap
        // gives 20,000 bytes.
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        return buffer.array();
    }

    /**
     * The bitmap encoded as the online processing asks (image format 1 JPEG at its compression
     * quality, else PNG), base64.
     */
    public static String toBase64(Bitmap bitmap, OnlineProcessingConfig config) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality is a 0..1 fraction scaled to the 0..100 that compress takes: 0.85 gives 85. PNG
        // ignores the quality.
        if (config != null && config.getImageFormat() == 1)
            bitmap.compress(Bitmap.CompressFormat.JPEG, Math.round(config.getImageCompressionQuality() * 100), out);
        else
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // NO_WRAP keeps the base64 on one line, with no newlines inside a JSON string.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // True when the file is already absent, so a repeated delete counts as success.
        return !file.exists() || file.delete();
    }

    public static void moveFile(String directory, String fileName, String toDirectory) {
        File from = new File(directory, fileName);
        // A missing source is ignored; the target folder is created before the rename.
        if (!from.exists())
            return;
        File to = new File(toDirectory, fileName);
        //noinspection ResultOfMethodCallIgnored
        to.getParentFile().mkdirs();
        //noinspection ResultOfMethodCallIgnored
        from.renameTo(to);
    }

    /**
     * Compares the file's hash with a hex SHA-1 (40 digits) or SHA-256 (64 digits).
     */
    public static boolean isFileHashEquals(File file, String hash) {
        if (hash == null)
            return false;
        try (InputStream in = new FileInputStream(file)) {
            // The length picks the algorithm: 40 digits means SHA-1, any other length SHA-256. Hex
            // case does not matter. An unreadable file or any other error gives false.
            MessageDigest digest = MessageDigest.getInstance(hash.length() == 40 ? "SHA-1" : "SHA-256");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1)
                digest.update(buffer, 0, read);
            return ByteUtil.bytesToHex(digest.digest()).equalsIgnoreCase(hash);
        } catch (Exception e) {
            return false;
        }
    }

    public static byte[] longToByteArray(long value) {
        // Big-endian, always 8 bytes: 1 gives 00 00 00 00 00 00 00 01.
        return ByteBuffer.allocate(Long.BYTES).putLong(value).array();
    }

    public static byte[] concatenateByteArrays(byte[] first, byte[] second) {
        // Neither array may be null; the first one's bytes come first.
        byte[] result = new byte[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    /**
     * A copy of the bitmap moved by dx, dy pixels.
     */
    public static Bitmap shiftBitmap(Bitmap bitmap, float dx, float dy) {
        // Pixels the shifted image does not cover stay transparent; the copy is always ARGB_8888,
        // whatever the source config.
        Bitmap shifted = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(shifted).drawBitmap(bitmap, dx, dy, null);
        return shifted;
    }

    /**
     * The bitmap as an NV21 frame (BT.601 video range).
     */
    public static byte[] getNV21(int width, int height, Bitmap bitmap) {
        // width and height must not exceed the bitmap's size, or getPixels throws.
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        // NV21 is a full Y plane, then one V,U pair per 2×2 block: 640×480 gives 307,200 + 153,600
        // = 460,800 bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        int uvIndex = width * height;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int pixel = argb[j * width + i];
                int r = (pixel >> 16) & 0xff;
                int g = (pixel >> 8) & 0xff;
                int b = pixel & 0xff;
                // Integer BT.601 coefficients scaled by 256, with +128 for rounding: white
                // (255,255,255) gives Y 235 and black gives 16.
                int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                nv21[j * width + i] = (byte) Math.max(0, Math.min(255, y));
                // Chroma is taken from the top-left pixel of each 2×2 block, not averaged. V is
                // written before U, as NV21 orders them.
                if (j % 2 == 0 && i % 2 == 0 && uvIndex + 1 < nv21.length) {
                    int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                    int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                    nv21[uvIndex++] = (byte) Math.max(0, Math.min(255, v));
                    nv21[uvIndex++] = (byte) Math.max(0, Math.min(255, u));
                }
            }
        }
        return nv21;
    }

    /**
     * A rectangle in from's coordinates in to's; mirrored across to's width when mirror is set.
     */
    public static Rect convertRect(Rect rect, RelativeLayout from, RelativeLayout to, boolean mirror) {
        int[] fromLocation = new int[2];
        int[] toLocation = new int[2];
        from.getLocationOnScreen(fromLocation);
        to.getLocationOnScreen(toLocation);
        Rect result = new Rect(rect);
        // Both locations are on-screen, so the offset carries the rect between views wherever they
        // sit.
        result.offset(fromLocation[0] - toLocation[0], fromLocation[1] - toLocation[1]);
        if (mirror)
            result.set(to.getWidth() - result.right, result.top, to.getWidth() - result.left, result.bottom);
        return result;
    }
}
