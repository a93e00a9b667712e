package com.ralnevio.documentreader.api.internal.params;

import com.ralnevio.documentreader.api.params.ProcessParam;

/**
 * One camera frame of a scanning session: the frame's input params and the process params.
 */
public class ScannerParams extends RecognizeParams {
    /**
     * Same JSON as a still image; oneShotIdentification stays null, so its key is left out.
     */
    public ScannerParams(ImageInputParam imageInputParam, ProcessParam processParam) {
        super(imageInputParam, processParam);
    }
}
