/*
 * Turns the core engine's JSON replies into SDK result objects and into maps holding an "action"
 * entry and, when something failed, an "error" entry. parseCoreResults parses the text, stops
 * early on a license rejection, and derives the action through getDocReaderAction. It then passes
 * the object to parseRawResults, which walks ContainerList.List, sends each container to a helper
 * chosen by its result type, and merges everything into one DocumentReaderResults. Most helpers
 * copy the container's page_idx into the nested object before calling that class's fromJson, so
 * they change the JSON they are given. The remaining entry points check processCommandRes of
 * backend, TCC and command replies, or filter containers by result type.
 */
package com.ralnevio.documentreader.api.internal.parser;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.ralnevio.documentreader.api.DocumentReader;
import com.ralnevio.documentreader.api.SharedOpenObject;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.api.internal.utils.JsonUtil;
import com.ralnevio.documentreader.api.results.DocLivenessRect;
import com.ralnevio.documentreader.api.results.DocumentReaderBarcodeResult;
import com.ralnevio.documentreader.api.results.DocumentReaderDocumentType;
import com.ralnevio.documentreader.api.results.DocumentReaderGraphicField;
import com.ralnevio.documentreader.api.results.DocumentReaderGraphicResult;
import com.ralnevio.documentreader.api.results.DocumentReaderResults;
import com.ralnevio.documentreader.api.results.DocumentReaderResultsStatus;
import com.ralnevio.documentreader.api.results.ElementPosition;
import com.ralnevio.documentreader.api.results.ImageQualityGroup;
import com.ralnevio.documentreader.api.results.TransactionInfo;
import com.ralnevio.documentreader.api.results.VDSNCData;
import com.ralnevio.documentreader.api.results.authenticity.DocumentReaderAuthenticityResult;
import com.ralnevio.documentreader.api.results.rfid.DataField;
import com.ralnevio.documentreader.api.results.rfid.RFIDSessionData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Core Result Parser
 */
public final class DocReaderResultsJsonParser {
    /**
     * Maps a core reply to an action code. A null reply gives 1, ProcessingFinished 1 gives 0 and
     * 2 gives 6. Any other status falls through to a scan of the lightType array. Example: status
     * 0, lightType [6, 128] and uvTorchEnabled true gives 102. The same input with the torch
     * disabled gives 1, and status 3 would give 4.
     */
    static int getDocReaderAction(JSONObject response) {
        if (response == null) {
            return 1;
        }
        // A missing ProcessingFinished key reads as 0 and so takes the default branch.
        int status = response.optInt("ProcessingFinished");
        switch (status) {
            case 1:
                return 0;
            case 2:
                return 6;
            default: {
                boolean uvEnabled = false;
                boolean visLight = false;
                JSONArray lightTypeArray = response.optJSONArray("lightType");
                if (lightTypeArray != null) {
                    // The scan returns 5 as soon as 67108870 appears, whatever entries were seen
                    // before it.
                    for (int i = 0; i < lightTypeArray.length(); i++) {
                        int type = lightTypeArray.optInt(i);
                        if (type == 128) // UV Light
                            uvEnabled = DocumentReader.Instance().processParams().uvTorchEnabled;
                        else if (type == 6) { // vis 6
                            visLight = true;
                        } else if (type == 67108870)
                            return 5;
                    }
                }
                if (uvEnabled && visLight) // uv and visible
                    return 102;
                // This is reached when the UV and visible pair was not found: any non-zero status
                // other than 1 and 2 gives 4, while status 0 gives 1.
                return status != 0 ? 4 : 1;
            }
        }
    }

