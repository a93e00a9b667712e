/*
 * Holds per-session camera frame state: flags that steer whether frames go to the core, the latest
 * and in-flight frames, and slots for the authenticity images. A slot is requested by setting its
 * isReadyDetect flag and counts as wanted only while it is still empty. isAuthFramesReady checks
 * the two UV slots and the white L2 slot, not the IR ones.
 */
package com.ralnevio.documentreader.api;

import android.annotation.SuppressLint;

/**
 * Internal class, user does not need to worry about it
 * */

class FrameProcessor {
        int mSkippedFrames;
        boolean isCapturingInFullAuth, isCheckingLiveness, isImgCapture, isSkipFrames = true,
                isProcessingSerialImages, recognitionTaskFinishedWithoutFrame = true,
                isSendFramesToCore = true, isSkipFocusingFrames, isFramesValidation = true;
        boolean isReadyDetectUvL1Image = false, isReadyDetectUvL2Image = false, isReadyDetectWhiteL2Image = false;
        int currentProcessingStatus = 1;
        @SuppressLint("WrongConstant")
        int finishProcessingStatus = -1;
        ImageData mWhiteL1Image = null;
        ImageData mWhiteL2Image = null;
        ImageData mUvL1Image = null;
        ImageData mUvL2Image = null;
        ImageData mIrLImage = null;
        ImageData mIrRImage = null;
        ImageData mIrFImage = null;
        ImageData mLastReceivedFrame = null;
        ImageData mInProcessFrame = null;

        /**
         * Empties six authenticity slots but leaves mWhiteL1Image and the last and in-process
         * frames, and does not clear the request flags; resetDetectAuthFrames clears those
         * separately.
         */
        void clearAuthFrames(){
            mUvL1Image = null;
            mUvL2Image = null;
            mWhiteL2Image = null;
            mIrFImage = null;
            mIrLImage = null;
            mIrRImage = null;
        }

        boolean isAuthFramesReady(){
            return mUvL1Image != null && mUvL2Image != null && mWhiteL2Image != null;
        }

        boolean isDetectUvL1Frame() {
            return isReadyDetectUvL1Image && mUvL1Image == null;
        }

        boolean isDetectUvL2Frame() {
            return isReadyDetectUvL2Image && mUvL2Image == null;
        }

        boolean isDetectWhiteL2Frame() {
            return isReadyDetectWhiteL2Image && mWhiteL2Image == null;
        }

        void resetDetectAuthFrames(){
            isReadyDetectUvL1Image = false;
            isReadyDetectUvL2Image = false;
            isReadyDetectWhiteL2Image = false;
        }
    }
