/*
 * Holds document-processing settings as mostly nullable fields and converts them to and from JSON.
 * toJSONObject and fromJson(JSONObject) use the same key names, several of which differ from the
 * field names, so the two form a round trip. fromJson(String) only parses the text and delegates.
 * getCoreJson starts from toJSONObject and rewrites it for the Core: timeouts are scaled by 1000,
 * the capture-button scenario is dropped, and the manual crop and multipage flags are decided from
 * this object plus DocumentReader state; getRfidCoreJson adds RFID keys on top. setLogs pushes the
 * log flag into the shared loggers whenever it is called, including from fromJson.
 */
package com.ralnevio.documentreader.api.params;

import static com.ralnevio.documentreader.api.internal.utils.JsonUtil.optBoolean;
import static com.ralnevio.documentreader.api.internal.utils.JsonUtil.optDouble;
import static com.ralnevio.documentreader.api.internal.utils.JsonUtil.optIntArray;
import static com.ralnevio.documentreader.api.internal.utils.JsonUtil.optInteger;
import static com.ralnevio.documentreader.api.internal.utils.JsonUtil.optString;
import static com.ralnevio.documentreader.api.internal.utils.JsonUtil.optStringArray;
import static com.ralnevio.documentreader.api.internal.utils.JsonUtil.safePutBooleanValue;
import static com.ralnevio.documentreader.api.internal.utils.JsonUtil.safePutIntegerArrayValue;
import static com.ralnevio.documentreader.api.internal.utils.JsonUtil.safePutObjectArrayValue;
import static com.ralnevio.documentreader.api.internal.utils.JsonUtil.safePutObjectValue;

import androidx.annotation.NonNull;