    /**
     * Builds a reduced JSON holding only the containers whose result_type is in resultTypes, plus
     * the original TransactionInfo. It returns null when the text does not parse, when
     * ContainerList or its List is missing, or when nothing matches. Example: resultTypes {36}
     * keeps only the type 36 containers, in their original order.
     */
    public static String getEncryptedContainers(@NonNull String rawResult, @NonNull int[] resultTypes) {
        if (rawResult == null || resultTypes == null || resultTypes.length == 0)
            return null;

        JSONObject jsonResults;
        try {
            jsonResults = new JSONObject(rawResult);
        } catch (JSONException e) {
            return null;
        }

        JSONObject containerList = jsonResults.optJSONObject("ContainerList");
        if (containerList == null) {
            DocumentReader.Instance().LOG.e("ContainerList is null");
            return null;
        }
        JSONArray containerListArray = containerList.optJSONArray("List");
        if (containerListArray == null) {
            DocumentReader.Instance().LOG.e("ContainerList doesn't have any List element");
            return null;
        }

        // keep only the containers whose result type was requested
        JSONArray filteredContainers = new JSONArray();
        for (int i = 0; i < containerListArray.length(); i++) {
            JSONObject containerItem = containerListArray.optJSONObject(i);

            // Non-object and empty entries are skipped so only real containers are compared.
            if (containerItem == null || containerItem.length() == 0)
                continue;

            // Header fields are read with optInt, so a container without result_type counts as
            // type 0 and is kept only if 0 was requested.
            DocReaderResultItem resultItem = DocReaderResultItem.fromJson(containerItem);
            if (resultItem == null)
                continue;

            // The break stops a container from being added twice when resultTypes lists the same
            // type more than once.
            for (int resultType : resultTypes) {
                if (resultType == resultItem.resultType) {
                    filteredContainers.put(containerItem);
                    break;
                }
            }
        }

        if (filteredContainers.length() == 0)
            return null;

        JSONObject filteredList = new JSONObject();
        try {
            filteredList.put("List", filteredContainers);
        } catch (JSONException e) {
            DocumentReader.Instance().LOG.e(e);
        }

        JSONObject encryptedResults = new JSONObject();
        try {
            encryptedResults.put("ContainerList", filteredList);
            // When TransactionInfo is absent optJSONObject returns null, and org.json's put with a
            // null value removes the key, so the output then has only ContainerList.
            encryptedResults.put("TransactionInfo", jsonResults.optJSONObject("TransactionInfo"));
        } catch (JSONException e) {
            DocumentReader.Instance().LOG.e(e);
        }
        return encryptedResults.toString();
    }

    @NonNull
    public static Map<String, Object> parseCoreResults(@NonNull String resultCore) {
        DocumentReader.Instance().LOG.d("Start parse core results");
        Map<String, Object> coreMap = new HashMap<>();

        if (resultCore == null || resultCore.isEmpty()) {
            coreMap.put("error", new DocumentReaderException("No result"));
            coreMap.put("action", 0);

            DocumentReader.Instance().LOG.d("Result is null or empty");
            return coreMap;
        }

        JSONObject coreResults;
        try {
            coreResults = new JSONObject(resultCore);
        } catch (JSONException e) {
            DocumentReader.Instance().LOG.d(e);

            coreMap.put("action", 4);
            coreMap.put("error", new DocumentReaderException(e));

            DocumentReader.Instance().LOG.e("Error during convert raw results to json: " + e.getMessage());
            return coreMap;
        }

        // The license check runs before the action is derived or any container is parsed, so a
        // rejected reply never produces results.
        if (coreResults.optInt("processCommandRes") == 5) {
            coreMap.put("error", new DocumentReaderException(21, coreResults.has("reject_message") ? coreResults.optString("reject_message") : "Something went wrong with online license processing"));
            coreMap.put("action", 4);

            DocumentReader.Instance().LOG.e("Bad license from core response");
            return coreMap;
        }

        int action = DocReaderResultsJsonParser.getDocReaderAction(coreResults);

        // The full raw text is logged only for replies whose action is not 0.
        if (action != 0)
            DocumentReader.Instance().LOG.d("Result json: " + resultCore);

        DocumentReaderResults docReaderResults = DocReaderResultsJsonParser.parseRawResults(coreResults);

        // The unparsed text is kept on the results for callers that need the original JSON.
        docReaderResults.rawResult = resultCore;

        // Transaction object contains information about transaction
        docReaderResults.transactionInfo.sessionLogFolder = SharedOpenObject.sessionLogFolder;
        // The action is stored as derived from the reply, independent of what parseRawResults
        // found in the containers.
        coreMap.put("action", action);
        coreMap.put("docReaderResults", docReaderResults);

        DocumentReader.Instance().LOG.d("Finished parsing core results");
        return coreMap;
    }


