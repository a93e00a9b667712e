// Stand-in for com.google.android.gms.vision.face.FaceDetector of Google Play services' mobile
// vision (play-services-vision), which no registry reachable here serves. The detection engine
// (its model comes with Play services) can't be had: the detector is never operational and finds
// no face.
package com.google.android.gms.vision.face;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

public class FaceDetector {
    private FaceDetector() {
    }

    /**
     * Always false, unlike Play services once its face model is downloaded.
     */
    public boolean isOperational() {
        return false;
    }

    public SparseArray<Face> detect(Frame frame) {
        return new SparseArray<>();
    }

    public void release() {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setMinFaceSize(float proportionalMinFaceSize) {
            return this;
        }

        public Builder setProminentFaceOnly(boolean prominentFaceOnly) {
            return this;
        }

        public FaceDetector build() {
            return new FaceDetector();
        }
    }
}