import com.ralnevio.common.utils.RegCommonLog;
import com.ralnevio.documentreader.api.DocumentReader;
import com.ralnevio.documentreader.api.enums.LogLevel;
import com.ralnevio.documentreader.api.internal.core.CoreScenarioUtil;
import com.ralnevio.documentreader.api.internal.params.BackendProcessingParams;
import com.ralnevio.documentreader.api.internal.params.FaceMetaData;
import com.ralnevio.documentreader.api.params.rfid.RFIDParams;
import com.ralnevio.documentreader.api.results.DocumentReaderScenario;
import com.ralnevio.documentreader.api.results.ElementPosition;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ProcessParam {
    /**
     * Starts as an empty string; getScenario maps a null assigned directly to this public field
     * back to an empty string.
     */
    @NonNull
    public String scenario = "";

    /**
     * Private so writes go through setLogs, which keeps DocumentReader's logger, the common logger
     * and Core logging in step; null counts as logging off.
     */
    private Boolean logEnable = null;
    public Boolean debugSaveLogs;
    public Boolean debugSaveImages;
    public Boolean debugSaveCroppedImages;
    public Boolean multipageProcessing;
    public Boolean disableFocusingCheck;
    public Boolean uvTorchEnabled;
    /**
     * Computed from the default locale when the object is constructed; fromJson uses the same
     * value as its fallback when "measureSystem" is missing.
     */
    public Integer measureSystem = getMeasurementSystem();
    public String captureButtonScenario;
    public Boolean returnUncroppedImage;
    public Boolean returnCroppedBarcode;
    public Boolean multiDocOnImage;
    public Boolean doublePageSpread;
    public Boolean doFlipYAxis = null;
    /**
     * Locale-derived short date pattern, also used as the fromJson fallback when "dateFormat" is
     * missing.
     */
    public String dateFormat = getDefaultDateFormat();
    public Boolean integralImage;
    @Deprecated
    public String sessionLogFolder;
    public int[] documentIDList;
    public String []doBarcodes;
    public Integer barcodeParserType;
    public int[] fieldTypesFilter;
    public JSONObject customParams;
    public Boolean debugSaveRFIDSession;
    public Boolean manualCrop;
    public Integer minDPI;
    @Deprecated
    public Integer perspectiveAngle;
    /**
     * The timeouts are written unchanged by toJSONObject, multiplied by 1000 and truncated to int
     * by getCoreJson, and left out of both when negative.
     */
    public Double timeout;
    public Double timeoutFromFirstDetect;
    public Double timeoutFromFirstDocType;
    public Double timeoutLiveness;
    @Deprecated
    public Boolean checkHologram;
    public Boolean checkRequiredTextFields;
    public Boolean depersonalizeLog;
    public int[] resultTypeOutput;
    public Boolean generateDoublePageSpreadImage;
    public Integer imageDpiOutMax;
    public Integer imageOutputMaxHeight;
    public Integer imageOutputMaxWidth;
    public Boolean alreadyCropped;
    public Integer forceDocID;
    @Deprecated
   public Boolean respectImageQuality;
   public Boolean strictImageQuality;
    public Boolean matchTextFieldMask;
    @Deprecated
    public Boolean fastDocDetect;
    public Boolean updateOCRValidityByGlare;
    @NonNull
    public ImageQA imageQA = new ImageQA();
    public Integer forceDocFormat;
    public Boolean noGraphics;
    public Double documentAreaMin;
    public Integer shiftExpiryDate;
    public Integer minimalHolderAge;
    public String []mrzFormatsFilter;
    public Boolean forceReadMrzBeforeLocate;
    public Boolean parseBarcodes;
    public Boolean shouldReturnPackageForReprocess;
    public Boolean doDetectCan;
    public Boolean disablePerforationOCR;
    public RFIDParams rfidParams;
    public Integer convertCase;
    public int[] lcidIgnoreFilter;
    public int []lcidFilter;
    public int[] documentGroupFilter;
    public Boolean splitNames;
    public Integer processAuth;
    public Boolean useFaceApi;
    public FaceApiParams faceApiParams;
    public AuthenticityParams authenticityParams;
    public Boolean useAuthenticityCheck;
    public LogLevel logLevel;
    public Integer mrzDetectMode;
    public Boolean generateNumericCodes;
    public Boolean generateDTCVC;
    public Boolean strictBarcodeDigitalSignatureCheck;
    public Boolean selectLongestNames;
    public Boolean strictDLCategoryExpiry;
    public FaceMetaData[] faceMetaData;

    /**
     * Its mere presence matters: when non-null, toJSONObject emits a nested "backendProcessing"
     * object and isManualCropAvailable returns false. fromJson replaces it only when
     * "backendProcessing" is present.
     */
    public BackendProcessingConfig backendProcessingConfig;

    /**
     * Parses the string and hands it to fromJson(JSONObject); null or empty input leaves every
     * field untouched. Any exception, from parsing or from the field assignments, is logged at
     * debug level and swallowed, so the caller gets no error, and fields assigned before a failure
     * keep their new values.
     */
    @NonNull
    public void fromJson(@NonNull String json){
        
        if(json == null || json.isEmpty())
            return;

        try{
            fromJson(new JSONObject(json));
        }catch (Exception ex){
            DocumentReader.Instance().LOG.d(ex);
        }
    }

    /**
     * Builds the JSON of these params adapted for the Core
     */
    @NonNull
    public String getCoreJson(){
        // Starts from the public JSON, so every key and skip rule in toJSONObject applies first
        // and only the keys below are rewritten.
        JSONObject paramsObject = toJSONObject();

        // captureButtonScenario is not passed on to the Core.
        if(paramsObject.has("captureButtonScenario"))
            paramsObject.remove("captureButtonScenario");

        // Scales the value by 1000 and truncates: 2.5 becomes 2500, and 0.0015 becomes 1 because
        // the int cast drops the fraction. Null or negative values were already left out by
        // toJSONObject, so nothing is replaced for them.
        if(timeout != null && timeout >= 0)
            try {
                paramsObject.put("timeout", (int)(timeout * 1000));
            } catch (JSONException e) {
                DocumentReader.Instance().LOG.e(e);
            }

        // Both first-detect timeouts share one try block, so if the first put throws, the second
        // is skipped.
        try {
            if(timeoutFromFirstDetect != null && timeoutFromFirstDetect >= 0)
                paramsObject.put("timeoutFromFirstDetect", (int)(timeoutFromFirstDetect * 1000));
            if(timeoutFromFirstDocType != null && timeoutFromFirstDocType >= 0)
                paramsObject.put("timeoutFromFirstDocType", (int)(timeoutFromFirstDocType * 1000));
        }catch (JSONException e) {
            DocumentReader.Instance().LOG.e(e);
        }

        if(timeoutLiveness != null && timeoutLiveness >= 0)
            try {
                paramsObject.put("timeoutLiveness", (int)(timeoutLiveness * 1000));
            } catch (JSONException e) {
                DocumentReader.Instance().LOG.e(e);
            }

        // Present only when backendProcessingConfig was non-null in toJSONObject. The connection
        // timeout is rewritten only when positive, and as a double, so 5 becomes 5000.0; a zero
        // stays as the raw 0 written by toJSONObject.
        JSONObject backendObject = paramsObject.optJSONObject("backendProcessing");
        if(backendObject != null && backendProcessingConfig != null && backendProcessingConfig.getTimeoutConnection() != null && backendProcessingConfig.getTimeoutConnection() > 0){
            try {
                backendObject.put("timeoutConnection", backendProcessingConfig.getTimeoutConnection() * 1000.0);
            } catch (JSONException e) {
                DocumentReader.Instance().LOG.e(e);
            }
        }

        // The caller's manualCrop never reaches the Core as given. It is removed and re-added as
        // true only when no documentPosition is set and isManualCropAvailable holds; otherwise the
        // key is absent.
        paramsObject.remove("manualCrop");

        if(documentPosition == null && isManualCropAvailable()) {
            safePutBooleanValue(paramsObject, "manualCrop", true);
        }

        // Manual multipage mode in DocumentReader's functionality forces multipageProcessing to
        // true; an explicit true is already in the object and is left as is.
        if ((multipageProcessing == null || !multipageProcessing)
                && DocumentReader.Instance().functionality().isManualMultipageMode()) {
            safePutBooleanValue(paramsObject, "multipageProcessing", true);
        }

        return paramsObject.toString();
    }

    /**
     * Get json of params, adapted for Core, working with RFID
     */
    @NonNull
    public String getRfidCoreJson(){
        // Builds on the full Core JSON, so the timeout scaling and crop rules also apply to RFID
        // processing.
        String result = getCoreJson();
        try {
            JSONObject root = new JSONObject(result);

            // debugSaveRFIDSession was already written by toJSONObject and is put again with the
            // same value; doLex is set true in every case.
            safePutObjectValue(root, "debugSaveRFIDSession", debugSaveRFIDSession);
            safePutObjectValue(root, "doLex", true);

            return root.toString();
        } catch (JSONException e) {
            DocumentReader.Instance().LOG.e(e);
        }

        // A JSONException yields an empty string rather than partial JSON.
        return "";
    }

    @NonNull
    public String getScenario() {
        // The public field can still be set to null despite its annotation; this guard keeps
        // callers on a non-null value.
        return scenario == null ? "" : scenario;
    }

    public Boolean isLogEnable() {
        return logEnable;
    }

    public void setLogs(Boolean logEnable) {
        this.logEnable = logEnable;

        // Null counts as disabled, and the null check runs before the unboxing so a null argument
        // cannot throw; the local and common loggers get the same flag.
        DocumentReader.Instance().LOG.isEnableLog = this.logEnable != null && logEnable;
        RegCommonLog.Instance().isEnableLog = this.logEnable != null && logEnable;
        // Runs after the DocumentReader flag is set, so Core logging follows the freshly updated
        // value.
        DocumentReader.Instance().setEnableCoreLogs(DocumentReader.Instance().LOG.isEnableLog);
    }

    public void setScenario(@NonNull String scenario) {
        this.scenario = scenario;
    }

    @NonNull
    public JSONObject toJSONObject(){
        // Keys here are the ones fromJson reads back. For example, uvTorchEnabled goes under
        // "uvTorchPresent", logEnable under "log", shouldReturnPackageForReprocess under
        // "returnPackageForReprocess" and useAuthenticityCheck under "checkAuth"; renaming a key
        // on only one side breaks the round trip.
        JSONObject object = new JSONObject();
        safePutObjectValue(object, "scenario", scenario);
        safePutObjectValue(object,"uvTorchPresent", uvTorchEnabled);
        safePutObjectValue(object, "log", logEnable);
        safePutObjectValue(object, "debugSaveImages", debugSaveImages);
        safePutObjectValue(object, "debugSaveLogs", debugSaveLogs);
        safePutObjectValue(object, "dateFormat", dateFormat);
        safePutObjectValue(object, "debugSaveCroppedImages", debugSaveCroppedImages);
        safePutObjectValue(object, "sessionLogFolder", sessionLogFolder);
        safePutIntegerArrayValue(object,"documentIdList",documentIDList);
        safePutObjectArrayValue(object,"doBarcodes",doBarcodes);
        safePutIntegerArrayValue(object,"fieldTypesFilter",fieldTypesFilter);
        safePutObjectValue(object,"disableFocusingCheck",disableFocusingCheck);
        safePutObjectValue(object,"captureButtonScenario", captureButtonScenario);
        safePutObjectValue(object,"returnUncroppedImage", returnUncroppedImage);
        safePutObjectValue(object,"returnCroppedBarcode", returnCroppedBarcode);
        safePutObjectValue(object,"customParams", customParams);
        safePutObjectValue(object, "debugSaveRFIDSession", debugSaveRFIDSession);
        safePutObjectValue(object, "doublePageSpread", doublePageSpread);
        safePutObjectValue(object, "barcodeParserType", barcodeParserType);
        safePutObjectValue(object, "manualCrop", manualCrop);
        safePutObjectValue(object, "multipageProcessing", multipageProcessing);
        safePutObjectValue(object, "integralImage", integralImage);
        if(checkHologram != null) {
            safePutObjectValue(object, "checkHologram", checkHologram);
        }
        safePutObjectValue(object, "checkRequiredTextFields", checkRequiredTextFields);
        safePutObjectValue(object, "depersonalizeLog", depersonalizeLog);
        // Negative values of minDPI, perspectiveAngle and the four timeouts are skipped rather
        // than written.
        if(minDPI != null && minDPI >= 0)
            safePutObjectValue(object, "minDPI", minDPI);
        if(perspectiveAngle != null && perspectiveAngle >= 0)
            safePutObjectValue(object, "perspectiveAngle", perspectiveAngle);
        if(timeout != null && timeout >= 0)
            safePutObjectValue(object, "timeout", timeout);
        if(timeoutFromFirstDetect != null && timeoutFromFirstDetect >= 0)
            safePutObjectValue(object, "timeoutFromFirstDetect", timeoutFromFirstDetect);
        if(timeoutFromFirstDocType != null && timeoutFromFirstDocType >= 0)
            safePutObjectValue(object, "timeoutFromFirstDocType", timeoutFromFirstDocType);
        if(timeoutLiveness != null && timeoutLiveness >= 0)
            safePutObjectValue(object, "timeoutLiveness", timeoutLiveness);
        safePutIntegerArrayValue(object, "resultTypeOutput", resultTypeOutput);
        safePutObjectValue(object, "generateDoublePageSpreadImage", generateDoublePageSpreadImage);
        safePutObjectValue(object, "imageDpiOutMax", imageDpiOutMax);
        safePutObjectValue(object, "imageOutputMaxHeight", imageOutputMaxHeight);
        safePutObjectValue(object, "imageOutputMaxWidth", imageOutputMaxWidth);
        safePutObjectValue(object, "alreadyCropped", alreadyCropped);
        safePutObjectValue(object, "forceDocID", forceDocID);
        safePutObjectValue(object, "matchTextFieldMask", matchTextFieldMask);
        safePutObjectValue(object, "fastDocDetect", fastDocDetect);
        safePutObjectValue(object, "updateOCRValidityByGlare", updateOCRValidityByGlare);
        safePutObjectValue(object, "imageQa", imageQA.toJsonObject());
        safePutObjectValue(object, "forceDocFormat", forceDocFormat);
        safePutObjectValue(object, "noGraphics", noGraphics);
        safePutObjectValue(object, "documentAreaMin", documentAreaMin);
        safePutObjectValue(object, "multiDocOnImage", multiDocOnImage);
        safePutObjectValue(object, "shiftExpiryDate", shiftExpiryDate);
        safePutObjectValue(object, "minimalHolderAge", minimalHolderAge);
        safePutObjectArrayValue(object, "mrzFormatsFilter", mrzFormatsFilter);
        safePutObjectValue(object, "forceReadMrzBeforeLocate", forceReadMrzBeforeLocate);
        safePutObjectValue(object, "parseBarcodes", parseBarcodes);
        safePutObjectValue(object, "returnPackageForReprocess", shouldReturnPackageForReprocess);
        safePutObjectValue(object, "doDetectCan", doDetectCan);
        safePutObjectValue(object, "measureSystem", measureSystem);
        // Written only when set; fromJson reads it back from "docPosition".
        if(documentPosition != null)
            safePutObjectValue(object, "docPosition", documentPosition.toJsonObject());
        safePutObjectValue(object, "disablePerforationOCR", disablePerforationOCR);
        safePutObjectValue(object, "respectImageQuality", respectImageQuality);
        safePutObjectValue(object, "strictImageQuality", strictImageQuality);
        if(documentGroupFilter != null)
            safePutIntegerArrayValue(object, "documentGroupFilter", documentGroupFilter);

        safePutObjectValue(object, "splitNames", splitNames);
        safePutObjectValue(object, "processAuth", processAuth);

        safePutObjectValue(object, "useFaceApi", useFaceApi);
        if(faceApiParams != null)
            safePutObjectValue(object, "faceApi", faceApiParams.toJsonObject());

        // The timeout in this nested object is the raw value, included when zero or more;
        // getCoreJson later scales it only when it is positive. Headers are produced through a
        // BackendProcessingParams wrapper built from the config.
        if(backendProcessingConfig != null){
            JSONObject object1 = new JSONObject();
            safePutObjectValue(object1, "serviceURL", backendProcessingConfig.getUrl());
            if(backendProcessingConfig.getTimeoutConnection() != null && backendProcessingConfig.getTimeoutConnection() >= 0)
                safePutObjectValue(object1, "timeoutConnection", backendProcessingConfig.getTimeoutConnection());
            safePutObjectValue(object1, "httpHeaders", new BackendProcessingParams(backendProcessingConfig).getHttpHeadersToJsonObject());
            safePutObjectValue(object1, "rfidServerSideChipVerification", backendProcessingConfig.getRfidServerSideChipVerification());
            safePutObjectValue(object, "backendProcessing", object1);
        }
        safePutObjectValue(object, "convertCase", convertCase);

        if(rfidParams != null)
            safePutObjectValue(object, "rfid", rfidParams.toJsonObject());

        safePutObjectValue(object, "doFlipYAxis", doFlipYAxis);
        safePutIntegerArrayValue(object, "lcidIgnoreFilter", lcidIgnoreFilter);
        safePutIntegerArrayValue(object, "lcidFilter", lcidFilter);
        safePutObjectValue(object, "checkAuth", useAuthenticityCheck);
        if(authenticityParams != null)
            safePutObjectValue(object, "authParams", authenticityParams.toJsonObject());
        // fromJson reads this key back with LogLevel.valueOf, which accepts only an enum constant
        // name.
        safePutObjectValue(object, "logLevel", logLevel);
        safePutObjectValue(object, "mrzDetectMode", mrzDetectMode);
        safePutObjectValue(object, "generateNumericCodes", generateNumericCodes);
        safePutObjectValue(object, "generateDTCVC", generateDTCVC);
        safePutObjectValue(object, "strictBarcodeDigitalSignatureCheck", strictBarcodeDigitalSignatureCheck);
        safePutObjectValue(object, "selectLongestNames", selectLongestNames);
        safePutObjectValue(object, "strictDLCategoryExpiry", strictDLCategoryExpiry);

        return object;
    }

    @NonNull
    public String toJson() {
        return toJSONObject().toString();
    }

    @NonNull
    public void fromJson(@NonNull JSONObject root){
        // Assigns the fields from root in order. For most keys, whatever the JsonUtil helper
        // returns for a missing key replaces the current value. customParams and
        // backendProcessingConfig keep their old values when their objects are absent, and
        // measureSystem and dateFormat fall back to locale defaults.
        if(root == null)
            return;

        // org.json's optString returns an empty string, not null, when "scenario" is missing.
        scenario = root.optString("scenario");
        // Goes through setLogs, so loading JSON also switches the shared loggers on or off.
        setLogs(optBoolean(root, "log"));
        debugSaveLogs = optBoolean(root, "debugSaveLogs");
        debugSaveImages = optBoolean(root, "debugSaveImages");
        debugSaveCroppedImages = optBoolean(root, "debugSaveCroppedImages");
        multipageProcessing = optBoolean(root, "multipageProcessing");
        disableFocusingCheck = optBoolean(root, "disableFocusingCheck");
        uvTorchEnabled = optBoolean(root,"uvTorchPresent");
        measureSystem = root.optInt("measureSystem",getMeasurementSystem());
        captureButtonScenario = optString(root, "captureButtonScenario");
        returnUncroppedImage = optBoolean(root,"returnUncroppedImage");
        returnCroppedBarcode = optBoolean(root,"returnCroppedBarcode");
        doublePageSpread = optBoolean(root, "doublePageSpread");
        dateFormat = root.optString("dateFormat", getDefaultDateFormat());
        integralImage = optBoolean(root, "integralImage");
        sessionLogFolder = optString(root, "sessionLogFolder");
        documentIDList = optIntArray(root, "documentIdList");
        doBarcodes = optStringArray(root,"doBarcodes");
        fieldTypesFilter = optIntArray(root,"fieldTypesFilter");
        // Only a present JSON object replaces customParams, so an earlier value survives a load
        // without this key.
        JSONObject customParamsJson = root.optJSONObject("customParams");
        if(customParamsJson != null)
            customParams = customParamsJson;
        debugSaveRFIDSession = optBoolean(root, "debugSaveRFIDSession");
        manualCrop = optBoolean(root, "manualCrop");
        barcodeParserType = optInteger(root, "barcodeParserType");
        minDPI = optInteger(root, "minDPI");
        perspectiveAngle = optInteger(root, "perspectiveAngle");
        timeout = optDouble(root, "timeout");
        timeoutFromFirstDetect = optDouble(root, "timeoutFromFirstDetect");
        timeoutFromFirstDocType = optDouble(root, "timeoutFromFirstDocType");
        timeoutLiveness = optDouble(root, "timeoutLiveness");
        checkHologram =  optBoolean(root, "checkHologram");
        checkRequiredTextFields = optBoolean(root, "checkRequiredTextFields");
        depersonalizeLog = optBoolean(root, "depersonalizeLog");
        resultTypeOutput = optIntArray(root, "resultTypeOutput");
        generateDoublePageSpreadImage = optBoolean(root, "generateDoublePageSpreadImage");
        imageDpiOutMax = optInteger(root,"imageDpiOutMax");
        imageOutputMaxHeight = optInteger(root,"imageOutputMaxHeight");
        imageOutputMaxWidth = optInteger(root,"imageOutputMaxWidth");
        alreadyCropped = optBoolean(root, "alreadyCropped");
        forceDocID = optInteger(root, "forceDocID");
        matchTextFieldMask = optBoolean(root, "matchTextFieldMask");
        fastDocDetect = optBoolean(root, "fastDocDetect");
        updateOCRValidityByGlare = optBoolean(root,"updateOCRValidityByGlare");
        // A fresh ImageQA is created first, so settings from an earlier load do not carry over.
        imageQA = new ImageQA();
        imageQA.fromJson(root.optJSONObject("imageQa"));
        forceDocFormat = optInteger(root, "forceDocFormat");
        noGraphics = optBoolean(root, "noGraphics");
        documentAreaMin = optDouble(root,"documentAreaMin");
        multiDocOnImage = optBoolean(root, "multiDocOnImage");
        shiftExpiryDate = optInteger(root, "shiftExpiryDate");
        minimalHolderAge = optInteger(root, "minimalHolderAge");
        mrzFormatsFilter = optStringArray(root, "mrzFormatsFilter");
        forceReadMrzBeforeLocate = optBoolean(root, "forceReadMrzBeforeLocate");
        parseBarcodes = optBoolean(root, "parseBarcodes");
        shouldReturnPackageForReprocess = optBoolean(root, "returnPackageForReprocess");
        disablePerforationOCR = optBoolean(root, "disablePerforationOCR");
        respectImageQuality = optBoolean(root, "respectImageQuality");
        strictImageQuality = optBoolean(root, "strictImageQuality");
        disablePerforationOCR = optBoolean(root, "disablePerforationOCR");
        splitNames = optBoolean(root, "splitNames");
        processAuth = optInteger(root, "processAuth");

        useFaceApi = optBoolean(root, "useFaceApi");
        faceApiParams = FaceApiParams.fromJson(root.optJSONObject("faceApi"));

        // Only replaced when present, so an earlier backend config survives a reload without this
        // key and keeps isManualCropAvailable false.
        JSONObject backendObject = root.optJSONObject("backendProcessing");
        if(backendObject != null)
            backendProcessingConfig = BackendProcessingParams.fromJson(backendObject);
        documentGroupFilter = optIntArray(root, "documentGroupFilter");
        convertCase = optInteger(root, "convertCase");
        doDetectCan = optBoolean(root, "doDetectCan");
        documentPosition = ElementPosition.fromJson(root.optJSONObject("docPosition"));
        doFlipYAxis = optBoolean(root, "doFlipYAxis");

        rfidParams = RFIDParams.fromJson(root.optJSONObject("rfid"));

        lcidIgnoreFilter = optIntArray(root, "lcidIgnoreFilter");
        lcidFilter = optIntArray(root, "lcidFilter");
        useAuthenticityCheck = optBoolean(root, "checkAuth");
        authenticityParams = AuthenticityParams.fromJson(root.optJSONObject("authParams"));
        // A missing key gives an empty string, and valueOf then throws; the message is logged as
        // an error and logLevel keeps its previous value. The same happens for an unknown name.
        String logLevelString = root.optString("logLevel");
        try {
            logLevel = LogLevel.valueOf(logLevelString);
        }catch (Exception ex){
            DocumentReader.Instance().LOG.e("Incorrect logLevel: " + logLevelString);
        }
        mrzDetectMode = optInteger(root, "mrzDetectMode");
        generateNumericCodes = optBoolean(root, "generateNumericCodes");
        generateDTCVC = optBoolean(root, "generateDTCVC");
        strictBarcodeDigitalSignatureCheck = optBoolean(root,"strictBarcodeDigitalSignatureCheck");
        selectLongestNames = optBoolean(root, "selectLongestNames");
        strictDLCategoryExpiry = optBoolean(root, "strictDLCategoryExpiry");
    }

    @NonNull
    private String getDefaultDateFormat() {
        // The style argument 3 is DateFormat.SHORT. The localized short pattern is upper-cased, so
        // a pattern such as M/d/yy becomes M/D/YY.
        return ((SimpleDateFormat) DateFormat.getDateInstance(3, Locale.getDefault()))
                .toLocalizedPattern().toUpperCase();
    }

    private int getMeasurementSystem() {
        // US, Liberia and Myanmar get measure system 1, all other countries 0
        String countryCode = Locale.getDefault().getCountry();
        // The country is read from the default locale at call time; an empty or any other country
        // code falls through to 0.
        if (!"US".equals(countryCode) && !"LR".equals(countryCode) && !"MM".equals(countryCode)) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * When set, getCoreJson never forces manualCrop, and the position is serialized under
     * "docPosition".
     */
    public ElementPosition documentPosition;

    /**
     * Returns true only when all of these hold: the Core's default scenario exists and allows
     * manualCrop, manualCrop is explicitly true, doublePageSpread is null or false, and no backend
     * config is set. For example, manualCrop true with doublePageSpread true gives false, and
     * manualCrop null gives false even when the scenario allows cropping.
     */
    public boolean isManualCropAvailable() {
        DocumentReaderScenario defaultScenario = CoreScenarioUtil.getDefaultScenario();
        return defaultScenario != null && defaultScenario.manualCrop && manualCrop != null && manualCrop && (doublePageSpread == null || !doublePageSpread) && backendProcessingConfig == null;
    }
}