    /**
     * Fills a DocumentReaderResults in three steps: top-level scalars, liveness rectangles and
     * TransactionInfo first, then each container in the list, then post-processing of text and
     * authenticity. When ContainerList or List is missing, it returns the object with only the
     * top-level fields set.
     */
    @SuppressLint("SwitchIntDef")
    @NonNull
    public static DocumentReaderResults parseRawResults(JSONObject jsonResults) {
        DocumentReader.Instance().LOG.d("Start parse raw results");
        long start_processResults_time = System.currentTimeMillis();
        DocumentReaderResults results = new DocumentReaderResults();

        int finishedStatus = jsonResults.optInt("ProcessingFinished");
        DocumentReader.Instance().LOG.d("Process: Completed from JSON = " + finishedStatus);

        // ppmIn is assigned only when the key exists; otherwise the field keeps whatever the new
        // results object starts with.
        if (jsonResults.has("ppmIn"))
            results.ppmIn = jsonResults.optInt("ppmIn", 0);
        results.processingFinishedStatus = finishedStatus;
        results.hologramTiltType = jsonResults.optInt("hologramTiltType", 0);
        results.chipPage = jsonResults.optInt("ChipPage", 0);
        results.elapsedTime = jsonResults.optInt("elapsedTime", 0);
        results.elapsedTimeRFID = jsonResults.optInt("elapsedTimeRFID", 0);
        results.morePagesAvailable = jsonResults.optInt("morePagesAvailable");
        results.animationImage = jsonResults.optInt("livenessAnimationImage");
        results.multipageAnimationImage = JsonUtil.optIntArray(jsonResults, "multipageAnimationImage");
        results.rfidResult = jsonResults.optInt("resultRfid");
        // highResolution is true only for resolutionType 1, so a missing key, read as 0, gives
        // false.
        results.highResolution = (jsonResults.optInt("resolutionType") == 1);

        JSONArray livenessRects = jsonResults.optJSONArray("docLivenessRects");
        if (livenessRects != null && livenessRects.length() > 0) {
            for (int i = 0; i < livenessRects.length(); i++) {
                JSONObject livenessRect = livenessRects.optJSONObject(i);

                if (livenessRect == null || livenessRect.length() == 0)
                    continue;

                // Rectangles that DocLivenessRect.fromJson rejects with null are dropped, not
                // added as null entries.
                DocLivenessRect rect = DocLivenessRect.fromJson(livenessRect);
                if (rect != null)
                    results.docLivenessRects.add(rect);
            }
        }

        //    Transaction object contains information about transaction
        JSONObject transactionInfo = jsonResults.optJSONObject("TransactionInfo");
        // optString returns an empty string for a missing key, so TransactionInfo is replaced only
        // when a TransactionID is actually present.
        if (transactionInfo != null && !transactionInfo.optString("TransactionID").isEmpty()) {
            TransactionInfo transaction = new TransactionInfo();
            transaction.transactionId = transactionInfo.optString("TransactionID");
            transaction.tag = transactionInfo.optString("Tag");
            results.transactionInfo = transaction;
        }

        JSONObject containerList = jsonResults.optJSONObject("ContainerList");
        if (containerList == null) {
            DocumentReader.Instance().LOG.e("ContainerList is null");
            return results;
        }
        JSONArray containerListArray = containerList.optJSONArray("List");
        if (containerListArray == null) {
            DocumentReader.Instance().LOG.e("ContainerList doesn't have any List element");
            return results;
        }
        DocumentReader.Instance().LOG.d("Process: Iterating Container List, count: " + containerListArray.length());
        // Containers are handled in array order. For single-value kinds (status, text, data to
        // check, VDS-NC) the last container wins, while list kinds such as positions and document
        // types accumulate.
        for (int i = 0; i < containerListArray.length(); i++) {
            JSONObject containerItem = containerListArray.optJSONObject(i);

            if (containerItem == null || containerItem.length() == 0)
                continue;

            DocReaderResultItem resultItem = DocReaderResultItem.fromJson(containerItem);
            if (resultItem == null)
                continue;

            // Result types without a case fall out of the switch and are ignored.
            switch (resultItem.resultType) {
                case 33: // processing status
                    results.status = parseResultStatus(containerItem);
                    break;
                case 36: // text fields
                    results.textResult = DocReaderTextParser.fromJson(containerItem);
                    break;
                case 5: // barcodes
                    DocumentReaderBarcodeResult barcodeResult = parseBarcodes(containerItem);
                    // The first barcode container becomes the result object, and each later one
                    // appends its fields to it.
                    if (results.barcodeResult == null)
                        results.barcodeResult = barcodeResult;
                    else if (barcodeResult != null)
                        results.barcodeResult.fields.addAll(barcodeResult.fields);

                    break;
                case 37: // graphic fields
                    // Graphic fields from every type 37 container are merged into one
                    // DocumentReaderGraphicResult, created on the first non-null list.
                    List<DocumentReaderGraphicField> images = parseGraphics(containerItem);
                    if (images != null) {
                        if (results.graphicResult == null)
                            results.graphicResult = new DocumentReaderGraphicResult();
                        results.graphicResult.fields.addAll(images);
                    }
                    break;
                case 9: // document type candidate
                    DocumentReaderDocumentType docType = parseOneCandidate(containerItem);
                    if (docType != null)
                        results.documentType.add(docType);
                    break;
                case 20: // authenticity checks
                case 34:
                    // Types 20 and 34 share one authenticity result, created on first sight even
                    // when that container then parses to null.
                    if (results.authenticityResult == null)
                        results.authenticityResult = new DocumentReaderAuthenticityResult();
                    DocumentReaderAuthenticityResult newData = parseAuthenticityResults(containerItem);
                    if (newData != null)
                        results.authenticityResult.checks.addAll(newData.checks);

                    break;
                case 101: // RFID raw data
                    JSONObject tdocInfo = containerItem.optJSONObject("TDocBinaryInfo");
                    // continue here skips to the next container, not just out of the switch.
                    if (tdocInfo == null)
                        continue;
                    JSONArray rfidRawData = tdocInfo.optJSONArray("RFID_RAW_DATA");
                    if (rfidRawData == null)
                        continue;
                    if (results.rfidSessionData == null)
                        results.rfidSessionData = new RFIDSessionData();

                    // The raw field list replaces any list set by an earlier type 101 container
                    // instead of appending to it.
                    results.rfidSessionData.dataFields = parseRfidRawData(rfidRawData);
                    break;
                case 104: // RFID binary data
                    tdocInfo = containerItem.optJSONObject("TDocBinaryInfo");
                    if (tdocInfo == null)
                        continue;
                    JSONObject tdocBinaryData = tdocInfo.optJSONObject("RFID_BINARY_DATA");
                    if (tdocBinaryData == null)
                        continue;
                    if (tdocBinaryData.has("RFID_Session_Data")) {
                        RFIDSessionData sessionData = parseRfidSessionData(tdocBinaryData);
                        // Copying dataFields keeps raw data from a type 101 container seen
                        // earlier. When type 101 comes later, its case writes into this new
                        // session object instead.
                        if (results.rfidSessionData != null && sessionData != null)
                            sessionData.dataFields = results.rfidSessionData.dataFields;
                        results.rfidSessionData = sessionData;
                    } else if (tdocBinaryData.has("dftVDS_NC")) {
                        results.vdsncData = VDSNCData.fromJson(tdocBinaryData.optJSONObject("dftVDS_NC"));
                    }
                    break;
                case 109: // data to check
                    // A missing ByteArray key gives an empty string, not null.
                    results.dtcData = containerItem.optString("ByteArray");
                    break;
                case 30: // image quality
                    ImageQualityGroup image = parseImageQa(containerItem);
                    if (image != null)
                        results.imageQuality.add(image);
                    break;
                case 85: // document position
                case 62: // barcode position
                case 61: // MRZ position
                    // The helper picks the nested object name from the result type, then the inner
                    // switch stores the position in the matching list.
                    ElementPosition elementPosition = parseBounds(containerItem, resultItem.resultType);
                    if (elementPosition == null)
                        continue;
                    switch (resultItem.resultType) {
                        case 85:
                            results.documentPosition.add(elementPosition);
                            break;
                        case 62:
                            results.barcodePosition.add(elementPosition);
                            break;
                        case 61:
                            results.mrzPosition.add(elementPosition);
                            break;
                    }
                    break;
            }

        }

        if (results.textResult != null) {
            // Sorting happens once, after every container has been seen, so a text result taken
            // from a later container is also sorted.
            results.textResult.sortByFieldType(false);
        }

        if (results.authenticityResult != null && results.status != null) {
            JSONObject authenticityResult = new JSONObject();
            try {
                // Runs after the loop because the status container may come after the authenticity
                // containers; without a status container the rebuild is skipped.
                authenticityResult.put("security", results.status.getDetailsOptical().getSecurity());
            } catch (JSONException e) {}
            // If the rebuilt result is not null, it takes over the checks gathered in the loop and
            // replaces the earlier object. If fromJson returns null, the gathered result stays as
            // it was.
            DocumentReaderAuthenticityResult detailedResult = DocumentReaderAuthenticityResult.fromJson(authenticityResult);
            if (detailedResult != null) {
                detailedResult.checks = results.authenticityResult.checks;
                results.authenticityResult = detailedResult;
            }
        }

        DocumentReader.Instance().LOG.d("Finished parsing raw results in " + (System.currentTimeMillis() - start_processResults_time) + " ms");
        return results;
    }

