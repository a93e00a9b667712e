package com.ralnevio.common.utils;

/**
 * NV21 (Y plane, then interleaved V/U) to the layouts video encoders take.
 */
public final class Yuv420Util {
    private Yuv420Util() {
    }

    /**
     * To I420: Y plane, then the U plane, then the V plane.
     */
    public static void Nv21ToI420(byte[] nv21, byte[] i420, int width, int height) {
        // Needs even width and height. Example: 640x480 gives ySize 307200, quarter 76800, and
        // 460800 bytes per array.
        int ySize = width * height;
        int quarter = ySize / 4;
        System.arraycopy(nv21, 0, i420, 0, ySize);
        for (int i = 0; i < quarter; i++) {
            i420[ySize + i] = nv21[ySize + 2 * i + 1];
            i420[ySize + quarter + i] = nv21[ySize + 2 * i];
        }
    }

    /**
     * To NV12 (semi-planar with interleaved U/V).
     */
    public static void Nv21ToYuv420SP(byte[] nv21, byte[] yuv420sp, int width, int height) {
        int ySize = width * height;
        System.arraycopy(nv21, 0, yuv420sp, 0, ySize);
        // Swaps each V/U pair into U/V; for 4x2, bytes 8-9 and 10-11 are swapped.
        for (int i = ySize; i + 1 < ySize * 3 / 2; i += 2) {
            yuv420sp[i] = nv21[i + 1];
            yuv420sp[i + 1] = nv21[i];
        }
    }
}
