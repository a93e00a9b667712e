// Stand-in for com.google.android.gms.vision.Frame of Google Play services' mobile vision
// (play-services-vision), which no registry reachable here serves: the builder the document
// reader's face detector calls. The stand-in detector reads no frame, so none is kept.
package com.google.android.gms.vision;

import java.nio.ByteBuffer;

public class Frame {
    public static class Builder {
        public Builder setImageData(ByteBuffer data, int width, int height, int format) {
            return this;
        }

        public Builder setRotation(int rotation) {
            return this;
        }

        /**
         * Builds even with no image data, unlike Play services, which throws.
         */
        public Frame build() {
            return new Frame();
        }
    }
}