    /**
     * Every path ends in DocumentReaderResultsStatus.fromJson; a missing container or Status
     * object passes null, so that class decides the default status.
     */
    @NonNull
    private static DocumentReaderResultsStatus parseResultStatus(JSONObject containerItem) {
        if (containerItem == null)
            return DocumentReaderResultsStatus.fromJson(null);

        JSONObject statusObj = containerItem.optJSONObject("Status");
        if (statusObj == null)
            return DocumentReaderResultsStatus.fromJson(null);

        return DocumentReaderResultsStatus.fromJson(statusObj);
    }

    /**
     * Maps result type 61, 85 or 62 to the MrzPosition, DocumentPosition or BarcodePosition
     * object, stamps the container's page_idx into it and parses it. Any exception, such as a
     * non-object value under that key, is logged and gives null.
     */
    static ElementPosition parseBounds(JSONObject containerItem, int resultType) {
        String arrayName = "";
        switch (resultType) {
            case 61:
                arrayName = "MrzPosition";
                break;
            case 85:
                arrayName = "DocumentPosition";
                break;
            case 62:
                arrayName = "BarcodePosition";
                break;
        }
        if (containerItem == null || !containerItem.has(arrayName))
            return null;

        try {
            JSONObject jBounds = containerItem.optJSONObject(arrayName);
            // Unlike the other helpers, this put always overwrites page_idx, even when the
            // position object already has one.
            jBounds.put("page_idx", containerItem.optInt("page_idx"));
            return ElementPosition.fromJson(jBounds);
        } catch (Exception ex) {
            DocumentReader.Instance().LOG.d(ex);
            return null;
        }
    }

