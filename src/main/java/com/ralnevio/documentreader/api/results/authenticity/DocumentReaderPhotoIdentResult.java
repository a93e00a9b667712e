/*
 * Serializes a master-photo check result: its reserved integers, light index, match result, area
 * and two lists of images. fromJson(String) parses the text and passes the object to
 * fromJson(JSONObject), which copies the base element fields, reads the scalars and the area, and
 * fills both lists through addImageToArray. toJson extends the parent's JSON and writes each list
 * wrapped as an object holding an "Images" array, the same shape the parser unwraps.
 */
package com.ralnevio.documentreader.api.results.authenticity;

import androidx.annotation.NonNull;

import com.ralnevio.documentreader.api.DocumentReader;
import com.ralnevio.documentreader.api.results.DocReaderFieldRect;
import com.ralnevio.documentreader.api.results.DocumentReaderImageContainer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checking the document's master photo.
 */
public class DocumentReaderPhotoIdentResult extends DocumentReaderAuthenticityElement{
    /**
     * Reserve 1
     */
    public int reserved1;
    /**
     * reserve 2
     */
    public int reserved2;
    /**
     * reserve 3
     */
    public int reserved3;

    /**
     * Position of the checking object in sequence of frames indices from different light
     */
    public int lightIndex;
    /**
     * Matching result.
     */
    public int result;
    /**
     * Coordinates and size of the rectangle with the found check element
     */
    public DocReaderFieldRect area;
    /**
     * Result images.
     */
    @NonNull
    public List<DocumentReaderImageContainer> resultImages = new ArrayList<>();
    /**
     *
     * Source images.
     * Images used as a basis for checking the element.
     */
    @NonNull
    public List<DocumentReaderImageContainer> sourceImage = new ArrayList<>();

    /**
     * Creates PhotoIdentResult object from json string
     * @param json json string from which the object will be created
     * @return created object
     */
    public static DocumentReaderPhotoIdentResult fromJson(String json) {
        // Null or empty text gives null. A JSONException from parsing is logged and also gives
        // null.
        if(json == null || json.isEmpty()) return null;
        try{
            return fromJson(new JSONObject(json));
        } catch (JSONException e) {
            DocumentReader.Instance().LOG.d(e);
            return null;
        }
    }

    @Override
    public String toJson() {
        String baseString = super.toJson();
        // The parent's JSON is the base object; if it is missing, the result is null.
        if (baseString == null || baseString.isEmpty()) return null;
        try {
            JSONObject root = new JSONObject(baseString);

            root.put("Reserved1", reserved1);
            root.put("Reserved2", reserved2);
            root.put("Reserved3", reserved3);
            root.put("LightIndex", lightIndex);
            root.put("Result", result);
            if (area != null){
                String areaString = area.toJson();
                if(areaString != null)root.put("Area", new JSONObject(areaString));
            }

            // Two images where one serializer returns null produce "ResultImages": {"Images": [
            // {...} ]} with a single entry. Null items are skipped the same way. An empty list
            // still writes the wrapper with an empty array.
            if(resultImages != null){
                JSONArray imagesArray = new JSONArray();
                for (DocumentReaderImageContainer item : resultImages) {
                    if(item != null){
                        String tempString = item.toJson();
                        if(tempString != null) imagesArray.put(new JSONObject(tempString));
                    }
                }
                JSONObject imagesObj = new JSONObject();
                imagesObj.put("Images", imagesArray);
                root.put("ResultImages", imagesObj);
            }
            if(sourceImage != null){
                JSONArray imagesArray = new JSONArray();
                for (DocumentReaderImageContainer item : sourceImage) {
                    if(item != null){
                        String tempString = item.toJson();
                        if(tempString != null) imagesArray.put(new JSONObject(tempString));
                    }
                }
                JSONObject imagesObj = new JSONObject();
                imagesObj.put("Images", imagesArray);
                root.put("SourceImage", imagesObj);
            }
            return root.toString();
        } catch (Exception e) {
            // Any exception, such as unparseable nested image text, is logged and the whole result
            // becomes null.
            DocumentReader.Instance().LOG.d(e);
            return null;
        }
    }

    /**
     * Parses one image object and appends it only when parsing returns non-null, so entries that
     * fail to parse never reach the list.
     */
    private static void addImageToArray(JSONObject jsonObject, @NonNull List<DocumentReaderImageContainer> array){
        DocumentReaderImageContainer item = DocumentReaderImageContainer.fromJson(jsonObject);
        if(item != null) array.add(item);

    }

    public static DocumentReaderPhotoIdentResult fromJson(JSONObject root) {
        if(root == null) return null;
        DocumentReaderAuthenticityElement base = DocumentReaderAuthenticityElement.fromJson(root);
        DocumentReaderPhotoIdentResult obj = new DocumentReaderPhotoIdentResult();
        // A null base parse leaves status, type and diagnose at their defaults, while the
        // remaining keys are still read.
        if(base != null){
            obj.status = base.status;
            obj.elementType = base.elementType;
            obj.elementDiagnose = base.elementDiagnose;
        }
        // optInt yields 0 for missing keys.
        obj.reserved1 = root.optInt("Reserved1");
        obj.reserved2 = root.optInt("Reserved2");
        obj.reserved3 = root.optInt("Reserved3");
        obj.lightIndex = root.optInt("LightIndex");
        obj.result = root.optInt("Result");
        obj.area = DocReaderFieldRect.fromJson(root.optJSONObject("Area"));
        JSONObject tempObj;
        JSONArray tempArray;
        // Both lists are replaced by fresh empty lists even when their keys are absent, so they
        // stay non-null as declared and a missing key reads as an empty list.
        obj.resultImages = new ArrayList<>();
        if (root.has("ResultImages")){
            tempObj = root.optJSONObject("ResultImages");
            if (tempObj != null){
                tempArray = tempObj.optJSONArray("Images");
                if (tempArray != null){
                    for(int i = 0; i < tempArray.length(); i++){
                        // optJSONObject returns null for slots that are not objects.
                        // addImageToArray passes that on to the image parser and keeps only a
                        // non-null result.
                        addImageToArray(tempArray.optJSONObject(i), obj.resultImages);
                    }
                }
            }

        }
        obj.sourceImage = new ArrayList<>();
        if (root.has("SourceImage")){
            tempObj = root.optJSONObject("SourceImage");
            if (tempObj != null){
                tempArray = tempObj.optJSONArray("Images");
                if (tempArray != null){
                    for(int i = 0; i < tempArray.length(); i++){
                        addImageToArray(tempArray.optJSONObject(i), obj.sourceImage);
                    }
                } else {
                    // SourceImage also accepts a single image object with no "Images" array; the
                    // wrapper itself is parsed as one image. ResultImages has no such fallback and
                    // stays empty in that case.
                    addImageToArray(tempObj, obj.sourceImage);
                }
            }
        }

        return obj;
    }
}
