/*
 * Turns camera frames into a video through subclass hooks, driven by a dedicated encoding thread.
 * In fixed-size mode addFrame copies each frame into an in-memory sliding window, which the
 * encoding thread drains from its head. Otherwise each frame is resized and written to a temp file
 * by its own short-lived thread, a reader thread rebuilds frames from the queued paths into a
 * bounded queue, and the encoding thread polls that queue. finishEncode stops intake and lets the
 * buffers drain before the listener is told on the main thread; interruptEncode stops all threads
 * and deletes the output and temp files.
 */
package com.ralnevio.common.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralnevio.common.utils.CameraUtil;
import com.ralnevio.common.utils.FileUtil;
import com.ralnevio.common.utils.RegCommonLog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * onAddFrame is called only from the encoding thread, one frame at a time. onStop runs on that
 * same thread after the loop ends and before the finish notification.
 */
public abstract class Encoder {

    /**
     * startEncode moves the state from IDLE to RECORDING, finishEncode moves it to
     * RECORDING_UNTIL_LAST_FRAME, and the end of the encoding loop sets FINISHED. CANCELED comes
     * from interruptEncode or an OutOfMemoryError, and restart clears it back to IDLE.
     */
    protected static final int STATE_IDLE = 0;
    public static final int STATE_RECORDING = 1;
    public static final int STATE_CANCELED = 2;
    public static final int STATE_FINISHED = 4;
    public static final int STATE_RECORDING_UNTIL_LAST_FRAME = 3;
    public static final int VIDEO_DEFAULT = 0;
    public static final int VIDEO_ABORTED = 1;
    public static final int VIDEO_TIMEOUT = 2;
    public static final int VIDEO_INACTIVE = 3;
    public static final String RECORDINGS_PATH = "TEMP";

    /**
     * Limits concurrent frame-store threads and is also the capacity of both fair blocking queues,
     * so a producer blocks while its queue holds 15 entries.
     */
    private final int MAX_THREADS_STORE_FRAMES = 15;

    protected int colorFormat;
    protected Handler HANDLER = new Handler(Looper.getMainLooper());
    protected int addedFrameCount = 0;

    private final File videoDir;
    private EncoderListener encoderListener;
    private String outputFilePath = null;
    private int width, height, state = STATE_IDLE;
    private int videoWidth;
    private int videoHeight;
    private Thread encodingThread;
    private long startEncodeTime = 0;
    private int totalSavedFrames = 0;
    private int actualTotalSavedFrames = 0;
    /**
     * Window size for fixed-size mode: adding the 90th frame evicts the oldest, so at most 89
     * frames are held.
     */
    private final int frameCount = 3 * 30;
    private long lastStoredTimeFrame = -1;
    private final List<Thread> frameThreadList = new CopyOnWriteArrayList<>();
    private final BlockingQueue<String> storeQueue =
            new ArrayBlockingQueue<>(MAX_THREADS_STORE_FRAMES, true);
    private final BlockingQueue<VideoFrame> frameQueue =
            new ArrayBlockingQueue<>(MAX_THREADS_STORE_FRAMES, true);
    /**
     * Maps each temp frame path to the presentation time given to addFrame, since the file name
     * does not carry it.
     */
    private final Map<String, Long> presentationTimeList = Collections.synchronizedMap(new HashMap<>());
    private Thread frameReadRunnable;
    private String tempFramesPath;
    private int videoState = 0;
    private final boolean isFixedVideoSize;
    private final List<VideoFrame> frameQueueList;
    private int attempsToGetFrame = 0;

    public Encoder(Context context, boolean isFixedVideoSize, String videoPath) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss-SSS", Locale.getDefault());
        this.videoDir = new File(videoPath);
        videoDir.mkdirs();
        // Temp frames go under the app files directory in a per-instance folder named with the
        // creation time, not under videoPath.
        File tempVideoDir = new File(context.getFilesDir(), this.videoDir.getName() + "/" + RECORDINGS_PATH + "/VideoFrames_" + System.currentTimeMillis());