    /**
     * Parses the text and delegates to the JSONObject overload; null, empty or malformed input
     * gives null.
     */
    static DocumentReaderDocumentType parseOneCandidate(String jsonOneCandidate) {
        if (jsonOneCandidate == null || jsonOneCandidate.isEmpty())
            return null;
        try {
            return parseOneCandidate(new JSONObject(jsonOneCandidate));
        } catch (Exception ex) {
            DocumentReader.Instance().LOG.d(ex);
            return null;
        }
    }

    static DocumentReaderDocumentType parseOneCandidate(JSONObject containerItem) {
        if (containerItem == null)
            return null;
        try {
            JSONObject oc = containerItem.optJSONObject("OneCandidate");
            // page_idx is added only when missing, so an index inside OneCandidate takes
            // precedence over the container's. The put changes the caller's JSON.
            if (oc != null && !oc.has("page_idx"))
                oc.put("page_idx", containerItem.optInt("page_idx"));
            return DocumentReaderDocumentType.fromJson(oc);
        } catch (Exception ex) {
            DocumentReader.Instance().LOG.d(ex);
            return null;
        }
    }

    /**
     * Same pattern as parseOneCandidate, applied to ImageQualityCheckList.
     */
    static ImageQualityGroup parseImageQa(JSONObject containerItem) {
        if (containerItem == null)
            return null;
        try {
            JSONObject iqacheck = containerItem.optJSONObject("ImageQualityCheckList");
            if (iqacheck != null && !iqacheck.has("page_idx"))
                iqacheck.put("page_idx", containerItem.optInt("page_idx"));
            return ImageQualityGroup.fromJson(iqacheck);
        } catch (Exception ex) {
            DocumentReader.Instance().LOG.d(ex);
            return null;
        }
    }

