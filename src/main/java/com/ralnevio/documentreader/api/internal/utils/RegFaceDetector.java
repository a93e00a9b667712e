/*
 * Wraps the Play Services face detector so a raw camera buffer yields face boxes and roll angles
 * as FaceMetaData. The constructor builds the detector on a background thread, so getFaceMetadata
 * returns null until that build finishes, and keeps returning null when Play Services are
 * unavailable. When a frame yields no faces, getFaceMetadata calls itself with the next rotation
 * until iterationCount reaches 3. Once release or onDestroy has run, every later call returns
 * null.
 */
package com.ralnevio.documentreader.api.internal.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.Surface;

import com.ralnevio.documentreader.api.DocumentReader;
import com.ralnevio.documentreader.api.internal.params.FaceMetaData;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;

import java.nio.ByteBuffer;
import java.util.concurrent.Executors;

@SuppressWarnings({"squid:S1192"})
public class RegFaceDetector {

    // Assigned by the constructor's background task; stays null when Play Services are
    // unavailable, and onDestroy sets it back to null.
    private FaceDetector detector;
    // Set by release or when detect throws IllegalStateException; nothing in this class clears it,
    // so once it is true every frame is skipped.
    private boolean mDetectorReleased;

    public RegFaceDetector(Context context) {
        if (checkPlayServices(context))
            Executors.newSingleThreadExecutor().execute(() -> {
                DocumentReader.Instance().LOG.d("Creation face detector");
                detector = new FaceDetector.Builder(context)
                        .setMinFaceSize(0.4f)
                        .setProminentFaceOnly(true)
                        .build();
                DocumentReader.Instance().LOG.d("Face detector created");
            });
    }

    // 0 means the services are available
    private boolean checkPlayServices(Context mContext) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mContext) == 0;
    }

    // angle is a Surface rotation index and iterationCount the number of rotations already tried;
    // starting from 0, a frame with no faces gets at most four detection passes.
    public FaceMetaData[] getFaceMetadata(ByteBuffer array, int width, int height, int format, int angle, int iterationCount) {
        if (detector != null && detector.isOperational() && !mDetectorReleased) {
            long mPreviousTime = System.currentTimeMillis();
            DocumentReader.Instance().LOG.d("onFrame: Face detector is starting in level: " + iterationCount);
            Frame frame = new Frame.Builder()
                    .setImageData(array, width, height, format)
                    .setRotation(angle)
                    .build();
            SparseArray<Face> faces = new SparseArray<>();
            // An IllegalStateException from detect is taken to mean the detector was released, so
            // the frame is dropped and the flag stops later frames from trying again.
            try {
                faces = detector.detect(frame);
            } catch (IllegalStateException e) {
                DocumentReader.Instance().LOG.d("Detector released. Frame skipped");
                mDetectorReleased = true;
                return null;
            }
            long current = System.currentTimeMillis() - mPreviousTime;
            DocumentReader.Instance().LOG.d("onFrame: Face detector is finished, found faces count: " + faces.size() + " in: " + current + " ms, level: " + iterationCount + " angle: " + angle);
            int x;
            int y;
            if (faces.size() > 0) {
                FaceMetaData[] faceMetaData = new FaceMetaData[faces.size()];
                for (int i = 0; i < faces.size(); i++) {
                    // SparseArray keys are face IDs, so faces are read by index through keyAt; the
                    // ID stored below is that index i, not the key.
                    Face face = faces.get(faces.keyAt(i));
                    // A null entry leaves its slot in the returned array null.
                    if (face != null) {
                        // The rotated boxes take getWidth() as the box width and getHeight() as its height, as
                        // stored in bounds below. For example, with ROTATION_90, height 480, face
                        // x 100 and width 50, y = 480 - 100 - 50 = 330. An angle outside 0 to 3
                        // gives (0, 0).
                        switch (angle) {
                            case Surface.ROTATION_0:
                                x = (int) face.getPosition().x;
                                y = (int) face.getPosition().y;
                                break;
                            case Surface.ROTATION_90:
                                x = (int) face.getPosition().y;
                                y = height - (int) face.getPosition().x - (int) face.getWidth();
                                break;
                            case Surface.ROTATION_180:
                                x = width - (int) face.getPosition().x - (int) face.getWidth();
                                y = height - (int) face.getPosition().y - (int) face.getHeight();
                                break;
                            case Surface.ROTATION_270:
                                x = width - (int) face.getPosition().y - (int) face.getHeight();
                                y = (int) face.getPosition().x;

                                break;
                            default:
                                x = 0;
                                y = 0;
                                break;
                        }
                        FaceMetaData data = new FaceMetaData();
                        data.ID = i;
                        // Adds a quarter turn per retry: a face with eulerZ 10 found when
                        // iterationCount is 2 gets rollAngle 10 + 180 = 190.
                        data.rollAngle = (int) face.getEulerZ() + (iterationCount * 90);
                        data.bounds.height = (int) face.getHeight();
                        data.bounds.width = (int) face.getWidth();
                        data.bounds.x = x;
                        data.bounds.y = y;
                        faceMetaData[i] = data;
                        DocumentReader.Instance().LOG.d("onFrame: face coordinates X: " + x + " Y: " + y + " rollAngle: " + data.rollAngle);
                    }
                }

                return faceMetaData;
            } else {
                // No faces found: retry with the next rotation until level 3
                if (iterationCount == 3) return null;
                // Steps the rotation index and wraps 3 back to ROTATION_0, so a call starting at
                // angle 2 tries 2, 3, 0 and 1.
                return getFaceMetadata(array, width, height, format, (angle + 1) == 4 ? Surface.ROTATION_0 : (angle + 1), iterationCount + 1);
            }
        } else {
            DocumentReader.Instance().LOG.d("Frame detector skipped");
        }
        return null;
    }

    // Releases only once, then drops the detector so later getFaceMetadata calls also fail the
    // null check.
    public void onDestroy() {
        if (!mDetectorReleased)
            release();
        detector = null;
    }

    public void release(){
        // The flag is set even while the detector is still being built, so a detector that arrives
        // later is never used.
        mDetectorReleased = true;
        if (detector != null)
            detector.release();
    }
}
