/*
 * Holds the scanning session's camera, capture-screen and device settings as one mutable object,
 * converts them to and from JSON, and lets callers change them in a batch. Setters are
 * package-private, so outside code reads values through public getters and writes them through the
 * editor returned by edit(). The editor copies the fields it transfers into a scratch instance,
 * sends each chained setter call to that copy, and writes the copy back only when apply() runs.
 * toJsonObject and fromJson(JSONObject) share key names, so a round trip restores the serialized
 * fields, with the exceptions noted at each method.
 */
package com.ralnevio.documentreader.api.params;

import androidx.annotation.NonNull;

import com.ralnevio.documentreader.api.DocumentReader;
import com.ralnevio.documentreader.api.internal.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Mutable settings holder; fields start at the defaults below and change only through the
 * package-private setters, the editor or fromJson.
 */
public class Functionality {
    private String mCameraFrame;
    private boolean mDatabaseAutoUpdate;
    private String mBtDeviceName = "Scanner 0000";
    private boolean mUseAuthenticator;
    private int mOrientation;
    private boolean mPictureOnBoundsReady;
    /**
     * The capture-button delays start at 5 from detection and 10 from start; they are stored and
     * serialized as given, with no range check.
     */
    private long mShowCaptureButtonDelayFromDetect = 5;
    private long mShowCaptureButtonDelayFromStart = 10;
    private boolean mShowCaptureButton;
    private boolean mShowCameraSwitchButton;
    private boolean mShowChangeFrameButton;
    private boolean mShowCloseButton = true;
    private boolean mShowSkipNextPageButton = true;
    private boolean mShowTorchButton = true;
    private boolean mSkipFocusingFrames = true;
    private boolean mStartDocReaderForResult;
    private boolean mVideoCaptureMotionControl;
    private int mCaptureMode = 0x00000000;
    private boolean mDisplayMetaData = false;
    private boolean mIsZoomEnabled;
    /**
     * Zoom factor starts at 1.0 and, like exposure at 0.0, is stored as a float but read from JSON
     * as a double and narrowed.
     */
    private float mZoomFactor = 1.0f;
    private boolean mDoRecordProcessingVideo;
    private boolean isManualMultipageMode;
    private int mForcePagesCount;
    private boolean mIsCameraTorchCheckDisabled;
    /**
     * Boxed so that null can mean the timeout was never set; copy and fromJson treat null
     * differently, as noted there.
     */
    private Integer mRfidTimeout;
    private int mCameraMode = 1;
    /**
     * Starts as an empty list rather than null; setExcludedCamera2Models stores the caller's list
     * reference itself, so later changes to that list show up here.
     */
    private List<String> excludedCamera2Models = new ArrayList<>();
    /**
     * Preview size stays null until setCameraSize, which sets both values together; either may be
     * null.
     */
    private Integer mPreviewWidth = null;
    private Integer mPreviewHeight = null;
    private float mExposure = 0.0f;
    private boolean isTorchTurnedOn = false;
    /**
     * Has no setter; only fromJson(JSONObject) assigns it, and the editor's copy does not transfer
     * it.
     */
    private String mDatabaseIdentifier;

    @NonNull
    public String getBtDeviceName() {
        return mBtDeviceName;
    }

    void setBtDeviceName(@NonNull String btDeviceName) {
        this.mBtDeviceName = btDeviceName;
    }

    public String getCameraFrame() {
        return mCameraFrame;
    }

    void setCameraFrame(String cameraFrame) {
        this.mCameraFrame = cameraFrame;
    }

    public int getCameraMode() {
        return mCameraMode;
    }

    void setCameraMode(int mCameraMode) {
        this.mCameraMode = mCameraMode;
    }

    public Integer getCameraWidth() {
        return mPreviewWidth;
    }

    public Integer getCameraHeight() {
        return mPreviewHeight;
    }

    void setCameraSize(Integer previewWidth, Integer previewHeight) {
        mPreviewWidth = previewWidth;
        mPreviewHeight = previewHeight;
    }

    public int getCaptureMode() {
        return mCaptureMode;
    }

    void setCaptureMode(int captureMode) {
        this.mCaptureMode = captureMode;
    }