    /**
     * Stamps each image in Images.fieldList with the container's page_idx when it has none, then
     * parses the whole Images object and returns only its field list. A missing fieldList skips
     * the stamping, but the object is still parsed.
     */
    static List<DocumentReaderGraphicField> parseGraphics(JSONObject containerItem) {
        if (containerItem == null || !containerItem.has("Images"))
            return null;
        JSONObject images = containerItem.optJSONObject("Images");
        if (images == null)
            return null;
        JSONArray fieldList = images.optJSONArray("fieldList");
        if (fieldList != null)
            for (int i = 0; i < fieldList.length(); i++) {
                JSONObject image = fieldList.optJSONObject(i);
                if (image == null) continue;
                try {
                    // Non-object entries in fieldList were skipped above and stay unchanged in the
                    // JSON handed to fromJson.
                    if (!image.has("page_idx"))
                        image.put("page_idx", containerItem.optInt("page_idx"));
                } catch (JSONException e) {
                    DocumentReader.Instance().LOG.e(e);
                }
            }
        DocumentReaderGraphicResult result = DocumentReaderGraphicResult.fromJson(images);
        if (result != null)
            return result.fields;
        return null;
    }

    /**
     * A missing DocBarCodeInfo is passed to DocumentReaderBarcodeResult.fromJson as null, so that
     * method decides the result.
     */
    static DocumentReaderBarcodeResult parseBarcodes(JSONObject containerItem) {
        if (containerItem == null)
            return null;
        JSONObject barCodeInfo = containerItem.optJSONObject("DocBarCodeInfo");
        if (barCodeInfo != null && !barCodeInfo.has("page_idx")) {
            try {
                barCodeInfo.put("page_idx", containerItem.optInt("page_idx"));
            } catch (Exception ex) {
                DocumentReader.Instance().LOG.d(ex);
            }
        }
        return DocumentReaderBarcodeResult.fromJson(barCodeInfo);
    }

    /**
     * Returns null only for a null container; otherwise fromJson receives AuthenticityCheckList,
     * or null when it is absent.
     */
    static DocumentReaderAuthenticityResult parseAuthenticityResults(JSONObject containerItem) {
        if (containerItem != null) {
            JSONObject object = containerItem.optJSONObject("AuthenticityCheckList");

            if (object != null && !object.has("page_idx")) {
                try {
                    object.put("page_idx", containerItem.optInt("page_idx"));
                } catch (JSONException e) {
                    DocumentReader.Instance().LOG.e(e);
                }
            }

            return DocumentReaderAuthenticityResult.fromJson(object);
        }
        return null;
    }

    /**
     * Always returns a non-null list: empty for null or empty input, with non-object entries
     * skipped and the others kept in array order.
     */
    @NonNull
    static List<DataField> parseRfidRawData(JSONArray rfidRawData) {
        if (rfidRawData == null || rfidRawData.length() == 0)
            return new ArrayList<>();

        List<DataField> newFields = new ArrayList<>();
        for (int i = 0; i < rfidRawData.length(); i++) {
            JSONObject object = rfidRawData.optJSONObject(i);
            if (object == null)
                continue;
            newFields.add(DataField.fromJson(object));
        }

        return newFields;
    }

    /**
     * Merges the sibling RFID_Session_Data_Status object and RFID_ePassp_Directory array into the
     * session object before parsing, so RFIDSessionData.fromJson sees them in one place. The
     * caller must pass a non-null object, since has is called on it directly.
     */
    static RFIDSessionData parseRfidSessionData(JSONObject tdocBinaryData) {
        if (!tdocBinaryData.has("RFID_Session_Data"))
            return null;

        JSONObject sessionData = tdocBinaryData.optJSONObject("RFID_Session_Data");
        if (sessionData == null)
            return null;

        try {
            // A missing sibling reads as null, and put with null removes that key from the session
            // object.
            sessionData.put("RFID_Session_Data_Status", tdocBinaryData.optJSONObject("RFID_Session_Data_Status"));
            sessionData.put("RFID_ePassp_Directory", tdocBinaryData.optJSONArray("RFID_ePassp_Directory"));
            return RFIDSessionData.fromJson(sessionData);
        } catch (Exception ex) {
            DocumentReader.Instance().LOG.d(ex);
            return null;
        }
    }