        if (!tempVideoDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            tempVideoDir.mkdirs();
        }
        tempFramesPath = tempVideoDir.getPath();
        frameQueueList = Collections.synchronizedList(new CopyOnWriteArrayList<>());
        this.isFixedVideoSize = isFixedVideoSize;
        setOutputFilePath(
                new File(this.videoDir, "recording_" + format.format(new Date(System.currentTimeMillis())) + ".mp4")
                        .getPath()
        );
    }

    /**
     * In file mode this waits up to 200 ms on the queue. In fixed-size mode it returns at once, so
     * an empty window makes the encoding loop spin without pausing. The catch covers addFrame
     * removing the head between the size check and the remove.
     */
    private VideoFrame getNextFrame() {
        RegCommonLog.D("Poll new frame for encoder, isFixedVideoSize: " + isFixedVideoSize);

        if (!isFixedVideoSize) {
            VideoFrame frame;

            try {
                frame = frameQueue.poll(200, TimeUnit.MILLISECONDS);
                RegCommonLog.D("New frame has polled for encoder");

                return frame;
            } catch (InterruptedException e) {
                RegCommonLog.E(e);
            }
        } else if (frameQueueList.size() > 0) {
            VideoFrame frame;
            try {
                frame = frameQueueList.remove(0);
                RegCommonLog.D("New frame has polled for encoder");

                return frame;
            } catch (IndexOutOfBoundsException e) {
                RegCommonLog.E(e);
            }
        }

        RegCommonLog.D("No next frames for encoder");
        return null;
    }

    /**
     * Downscale divisor from the sum of output width and height. 1920x1080 sums to 3000 and gives
     * 1, 2560x1440 sums to 4000 and gives 2, and 3840x2160 sums to 6000 and gives 4.
     */
    private int getVideoResize() {
        return getOutputHeight() + getOutputWidth() <= 3000 ? 1 : getOutputHeight() + getOutputWidth() <= 5000 ? 2 : 4;
    }

    /**
     * Counts as last only after finishEncode has switched the state, the active buffer has
     * drained and, in file mode, the reader thread has ended.
     */
    private boolean isLastFrame() {
        if (state == STATE_RECORDING_UNTIL_LAST_FRAME) {
            if (isFixedVideoSize) {
                return frameQueueList.isEmpty();
            } else {
                return frameQueue.isEmpty()
                        && (frameReadRunnable == null || !frameReadRunnable.isAlive());
            }
        }

        return false;
    }

    ///////////////////////////  abstract methods
    protected abstract void onStart();

    protected abstract void onAddFrame(VideoFrame frame);

    protected abstract void onStop();

    /**
     * A cancellation is reported as CANCELED and anything else as FINISHED, after which the field
     * becomes FINISHED. The listener is read only when the posted callback runs on the main
     * thread. After interruptEncode it is already null, so nothing is reported unless startEncode
     * has set a new one.
     */
    private void notifyEncodeFinish() {
        final int stateAtFinish;
        stateAtFinish = state != STATE_CANCELED ? STATE_FINISHED : STATE_CANCELED;
        state = STATE_FINISHED;
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                RegCommonLog.D("Notify encoder finished");
                if (encoderListener != null) {
                    encoderListener.videoEncodingFinished(stateAtFinish, getOutputFilePath());
                    removeListener();
                }
            }
        });
        RegCommonLog.D(
                "Encode video finished, ms: " + (System.currentTimeMillis() - startEncodeTime)
                        + " frames: "
                        + addedFrameCount
        );
        FileUtil.deleteDirectory(tempFramesPath);
    }

    ///////////////////////////  implementation
    public void addFrame(
            final byte[] data,
            long presentationTime,
            final int orientation,
            final boolean isFrontCamera
    ) {
        // Frames are accepted only while IDLE or RECORDING. Frames added while idle stay buffered
        // and are picked up once startEncode starts the threads.
        if (state != STATE_CANCELED
                && state != STATE_RECORDING_UNTIL_LAST_FRAME
                && state != STATE_FINISHED) {
            // In file mode a frame is dropped while 15 store threads are still running. Fixed-size
            // mode never creates store threads, so this limit does not apply there.
            if (data != null && frameThreadList.size() < MAX_THREADS_STORE_FRAMES) {
                if (isFixedVideoSize) {
                    byte[] dataCopy;
                    // The frame outlives this call inside the window, hence the copy. Running out
                    // of memory cancels the recording and empties the window.
                    try {
                        dataCopy = new byte[data.length];
                        System.arraycopy(data, 0, dataCopy, 0, data.length);
                    } catch (OutOfMemoryError err) {
                        state = STATE_CANCELED;
                        frameQueueList.clear();
                        RegCommonLog.E(err.getMessage());
                        dataCopy = null;
                    }
                    if (dataCopy == null) {
                        return;
                    }
                    frameQueueList.add(new VideoFrame(dataCopy, presentationTime, orientation, isFrontCamera, getVideoWidth(), getVideoHeight(), colorFormat));
                    if (frameQueueList.size() >= frameCount) {
                        frameQueueList.remove(0);
                    }
                } else {
                    // The name carries capture milliseconds, orientation and camera flag, which
                    // FrameReadRunnable parses back. Frames sharing the same millisecond,
                    // orientation and camera get the same path.
                    long timestamp = System.currentTimeMillis();

                    File file = new File(
                            tempFramesPath + "/Live_" + timestamp + "_" + orientation + "_" + isFrontCamera + ".nv21"
                    );

                    // The resize runs on the caller's thread inside the FrameStoreRunnable
                    // constructor; only the disk write runs on the new thread.
                    Thread thread = new Thread(new FrameStoreRunnable(data, file, presentationTime));
                    frameThreadList.add(thread);

                    thread.start();

                    RegCommonLog.D("Current thread count: " + frameThreadList.size());
                }
            }
        }
    }

    /**
     * Deletes the TEMP folder under videoDir, which is a different place from tempFramesPath under
     * the app files directory.
     */
    public void clearTempFiles() {
        if (videoDir == null) {
            return;
        }
        FileUtil.deleteDirectory(videoDir.getPath() + "/" + RECORDINGS_PATH);
    }

    /**
     * Only a RECORDING encoder can be finished. The state switch stops addFrame, while frames
     * already buffered are still encoded before the loop ends.
     */
    public void finishEncode(int status) {
        RegCommonLog.D("finish video encode");
        if (getCurrentState() != STATE_RECORDING || getCurrentState() == STATE_RECORDING_UNTIL_LAST_FRAME) {
            return;
        }
        videoState = status;

        notifyLastFrameAdded();
    }

    public int getCurrentState() {
        return state;
    }

    public int getCurrentVideoStatus() {
        return videoState;
    }

    public boolean getIsFixedVideoSize() {
        return isFixedVideoSize;
    }

    public String getOutputFilePath() {
        return outputFilePath;
    }

    public int getOutputHeight() {
        return height;
    }

    public int getOutputWidth() {
        return width;
    }

    int getVideoHeight() {
        return videoHeight;
    }

    int getVideoWidth() {
        return videoWidth;
    }

    /**
     * Interrupts cut short blocking polls and puts. The encoding loop then sees CANCELED on a
     * later pass and still runs onStop and notifyEncodeFinish.
     */
    public void interruptEncode() {
        RegCommonLog.D("stop encode video");

        if (encodingThread != null &&
                encodingThread.isAlive()
        ) {
            encodingThread.interrupt();
        }

        if (frameThreadList.size() > 0) {
            for (Thread thread : frameThreadList) {
                if (thread != null &&
                        thread.isAlive()
                ) {
                    thread.interrupt();
                }
            }

            frameThreadList.clear();
        }

        if (frameReadRunnable != null) {
            frameReadRunnable.interrupt();
        }

        state = STATE_CANCELED;
        File file = new File(outputFilePath);
        RegCommonLog.D("video file removed: " + file.delete());
        FileUtil.deleteDirectory(tempFramesPath);
        removeListener();
    }

    public void notifyLastFrameAdded() {
        state = STATE_RECORDING_UNTIL_LAST_FRAME;
    }

    public void removeListener() {
        encoderListener = null;
    }

    /**
     * Sets IDLE, clearing a CANCELED or FINISHED state, and recreates the temp frame folder
     * removed at the end of the last run. mkdir creates only the last folder level.
     */
    public void restart() {
        state = STATE_IDLE;
        File file = new File(tempFramesPath);
        if (!file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.mkdir();
        }
    }

    public void setOutputFilePath(String value) {
        outputFilePath = value;
    }

    /**
     * The divisor reads the new width and height, so they must be assigned first. Odd results
     * round up to even: 1001x999 keeps divisor 1 and becomes 1002x1000, while 2560x1440 becomes
     * 1280x720.
     */
    public void setOutputSize(int width, int height) {
        this.width = width;
        this.height = height;
        videoWidth = width / getVideoResize() + (width / getVideoResize()) % 2;
        videoHeight = height / getVideoResize() + (height / getVideoResize()) % 2;
    }

    /**
     * Calling restart first lets a previous CANCELED or FINISHED state not block a new start.
     * onStart runs before the state becomes RECORDING and before either thread starts. The reader
     * thread also starts in fixed-size mode, where it only polls an empty queue until recording
     * ends.
     */
    public void startEncode(EncoderListener listener) {
        RegCommonLog.D("start encode video");
        restart();
        if (state != STATE_CANCELED && state != STATE_RECORDING_UNTIL_LAST_FRAME) {
            encoderListener = listener;
            startEncodeTime = System.currentTimeMillis();
            onStart();
            state = STATE_RECORDING;

            encodingThread = new Thread(mRunnableEncoder);
            encodingThread.setName("EncodeThread");
            encodingThread.start();

            frameReadRunnable = new Thread(new FrameReadRunnable());
            frameReadRunnable.start();
        }
    }

    public interface EncoderListener {
        void videoEncodingFinished(int finishedState, String videoPath);
    }

    /**
     * The loop ends on cancellation or once isLastFrame holds. After an empty poll, isLastFrame is
     * checked only from the seventh consecutive miss on, because the counter must exceed 5 before
     * its increment; in file mode that is about 1.4 s of waits. A received frame resets the
     * counter.
     */
    private final Runnable mRunnableEncoder = new Runnable() {
        @Override
        public void run() {
            while (true) {
                if (state == STATE_CANCELED) {
                    break;
                }
                VideoFrame frame = getNextFrame();

                if (frame == null) {
                    if (attempsToGetFrame++ > 5) {
                        RegCommonLog.D("Empty frame get, attempt: " + attempsToGetFrame);
                        if (isLastFrame()) {
                            RegCommonLog.D("Buffer is empty. Last frame added");
                            break;
                        } else {
                            continue;
                        }
                    } else {
                        continue;
                    }
                }
                attempsToGetFrame = 0;
                RegCommonLog.D("come new frame to store video");
                try {
                    // Subclass errors are logged and the frame is skipped; only OutOfMemoryError
                    // cancels the recording.
                    onAddFrame(frame);
                } catch (OutOfMemoryError error) {
                    state = STATE_CANCELED;
                    RegCommonLog.E(error.getMessage());
                } catch (Exception exception) {
                    RegCommonLog.E(exception.getMessage());
                }

                // Also checked after each frame, so the loop can end right after the last buffered
                // frame without waiting through empty polls.
                if (isLastFrame()) {
                    RegCommonLog.D("Last frame added");
                    break;
                }
                if (state == STATE_CANCELED) {
                    break;
                }
            }
            RegCommonLog.D("add Frame finished");
            onStop();
            notifyEncodeFinish();
        }
    };

    /**
     * Takes paths in the order they reach storeQueue. For each, it reads the data and deletes the
     * file before putting the frame on frameQueue, which blocks while 15 frames await the encoder.
     */
    class FrameReadRunnable implements Runnable {
        private int skipCount = 0;

        @Override
        public void run() {
            while (true) {
                String file = null;

                try {
                    RegCommonLog.D("Poll new frame for read");
                    file = storeQueue.poll(200, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    RegCommonLog.E(e);
                }

                RegCommonLog.D("New frame has polled for read");
                if (file == null) {
                    // The reader stops after seven consecutive empty 200 ms polls, once recording
                    // has ended and no stored frames remain.
                    if (skipCount++ > 5 && (state == STATE_CANCELED || state == STATE_FINISHED
                            || (state == STATE_RECORDING_UNTIL_LAST_FRAME
                            && frameThreadList.isEmpty() && storeQueue.isEmpty()))) {
                        RegCommonLog.D("Finish frameReadRunnable");
                        return;
                    }
                    continue;
                }
                skipCount = 0;
                // Example: a path ending in Live_5000_90_true.nv21 yields the parts 5000, 90 and
                // true.
                String[] fileParts = file.split("/");
                String timestampAndProps =
                        fileParts[fileParts.length - 1].replace("Live_", "").replace(".nv21", "");
                fileParts = timestampAndProps.split("_");
                VideoFrame frame = new VideoFrame();
                int orientation = Integer.parseInt(fileParts[1]);

                frame.setOrientation(orientation);
                frame.setFrontCamera(Boolean.parseBoolean(fileParts[2]));
                frame.setWidth(getVideoWidth());
                frame.setHeight(getVideoHeight());
                frame.setColorFormat(colorFormat);
                frame.setPresentationTime(presentationTimeList.get(file));

                try {
                    long timestamp = Long.parseLong(fileParts[0]);
                    // Store threads finish in any order, so a path can arrive after a newer frame.
                    // One older than the last accepted timestamp is dropped without reading or
                    // deleting its file; equal timestamps pass.
                    if (timestamp < lastStoredTimeFrame) {
                        RegCommonLog.D("skip frame: " + file);
                        continue;
                    }

                    lastStoredTimeFrame = timestamp;
                } catch (NumberFormatException exception) {
                    continue;
                }
                RegCommonLog.D("read stored frame: " + file);
                byte[] data = FileUtil.readFile(file);

                frame.setData(data);
                //noinspection ResultOfMethodCallIgnored
                new File(file).delete();
                try {
                    frameQueue.put(frame);
                } catch (InterruptedException e) {
                    RegCommonLog.E(e);
                }
                actualTotalSavedFrames++;

                RegCommonLog.D("read stored frame: added to queue, count = " + actualTotalSavedFrames);
            }
        }
    }

    /**
     * Writes one resized frame to its file, then publishes it, first the presentation time into
     * the map and then the path into storeQueue. Once the write has been attempted, the thread
     * removes itself from frameThreadList, freeing a slot for addFrame.
     */
    class FrameStoreRunnable implements Runnable {
        private final File file;
        private byte[] data;
        private final long presentationTime;

        FrameStoreRunnable(byte[] data, File file, long presentationTime) {
            this.file = file;
            this.presentationTime = presentationTime;
            try {
                // Scales from the output size to the video size chosen by setOutputSize. Running
                // out of memory cancels the whole recording and leaves nothing to write.
                this.data = CameraUtil.resizeYuv(
                        data,
                        getOutputWidth(),
                        getOutputHeight(),
                        getVideoWidth(),
                        getVideoHeight()
                );
            } catch (OutOfMemoryError exception) {
                this.data = null;
                state = STATE_CANCELED;
                RegCommonLog.E(exception.getMessage());
            }
        }

        @Override
        public void run() {
            if (data == null) {
                return;
            }
            FileOutputStream stream;
            RegCommonLog.D("store frame in disk: start");
            try {
                file.createNewFile();
                stream = new FileOutputStream(file);
                stream.write(data);
                stream.close();

                // The presentation time is recorded before the path is enqueued, so the entry
                // exists when the reader looks it up.
                presentationTimeList.put(file.getPath(), presentationTime);
                storeQueue.put(file.getPath());
                totalSavedFrames++;

                RegCommonLog.D(
                        "store frame in disk: finished, count:"
                                + totalSavedFrames
                                + " name: "
                                + file.getName()
                );
            } catch (Exception e) {
                RegCommonLog.E(e.getMessage());
            }
            frameThreadList.remove(Thread.currentThread());
            RegCommonLog.D("Thread list count: " + frameThreadList.size());
        }
    }
}