    void setDatabaseAutoupdate(boolean databaseAutoUpdate) {
        this.mDatabaseAutoUpdate = databaseAutoUpdate;
    }

    void setDisplayMetaData(boolean displayMetaData) {
        this.mDisplayMetaData = displayMetaData;
    }

    void setDoRecordProcessingVideo(boolean doRecordProcessingVideo) {
        this.mDoRecordProcessingVideo = doRecordProcessingVideo;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller alter these settings
     * directly and appear in toJsonObject.
     */
    @NonNull
    public List<String> getExcludedCamera2Models() {
        return excludedCamera2Models;
    }

    void setExcludedCamera2Models(@NonNull List<String> excludedCamera2Models) {
        this.excludedCamera2Models = excludedCamera2Models;
    }

    public float getExposure() {
        return mExposure;
    }

    /**
     * Returns the int field boxed, so the result is never null even though the return type allows
     * it.
     */
    public Integer getForcePagesCount() {
        return mForcePagesCount;
    }

    void setExposure(float exposure) {
        mExposure = exposure;
    }

    /**
     * The Integer is unboxed into an int field, so a null argument throws NullPointerException.
     */
    void setForcePagesCount(Integer number) {
        mForcePagesCount = number;
    }

    void setIsCameraTorchCheckDisabled(boolean isCameraTorchCheckDisabled) {
        mIsCameraTorchCheckDisabled = isCameraTorchCheckDisabled;
    }

    void setManualMultipageMode(boolean manualMultipageMode) {
        isManualMultipageMode = manualMultipageMode;
    }

    public int getOrientation() {
        return mOrientation;
    }

    void setOrientation(int orientation) {
        this.mOrientation = orientation;
    }

    void setPictureOnBoundsReady(boolean pictureOnBoundsReady) {
        mPictureOnBoundsReady = pictureOnBoundsReady;
    }

    public Integer getRfidTimeout() {
        return mRfidTimeout;
    }

    /**
     * Boxes the int, so once set the timeout is non-null until fromJson assigns whatever its
     * lookup returns.
     */
    void setRfidTimeout(int rfidTimeOut) {
        mRfidTimeout = rfidTimeOut;
    }

    public long getShowCaptureButtonDelayFromDetect() {
        return mShowCaptureButtonDelayFromDetect;
    }

    void setShowCaptureButtonDelayFromDetect(long showCaptureButtonDelay) {
        mShowCaptureButtonDelayFromDetect = showCaptureButtonDelay;
    }

    public long getShowCaptureButtonDelayFromStart() {
        return mShowCaptureButtonDelayFromStart;
    }

    void setShowCaptureButtonDelayFromStart(long showCaptureButtonDelay) {
        mShowCaptureButtonDelayFromStart = showCaptureButtonDelay;
    }

    void setShowCaptureButton(boolean showCaptureButton) {
        this.mShowCaptureButton = showCaptureButton;
    }

    void setShowCameraSwitchButton(boolean showCameraSwitchButton) {
        this.mShowCameraSwitchButton = showCameraSwitchButton;
    }

    void setShowChangeFrameButton(boolean showChangeFrameButton) {
        this.mShowChangeFrameButton = showChangeFrameButton;
    }

    void setShowCloseButton(boolean showCloseButton) {
        this.mShowCloseButton = showCloseButton;
    }

    void setShowSkipNextPageButton(boolean mShowSkipNextPageButton) {
        this.mShowSkipNextPageButton = mShowSkipNextPageButton;
    }

    void setShowTorchButton(boolean mShowTorchButton) {
        this.mShowTorchButton = mShowTorchButton;
    }

    void setSkipFocusingFrames(boolean skipFocusingFrames) {
        this.mSkipFocusingFrames = skipFocusingFrames;
    }

    public float getZoomFactor() {
        return mZoomFactor;
    }

    void setZoomFactor(float zoomFactor) {
        mZoomFactor = zoomFactor;
    }

    void setStartDocReaderForResult(boolean startDocReaderForResult) {
        this.mStartDocReaderForResult = startDocReaderForResult;
    }

    public boolean getStartDocReaderForResult() {
        return mStartDocReaderForResult;
    }

    /**
     * Looks the Bluetooth manager class up by name on every call; ClassNotFoundException means
     * that module is not on the classpath, and the method returns false instead of propagating it.
     */
    public boolean isBTDeviceApiPresent() {
        try {
            Class.forName("com.ralnevio.btdevice.RegulaBleManager");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public boolean isCameraTorchCheckDisabled() {
        return mIsCameraTorchCheckDisabled;
    }

    public boolean isDatabaseAutoupdate() {
        return this.mDatabaseAutoUpdate;
    }

    public boolean isDisplayMetaData() {
        return mDisplayMetaData;
    }

    public boolean doRecordProcessingVideo() {
        return mDoRecordProcessingVideo;
    }

    public boolean isManualMultipageMode() {
        return isManualMultipageMode;
    }

    public boolean isPictureOnBoundsReady() {
        return mPictureOnBoundsReady;
    }

    public boolean isShowCameraSwitchButton() {
        return mShowCameraSwitchButton;
    }

    public boolean isShowCaptureButton() {
        return mShowCaptureButton;
    }

    public boolean isShowChangeFrameButton() {
        return mShowChangeFrameButton;
    }

    public boolean isShowCloseButton() {
        return mShowCloseButton;
    }

    public boolean isShowSkipNextPageButton() {
        return mShowSkipNextPageButton;
    }

    public boolean isShowTorchButton() {
        return mShowTorchButton;
    }

    public boolean isSkipFocusingFrames() {
        return mSkipFocusingFrames;
    }

    public boolean isTorchTurnedOn() {
        return isTorchTurnedOn;
    }

    void setTorchTurnedOn(boolean torchTurnedOn) {
        isTorchTurnedOn = torchTurnedOn;
    }

    public boolean isUseAuthenticator() {
        return mUseAuthenticator;
    }

    /**
     * Turning the authenticator off always succeeds; turning it on succeeds only when
     * isBTDeviceApiPresent finds the module, and otherwise throws NullPointerException and leaves
     * the flag unchanged. copy and fromJson catch that exception, while the editor's setter lets
     * it reach its caller.
     */
    void setUseAuthenticator(boolean useAuthenticator) {
        if (!useAuthenticator) {
            this.mUseAuthenticator = false;
            return;
        }
        if (isBTDeviceApiPresent()) {
            this.mUseAuthenticator = true;
        } else {
            throw new NullPointerException("BTDevice API is absent. You should include BTDevice API to your project for working with Mobile Authenticator functionality in your project.");
        }
    }

    public boolean isVideoCaptureMotionControl() {
        return mVideoCaptureMotionControl;
    }

    void setVideoCaptureMotionControl(boolean videoCaptureMotionControl) {
        this.mVideoCaptureMotionControl = videoCaptureMotionControl;
    }

    public boolean isZoomEnabled() {
        return mIsZoomEnabled;
    }

    void setZoomEnabled(boolean zoomEnabled) {
        mIsZoomEnabled = zoomEnabled;
    }

    /**
     * Serializes through toJsonObject, so the string and the object form carry the same keys.
     */
    @NonNull
    public String toJson() {
        return toJsonObject().toString();
    }

    /**
     * Writes each field under its JSON key, several of which differ from the field names:
     * showMetadataInfo, recordScanningProcess, and previewWidth/previewHeight for the camera size.
     * Null fields such as cameraFrame or rfidTimeout are passed to JsonUtil.safePutObjectValue as
     * they are.
     */
    @NonNull
    public JSONObject toJsonObject() {
        JSONObject result = new JSONObject();
        {
            JsonUtil.safePutObjectValue(result, "cameraFrame", mCameraFrame);
            JsonUtil.safePutObjectValue(result, "showTorchButton", mShowTorchButton);
            JsonUtil.safePutObjectValue(result, "showCloseButton", mShowCloseButton);
            JsonUtil.safePutObjectValue(result, "showCaptureButton", mShowCaptureButton);
            JsonUtil.safePutObjectValue(result, "showChangeFrameButton", mShowChangeFrameButton);
            JsonUtil.safePutObjectValue(result, "showCameraSwitchButton", mShowCameraSwitchButton);
            JsonUtil.safePutObjectValue(result, "showSkipNextPageButton", mShowSkipNextPageButton);
            JsonUtil.safePutObjectValue(result, "skipFocusingFrames", mSkipFocusingFrames);
            JsonUtil.safePutObjectValue(result, "videoCaptureMotionControl", mVideoCaptureMotionControl);
            JsonUtil.safePutObjectValue(result, "orientation", mOrientation);
            JsonUtil.safePutObjectValue(result, "btDeviceName", mBtDeviceName);
            JsonUtil.safePutObjectValue(result, "useAuthenticator", mUseAuthenticator);
            JsonUtil.safePutObjectValue(result, "showCaptureButtonDelayFromDetect", mShowCaptureButtonDelayFromDetect);
            JsonUtil.safePutObjectValue(result, "showCaptureButtonDelayFromStart", mShowCaptureButtonDelayFromStart);
            JsonUtil.safePutObjectValue(result, "captureMode", mCaptureMode);
            JsonUtil.safePutObjectValue(result, "showMetadataInfo", mDisplayMetaData);
            JsonUtil.safePutObjectValue(result, "isZoomEnabled", mIsZoomEnabled);
            JsonUtil.safePutObjectValue(result, "zoomFactor", mZoomFactor);
            JsonUtil.safePutObjectValue(result, "recordScanningProcess", mDoRecordProcessingVideo);
            JsonUtil.safePutObjectValue(result, "manualMultipageMode", isManualMultipageMode);
            JsonUtil.safePutObjectValue(result, "forcePagesCount", mForcePagesCount);
            JsonUtil.safePutObjectValue(result, "pictureOnBoundsReady", mPictureOnBoundsReady);
            JsonUtil.safePutObjectValue(result, "databaseAutoupdate", mDatabaseAutoUpdate);
            JsonUtil.safePutObjectValue(result, "startDocReaderForResult", mStartDocReaderForResult);
            JsonUtil.safePutObjectValue(result, "isCameraTorchCheckDisabled", mIsCameraTorchCheckDisabled);
            JsonUtil.safePutObjectValue(result, "rfidTimeout", mRfidTimeout);
            JsonUtil.safePutObjectValue(result, "cameraMode", mCameraMode);
            JsonUtil.safePutObjectValue(result, "exposure", mExposure);
            JsonUtil.safePutObjectValue(result, "torchTurnedOn", isTorchTurnedOn);
            JsonUtil.safePutObjectValue(result, "previewWidth", mPreviewWidth);
            JsonUtil.safePutObjectValue(result, "previewHeight", mPreviewHeight);
            JsonUtil.safePutObjectValue(result, "databaseIdentifier", mDatabaseIdentifier);
            // The excluded-model list is written only when it has entries, so an empty list
            // produces no key; fromJson then keeps the reader's existing list.
            if (excludedCamera2Models != null && !excludedCamera2Models.isEmpty()) {
                JSONArray jsonArray = new JSONArray();
                for (String row : excludedCamera2Models) {
                    jsonArray.put(row);
                }
                if (jsonArray.length() > 0) {
                    JsonUtil.safePutObjectValue(result, "excludedCamera2Models", jsonArray);
                }
            }
        }
        return result;
    }

    /**
     * A null or empty string is ignored; any parse or apply failure is logged at debug level and
     * swallowed, so fields assigned before an exception in fromJson(JSONObject) stay changed.
     */
    @NonNull
    public void fromJson(@NonNull String json) {
        if (json != null && !json.isEmpty()) {
            try {
                fromJson(new JSONObject(json));
            } catch (Exception e) {
                DocumentReader.Instance().LOG.d(e);
            }
        }
    }

    /**
     * Merges a JSON object into the current settings instead of resetting them: most keys are
     * applied only when the lookup returns non-null, so absent keys leave fields as they were. For
     * example, {"showTorchButton":false} turns the torch button off and otherwise changes only the
     * three unguarded fields noted below.
     */
    @NonNull
    public void fromJson(@NonNull JSONObject result) {
        if (result == null) {
            return;
        }

        // Assigned without a null check, unlike most keys, so a missing key replaces the current
        // frame with whatever optString returns for it.
        this.mCameraFrame = JsonUtil.optString(result, "cameraFrame");

        Boolean visible =  JsonUtil.optBoolean(result, "showTorchButton");
        if (visible != null) this.mShowTorchButton = visible;
        visible = JsonUtil.optBoolean(result, "showCloseButton");
        if (visible != null) this.mShowCloseButton = visible;
        visible = JsonUtil.optBoolean(result, "showCaptureButton");
        if (visible != null) this.mShowCaptureButton = visible;
        visible = JsonUtil.optBoolean(result, "showChangeFrameButton");
        if (visible != null) this.mShowChangeFrameButton = visible;
        visible = JsonUtil.optBoolean(result, "showCameraSwitchButton");
        if (visible != null) this.mShowCameraSwitchButton = visible;
        visible = JsonUtil.optBoolean(result, "showSkipNextPageButton");
        if (visible != null) this.mShowSkipNextPageButton = visible;
        visible = JsonUtil.optBoolean(result, "skipFocusingFrames");
        if (visible != null) this.mSkipFocusingFrames = visible;
        visible = JsonUtil.optBoolean(result, "videoCaptureMotionControl");
        if (visible != null) this.mVideoCaptureMotionControl = visible;

        Integer ival = JsonUtil.optInteger(result, "orientation");
        if (ival != null) this.mOrientation = ival;

        String sval = JsonUtil.optString(result, "btDeviceName");
        if (sval != null) this.mBtDeviceName = sval;
        // A failed enable, when the Bluetooth module is absent, is swallowed here, so the flag
        // keeps its previous value and parsing continues with the remaining keys.
        visible = JsonUtil.optBoolean(result, "useAuthenticator");
        if (visible != null) {
            try {
                setUseAuthenticator(visible);
            } catch (NullPointerException ignored) {
            }
        }

        // Delays are read as long; a present key replaces the default 5 or 10.
        Long lval = JsonUtil.optLong(result, "showCaptureButtonDelayFromDetect");
        if (lval != null) mShowCaptureButtonDelayFromDetect = lval;
        lval = JsonUtil.optLong(result, "showCaptureButtonDelayFromStart");
        if (lval != null) mShowCaptureButtonDelayFromStart = lval;

        ival = JsonUtil.optInteger(result, "captureMode");
        if (ival != null) mCaptureMode = ival;
        visible = JsonUtil.optBoolean(result, "showMetadataInfo");
        if (visible != null) mDisplayMetaData = visible;
        visible = JsonUtil.optBoolean(result, "isZoomEnabled");
        if (visible != null) mIsZoomEnabled = visible;
        visible = JsonUtil.optBoolean(result, "recordScanningProcess");
        if (visible != null) mDoRecordProcessingVideo = visible;

        // JSON numbers are read as Double and narrowed to float, so 1.5 stays 1.5 but values with
        // more precision than a float lose digits.
        Double dval = JsonUtil.optDouble(result, "zoomFactor");
        if (dval != null) mZoomFactor = dval.floatValue();

        visible = JsonUtil.optBoolean(result, "manualMultipageMode");
        if (visible != null) isManualMultipageMode = visible;
        ival = JsonUtil.optInteger(result, "forcePagesCount");
        if (ival != null) mForcePagesCount = ival;
        visible = JsonUtil.optBoolean(result, "pictureOnBoundsReady");
        if (visible != null) mPictureOnBoundsReady = visible;
        visible = JsonUtil.optBoolean(result, "databaseAutoupdate");
        if (visible != null) mDatabaseAutoUpdate = visible;
        visible = JsonUtil.optBoolean(result, "startDocReaderForResult");
        if (visible != null) mStartDocReaderForResult = visible;
        visible = JsonUtil.optBoolean(result, "isCameraTorchCheckDisabled");
        if (visible != null) mIsCameraTorchCheckDisabled = visible;
        // Assigned without a guard, so a JSON object lacking rfidTimeout overwrites an earlier
        // timeout with the lookup's result for a missing key.
        mRfidTimeout = JsonUtil.optInteger(result, "rfidTimeout");
        ival = JsonUtil.optInteger(result, "cameraMode");
        if (ival != null) mCameraMode = ival;

        // The list is replaced by a fresh ArrayList only when the array has entries; a missing or
        // empty array keeps the current list. optString turns each element into a string, so ["A",
        // 5] yields "A" and "5".
        JSONArray jsonArray = result.optJSONArray("excludedCamera2Models");
        if (jsonArray != null && jsonArray.length() != 0) {
            excludedCamera2Models = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                excludedCamera2Models.add(jsonArray.optString(i));
            }
        }

        dval = JsonUtil.optDouble(result, "exposure");
        if (dval != null) mExposure = dval.floatValue();

        visible = JsonUtil.optBoolean(result, "torchTurnedOn");
        if (visible != null) isTorchTurnedOn = visible;
        ival = JsonUtil.optInteger(result, "previewWidth");
        if (ival != null) mPreviewWidth = ival;
        ival = JsonUtil.optInteger(result, "previewHeight");
        if (ival != null) mPreviewHeight = ival;

        // Like cameraFrame, assigned unconditionally; this is the only place the identifier is
        // set.
        mDatabaseIdentifier = JsonUtil.optString(result, "databaseIdentifier");
    }

    /**
     * Each call builds a new editor with its own snapshot of the current values; nothing here
     * changes until that editor's apply() runs.
     */
    @NonNull
    public FunctionalityEditor edit() {
        return new FunctionalityEditor(this);
    }

    /**
     * Batch editor: chained setters change a private copy, and apply() pushes that copy into the
     * original object.
     */
    public static class FunctionalityEditor {
        /**
         * The object that apply() writes into.
         */
        private final Functionality functionalityInstance;
        /**
         * Scratch copy that receives every editor setter; it starts as a fresh Functionality, so
         * any field copy skips keeps its default here.
         */
        private final Functionality tempFunctionality;

        /**
         * The snapshot is taken now, so changes made to the original between edit() and apply()
         * are overwritten by apply() for every field copy transfers.
         */
        FunctionalityEditor(Functionality functionality) {
            functionalityInstance = functionality;
            tempFunctionality = new Functionality();
            copy(functionality, tempFunctionality);
        }

        /**
         * Transfers settings field by field through the package-private setters;
         * databaseIdentifier is not among them. rfidTimeout is copied only when non-null and
         * forcePagesCount only when positive; otherwise the target keeps its own value. Example:
         * with forcePagesCount 3 on the original, edit().setForcePagesCount(0).apply() leaves it
         * at 3, because the scratch value 0 fails the greater-than-zero test.
         */
        private void copy(Functionality functionalityFrom, Functionality functionalityTo) {
            functionalityTo.setShowChangeFrameButton(functionalityFrom.isShowChangeFrameButton());
            functionalityTo.setBtDeviceName(functionalityFrom.getBtDeviceName());
            functionalityTo.setCameraFrame(functionalityFrom.getCameraFrame());
            functionalityTo.setDatabaseAutoupdate(functionalityFrom.isDatabaseAutoupdate());
            functionalityTo.setOrientation(functionalityFrom.getOrientation());
            functionalityTo.setPictureOnBoundsReady(functionalityFrom.isPictureOnBoundsReady());
            functionalityTo.setShowCameraSwitchButton(functionalityFrom.isShowCameraSwitchButton());
            functionalityTo.setShowCaptureButton(functionalityFrom.isShowCaptureButton());
            functionalityTo.setShowCaptureButtonDelayFromDetect(functionalityFrom.getShowCaptureButtonDelayFromDetect());
            functionalityTo.setShowCaptureButtonDelayFromStart(functionalityFrom.getShowCaptureButtonDelayFromStart());
            functionalityTo.setShowCloseButton(functionalityFrom.isShowCloseButton());
            functionalityTo.setShowSkipNextPageButton(functionalityFrom.isShowSkipNextPageButton());
            functionalityTo.setShowTorchButton(functionalityFrom.isShowTorchButton());
            functionalityTo.setSkipFocusingFrames(functionalityFrom.isSkipFocusingFrames());
            functionalityTo.setStartDocReaderForResult(functionalityFrom.getStartDocReaderForResult());

            // Enabling the authenticator re-runs the module check; if it throws, the error is
            // logged, the target keeps its previous flag, and the rest of the copy proceeds.
            try {
                functionalityTo.setUseAuthenticator(functionalityFrom.isUseAuthenticator());
            } catch (Exception e) {
                DocumentReader.Instance().LOG.e(e);
            }

            functionalityTo.setVideoCaptureMotionControl(functionalityFrom.isVideoCaptureMotionControl());
            functionalityTo.setCaptureMode(functionalityFrom.getCaptureMode());
            functionalityTo.setDisplayMetaData(functionalityFrom.isDisplayMetaData());
            // Width and height travel together, nulls included, so an unset size on the source
            // clears the target's size.
            functionalityTo.setCameraSize(functionalityFrom.getCameraWidth(), functionalityFrom.getCameraHeight());
            functionalityTo.setZoomEnabled(functionalityFrom.isZoomEnabled());
            functionalityTo.setZoomFactor(functionalityFrom.getZoomFactor());
            if (functionalityFrom.getRfidTimeout() != null) {
                functionalityTo.setRfidTimeout(functionalityFrom.getRfidTimeout());
            }
            functionalityTo.setExposure(functionalityFrom.getExposure());
            functionalityTo.setCameraMode(functionalityFrom.getCameraMode());
            // The list reference is shared, not duplicated, so the original and the scratch copy
            // hold the same list object after construction and after apply().
            functionalityTo.setExcludedCamera2Models(functionalityFrom.getExcludedCamera2Models());
            functionalityTo.setIsCameraTorchCheckDisabled(functionalityFrom.isCameraTorchCheckDisabled());
            functionalityTo.setDoRecordProcessingVideo(functionalityFrom.doRecordProcessingVideo());
            functionalityTo.setManualMultipageMode(functionalityFrom.isManualMultipageMode());
            if (functionalityFrom.getForcePagesCount() != null && functionalityFrom.getForcePagesCount() > 0) {
                functionalityTo.setForcePagesCount(functionalityFrom.getForcePagesCount());
            }
            functionalityTo.setTorchTurnedOn(functionalityFrom.isTorchTurnedOn());
        }

        /**
         * Can be called more than once; each call copies the scratch values again, and the editor
         * stays usable afterwards.
         */
        public void apply() {
            copy(tempFunctionality, functionalityInstance);
        }

        /**
         * Each editor setter changes only the scratch copy and returns this for chaining; the
         * original stays untouched until apply().
         */
        public FunctionalityEditor setBtDeviceName(@NonNull String btDeviceName) {
            tempFunctionality.setBtDeviceName(btDeviceName);
            return this;
        }

        public FunctionalityEditor setCameraFrame(String cameraFrame) {
            tempFunctionality.setCameraFrame(cameraFrame);
            return this;
        }

        public FunctionalityEditor setCameraMode(int cameraMode) {
            tempFunctionality.setCameraMode(cameraMode);
            return this;
        }

        public FunctionalityEditor setCameraSize(Integer width, Integer height) {
            tempFunctionality.setCameraSize(width, height);
            return this;
        }

        public FunctionalityEditor setCaptureMode(int captureMode) {
            tempFunctionality.setCaptureMode(captureMode);
            return this;
        }

        public FunctionalityEditor setDatabaseAutoupdate(boolean databaseAutoupdate) {
            tempFunctionality.setDatabaseAutoupdate(databaseAutoupdate);
            return this;
        }

        public FunctionalityEditor setDisplayMetadata(boolean displayMetadata) {
            tempFunctionality.setDisplayMetaData(displayMetadata);
            return this;
        }

        public FunctionalityEditor setDoRecordProcessingVideo(boolean doRecordProcessingVideo) {
            tempFunctionality.setDoRecordProcessingVideo(doRecordProcessingVideo);
            return this;
        }

        public FunctionalityEditor setExcludedCamera2Models(@NonNull List<String> excludedCamera2Models) {
            tempFunctionality.setExcludedCamera2Models(excludedCamera2Models);
            return this;
        }

        public FunctionalityEditor setExposure(float exposure) {
            tempFunctionality.setExposure(exposure);
            return this;
        }

        /**
         * The int is boxed for the Integer setter; a value of 0 or less is stored in the scratch
         * copy, but apply() will not transfer it.
         */
        public FunctionalityEditor setForcePagesCount(int forcePagesCount) {
            tempFunctionality.setForcePagesCount(forcePagesCount);
            return this;
        }

        public FunctionalityEditor setIsCameraTorchCheckDisabled(boolean isCameraTorchCheckDisabled) {
            tempFunctionality.setIsCameraTorchCheckDisabled(isCameraTorchCheckDisabled);
            return this;
        }

        public FunctionalityEditor setManualMultipageMode(boolean manualMultipageMode) {
            tempFunctionality.setManualMultipageMode(manualMultipageMode);
            return this;
        }

        public FunctionalityEditor setOrientation(int orientation) {
            tempFunctionality.setOrientation(orientation);
            return this;
        }

        public FunctionalityEditor setPictureOnBoundsReady(boolean pictureOnBoundsReady) {
            tempFunctionality.setPictureOnBoundsReady(pictureOnBoundsReady);
            return this;
        }

        /**
         * Once set through the editor the timeout is non-null, so apply() always transfers it.
         */
        public FunctionalityEditor setRfidTimeout(int rfidTimeout) {
            tempFunctionality.setRfidTimeout(rfidTimeout);
            return this;
        }

        public FunctionalityEditor setShowCameraSwitchButton(boolean showCameraSwitchButton) {
            tempFunctionality.setShowCameraSwitchButton(showCameraSwitchButton);
            return this;
        }

        public FunctionalityEditor setShowCaptureButton(boolean showCaptureButton) {
            tempFunctionality.setShowCaptureButton(showCaptureButton);
            return this;
        }

        public FunctionalityEditor setShowCaptureButtonDelayFromDetect(long showCaptureButtonDelayFromDetect) {
            tempFunctionality.setShowCaptureButtonDelayFromDetect(showCaptureButtonDelayFromDetect);
            return this;
        }

        public FunctionalityEditor setShowCaptureButtonDelayFromStart(long showCaptureButtonDelayFromStart) {
            tempFunctionality.setShowCaptureButtonDelayFromStart(showCaptureButtonDelayFromStart);
            return this;
        }

        public FunctionalityEditor setShowChangeFrameButton(boolean showChangeFrameButton) {
            tempFunctionality.setShowChangeFrameButton(showChangeFrameButton);
            return this;
        }

        public FunctionalityEditor setShowCloseButton(boolean showCloseButton) {
            tempFunctionality.setShowCloseButton(showCloseButton);
            return this;
        }

        public FunctionalityEditor setShowSkipNextPageButton(boolean showSkipNextPageButton) {
            tempFunctionality.setShowSkipNextPageButton(showSkipNextPageButton);
            return this;
        }

        public FunctionalityEditor setShowTorchButton(boolean showTorchButton) {
            tempFunctionality.setShowTorchButton(showTorchButton);
            return this;
        }

        public FunctionalityEditor setSkipFocusingFrames(boolean skipFocusingFrames) {
            tempFunctionality.setSkipFocusingFrames(skipFocusingFrames);
            return this;
        }

        public FunctionalityEditor setStartDocReaderForResult(boolean startDocReaderForResult) {
            tempFunctionality.setStartDocReaderForResult(startDocReaderForResult);
            return this;
        }

        public FunctionalityEditor setTorchTurnedOn(boolean torchTurnedOn) {
            tempFunctionality.setTorchTurnedOn(torchTurnedOn);
            return this;
        }

        /**
         * Unlike the other editor setters this one can throw: enabling without the Bluetooth
         * module raises NullPointerException straight to the caller and leaves the scratch flag
         * unchanged.
         */
        public FunctionalityEditor setUseAuthenticator(boolean useAuthenticator) {
            tempFunctionality.setUseAuthenticator(useAuthenticator);
            return this;
        }

        public FunctionalityEditor setVideoCaptureMotionControl(boolean videoCaptureMotionControl) {
            tempFunctionality.setVideoCaptureMotionControl(videoCaptureMotionControl);
            return this;
        }

        public FunctionalityEditor setZoomEnabled(boolean zoomEnabled) {
            tempFunctionality.setZoomEnabled(zoomEnabled);
            return this;
        }

        /**
         * Stored on the scratch copy as given; neither this setter nor apply() checks the range.
         */
        public FunctionalityEditor setZoomFactor(float zoomFactor) {
            tempFunctionality.setZoomFactor(zoomFactor);
            return this;
        }

    }
}
