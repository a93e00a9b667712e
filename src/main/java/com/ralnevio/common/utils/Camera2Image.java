/*
 * Copies the three planes of a camera Image into separate byte buffers, together with the sizes
 * and strides needed to read 4:2:0 data apart from the Image's own buffers. Both factory methods
 * read dimensions and strides from the Image, clone the planes through cloneByteBuffer, and pass
 * everything to the constructor.
 */
package com.ralnevio.common.utils;

import android.media.Image;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.InvalidMarkException;

public class Camera2Image {

    final int width;
    final int height;
    /**
     * ySize and uvSize assume full-resolution luma and quarter-resolution chroma, whatever the
     * real strides are; for example, 640x480 gives 307200 and 76800.
     */
    final int ySize;
    final int uvSize;
    final int yRowStride;
    final int vRowStride;
    final int pixelStride;
    final ByteBuffer yBuffer;
    final ByteBuffer uBuffer;
    final ByteBuffer vBuffer;

    public Camera2Image(int width, int height, int ySize, int uvSize, int yRowStride, int vRowStride, int pixelStride, ByteBuffer yBuffer, ByteBuffer uBuffer, ByteBuffer vBuffer) {
        this.width = width;
        this.height = height;
        this.ySize = ySize;
        this.uvSize = uvSize;
        this.yRowStride = yRowStride;
        this.vRowStride = vRowStride;
        this.pixelStride = pixelStride;
        this.yBuffer = yBuffer;
        this.uBuffer = uBuffer;
        this.vBuffer = vBuffer;
    }

    /**
     * Copies the buffer's whole capacity, not just the bytes from position to limit. The copy gets
     * the source's byte order, position, limit and mark, and the source's own state is put back as
     * it was.
     */
    public static ByteBuffer cloneByteBuffer(final ByteBuffer source) {
        final int sourceOffset = source.position();
        final int sourceLimit = source.limit();
        int sourceMark = -1;
        try {
            ((Buffer) source).reset();
            sourceMark = source.position();
        } catch (InvalidMarkException ignore){
        }
        final ByteBuffer clone;
        if (source.isDirect()) {
            clone = ByteBuffer.allocateDirect(source.capacity());
        } else {
            clone = ByteBuffer.allocate(source.capacity());
        }
        final ByteOrder sourceByteOrder = source.order();
        clone.order(sourceByteOrder);
        ((Buffer) source).limit(source.capacity());
        ((Buffer) source).position(0);
        clone.put(source);
        // Moving the position can discard a mark, so the mark is set again on both buffers before
        // position and limit are restored.
        if (sourceMark != -1) {
            ((Buffer) source).position(sourceMark);
            ((Buffer) source).mark();
            ((Buffer) clone).position(sourceMark);
            ((Buffer) clone).mark();
        }
        ((Buffer) source).position(sourceOffset);
        ((Buffer) source).limit(sourceLimit);
        ((Buffer) clone).position(sourceOffset);
        ((Buffer) clone).limit(sourceLimit) ;
        return clone;
    }

    public static Camera2Image createFrame(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();
        int ySize = width*height;
        int uvSize = width*height/4;

        ByteBuffer yBuffer = cloneByteBuffer(image.getPlanes()[0].getBuffer());
        ByteBuffer uBuffer = cloneByteBuffer(image.getPlanes()[1].getBuffer());
        ByteBuffer vBuffer = cloneByteBuffer(image.getPlanes()[2].getBuffer());

        int rowStride = image.getPlanes()[0].getRowStride();
        // The chroma row and pixel strides are taken from the V plane and also used for U.
        int rowStrideV = image.getPlanes()[2].getRowStride();

        int pixelStride = image.getPlanes()[2].getPixelStride();

        return new Camera2Image(width, height, ySize, uvSize, rowStride, rowStrideV, pixelStride, yBuffer, uBuffer, vBuffer);
    }

    public static Camera2Image createFrameYV(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();
        int ySize = width*height;
        int uvSize = width*height/4;

        if(image.getPlanes()[0] == null || image.getPlanes()[2] == null) {
            return null;
        }

        int rowStrideY = image.getPlanes()[0].getRowStride();
        int rowStrideVU = image.getPlanes()[2].getRowStride();

        int pixelStride = image.getPlanes()[2].getPixelStride();

        ByteBuffer yBuffer = cloneByteBuffer(image.getPlanes()[0].getBuffer());
        // A frame from this method can have a null uBuffer, so code that reads it must allow for
        // that.
        ByteBuffer vBuffer = cloneByteBuffer(image.getPlanes()[2].getBuffer());
        // With interleaved VU data the U plane is not needed
        ByteBuffer uBuffer = (pixelStride == 2 && rowStrideVU == width) || image.getPlanes()[1] == null ? null : cloneByteBuffer(image.getPlanes()[1].getBuffer());

        return new Camera2Image(width, height, ySize, uvSize, rowStrideY, rowStrideVU, pixelStride, yBuffer, uBuffer, vBuffer);
    }
}