    /**
     * Returns null on success, otherwise an exception with code 26. Success needs
     * processCommandRes 0 and a non-empty TransactionID. Code 2 means bad input, 4 means
     * unavailable, and any other code gives a generic failure.
     */
    public static DocumentReaderException parseStartBackendProcessing(String response, StringBuilder sessionLogFolder) {
        if (response == null || response.isEmpty()) {
            return new DocumentReaderException(26, "Response json is null or empty");
        }

        try {
            JSONObject json = new JSONObject(response);
            // The log folder is appended before the result code is checked, so the caller's
            // builder is filled even when the start fails. A missing key appends nothing.
            sessionLogFolder.append(json.optString("sessionLogFolder"));
            // A missing processCommandRes reads as 0, so success then depends only on
            // TransactionInfo.
            int result = json.optInt("processCommandRes");
            if (result == 0) {
                JSONObject transactionInfo = json.optJSONObject("TransactionInfo");
                if (transactionInfo == null || transactionInfo.optString("TransactionID").isEmpty()) {
                    return new DocumentReaderException(26, "Not found TransactionInfo");
                }
            } else {
                if (result == 2) {
                    return new DocumentReaderException(26, "Bad input data");
                } else if (result == 4) {
                    return new DocumentReaderException(26, "Service currently Unavailable");
                } else {
                    return new DocumentReaderException(26, "Failed to start session");
                }
            }

            return null;
        } catch (JSONException e) {
            DocumentReader.Instance().LOG.e(e);
            return new DocumentReaderException(26, "JSONException " + e);
        }
    }

    /**
     * Here success is processCommandRes 1, the default when the key is missing. Any other code
     * gives action 4 with error code 24. A null response keeps the starting value of -1 and is
     * therefore reported as an error, while malformed JSON is treated as 1.
     */
    public static Map<String, Object> parseTccParamsResults(String response) {
        Map<String, Object> result = new HashMap<>();

        int errorCode = -1;

        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                errorCode = json.optInt("processCommandRes", 1);
            } catch (JSONException e) {
                DocumentReader.Instance().LOG.d(e);
                errorCode = 1;
            }
        }

        if (errorCode != 1) {
            result.put("error", new DocumentReaderException(24, "Failed to set TCC params"));
            result.put("action", 4);
        } else {
            result.put("action", 0);
        }

        return result;
    }


    /**
     * parseCoreResponse
     * @param response  core command response
     * @return action or error object
     */
    @NonNull
    public static Map<String, Object> parseCoreResponse(@NonNull String response) {
        DocumentReader.Instance().LOG.d("Start parse core results");
        Map<String, Object> coreMap = new HashMap<>();

        if (response == null || response.isEmpty()) {
            coreMap.put("error", new DocumentReaderException("No result"));
            coreMap.put("action", 4);

            DocumentReader.Instance().LOG.d("Result is null or empty");
            return coreMap;
        }

        JSONObject coreResponse;
        try {
            coreResponse = new JSONObject(response);
        } catch (JSONException e) {
            DocumentReader.Instance().LOG.d(e);

            coreMap.put("action", 4);
            coreMap.put("error", new DocumentReaderException(e));

            DocumentReader.Instance().LOG.e("Error during convert raw results to json: " + e.getMessage());
            return coreMap;
        }

        int errorCode = coreResponse.optInt("processCommandRes");

        if (errorCode == 2) {
            coreMap.put("error", new DocumentReaderException("Wrong input Data"));
            coreMap.put("action", 4);

            DocumentReader.Instance().LOG.e("Wrong input Data");
            return coreMap;
        } else if (errorCode == 4) {
            coreMap.put("error", new DocumentReaderException("Currently Unavailable"));
            coreMap.put("action", 4);

            DocumentReader.Instance().LOG.e("Currently Unavailable");
            return coreMap;
        } else if (errorCode == 0) {
            coreMap.put("action", 0);
            return coreMap;
        } else {
            coreMap.put("action", 4);
            return coreMap;
        }
    }

}
