package com.ralnevio.documentreader.api.completions;

import java.io.File;

/**
 * Gives the recorded video file with the session it belongs to.
 */
public interface IVideoEncoderCompletion {
    void onVideoRecorded(String sessionId, File file);
}
