package com.ralnevio.documentreader.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds at most the three most recent frames. Fullness is counted in pushes, not in frames held.
 */
class ImageDataBuffer {

    private final int maxBufferSize = 3;
    private int bufferSize = 3;
    private int bufferedSize = 0;
    private List<ImageData> imageData = new ArrayList<>();

    /**
     * Creates a new instance of the {@link ImageDataBuffer} class
     */
    public ImageDataBuffer() {

    }

    /**
     * @param bufferSize number of pushes after which the buffer counts as full
     */
    public ImageDataBuffer(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    /**
     * clear buffer
     */
    public void clear() {
        imageData.clear();
        bufferedSize = 0;
    }

    /**
     * Returns the element at the specified position in this list.
     *
     * @return ImageData element
     */
    public ImageData get(int index) {
        return imageData.get(index);
    }

    /**
     * Returns true if this list contains no elements.
     *
     * @return true if buffer is empty, false - otherwise
     */
    public boolean isEmpty() {
        return imageData.isEmpty();
    }

    /**
     * True if buffer is full, false otherwise
     */
    public boolean isFull() {
        // Strictly greater, so with the default bufferSize 3 the buffer reports full only after
        // the fourth push.
        return bufferedSize > bufferSize;
    }

    /**
     * Appends the element, dropping the oldest one when more than three are held.
     *
     * @param imageData element for insertion
     */
    public void push(ImageData imageData) {
        this.imageData.add(imageData);
        // Drops the oldest frame, so get(0) is always the oldest of at most three.
        if (this.imageData.size() > maxBufferSize)
            this.imageData.remove(0);
        bufferedSize++;
    }


}
