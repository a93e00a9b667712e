/*
 * Converts a fluorescent-fibre check result between objects and JSON: a list of fibre rectangles,
 * the found and expected counts, and four optional integer arrays of per-fibre measurements.
 * fromJson(String) parses the text and passes it to fromJson(JSONObject), which copies the base
 * element fields and then reads each key. toJson extends the parent's JSON with the same keys. The
 * counts are stored as read and are not derived from the rectangle list or the array lengths.
 */
package com.ralnevio.documentreader.api.results.authenticity;

import androidx.annotation.NonNull;

import com.ralnevio.documentreader.api.DocumentReader;
import com.ralnevio.documentreader.api.results.DocReaderFieldRect;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checking of a fluorescent fibres check result
 */
public class DocumentReaderUvFiberElement extends DocumentReaderAuthenticityElement {

    /**
     * fiber array
     */
    @NonNull
    public List<DocReaderFieldRect> rectArray = new ArrayList<>();

    /**
     * Number of found fibers.
     */
    public int rectCount;
    /**
     * intended number of fibers
     */
    public int expectedCount;

    /**
     * fiber width
     */
    public int[] width;
    /**
     * fiber length
     */
    public int[] length;
    /**
     * fiber area
     */
    public int[] area;
    /**
     * color values
     */
    public int[] colorValues;

    /**
     * Creates FiberElement object from json string
     * @param json json string from which the object will be created
     * @return created object
     */
    public static DocumentReaderUvFiberElement fromJson(String json) {
        // Null or empty input returns null; unparseable text is logged and returns null.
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
        if (baseString == null || baseString.isEmpty()) return null;
        try {
            JSONObject root = new JSONObject(baseString);

            root.put("RectCount", rectCount);
            root.put("ExpectedCount", expectedCount);

            JSONArray array;
            JSONObject ob;
            array = new JSONArray();
            // RectArray is always written, even as an empty array. A rectangle whose JSON cannot
            // be parsed is logged at error level and skipped, so the output may hold fewer entries
            // than the list.
            for (DocReaderFieldRect item : rectArray) {
                ob = null;
                try {
                    ob = new JSONObject(item.toJson());
                } catch (JSONException e) {
                    DocumentReader.Instance().LOG.e(e);
                }
                if (ob == null)
                    continue;
                array.put(ob);
            }
            root.put("RectArray", array);
            // Each measurement array is written only when non-null and non-empty. An empty array
            // therefore becomes an absent key after a round trip and parses back as null.
            if(width != null && width.length > 0){
                array = new JSONArray();
                for (int value : width) array.put(value);
                root.put("Width", array);
            }
            if(length != null && length.length > 0){
                array = new JSONArray();
                for (int value : length) array.put(value);
                root.put("Length", array);
            }
            if(area != null && area.length > 0){
                array = new JSONArray();
                for (int value : area) array.put(value);
                root.put("Area", array);
            }
            if(colorValues != null && colorValues.length > 0){
                array = new JSONArray();
                for (int value : colorValues) array.put(value);
                root.put("ColorValues", array);
            }
            return root.toString();
        } catch (Exception e) {
            // Any other failure is logged and makes the whole result null.
            DocumentReader.Instance().LOG.d(e);
            return null;
        }
    }

    public static DocumentReaderUvFiberElement fromJson(JSONObject root) {
        if(root == null) return null;
        DocumentReaderAuthenticityElement base = DocumentReaderAuthenticityElement.fromJson(root);
        DocumentReaderUvFiberElement obj = new DocumentReaderUvFiberElement();
        if(base != null){
            obj.status = base.status;
            obj.elementType = base.elementType;
            obj.elementDiagnose = base.elementDiagnose;
        }

        JSONArray array;
        DocReaderFieldRect item;
        array = root.optJSONArray("RectArray");
        // Rectangles are appended to the empty list the new object starts with. Slots that are not
        // objects, or whose rectangle parse gives null, are dropped, so the list can be shorter
        // than the JSON array.
        if(array != null){
            for(int i = 0; i < array.length(); i++){
                item = DocReaderFieldRect.fromJson(array.optJSONObject(i));
                if(item != null) obj.rectArray.add(item);
            }
        }

        array = root.optJSONArray("Width");
        // Each measurement array stays null unless its key holds a non-empty JSON array; otherwise
        // it is sized to that array's length.
        if(array != null && array.length() > 0){
            obj.width=new int[array.length()];
            for (int i = 0; i < array.length(); i++) {
                // optInt turns a non-numeric slot into 0. For example, "Width": ["a", 4] gives
                // width {0, 4}.
                int tempValue = array.optInt(i);
                obj.width[i] = tempValue;
            }
        }
        array = root.optJSONArray("Length");
        if(array != null && array.length() > 0){
            obj.length=new int[array.length()];
            for (int i = 0; i < array.length(); i++) {
                int tempValue = array.optInt(i);
                obj.length[i] = tempValue;
            }
        }
        array = root.optJSONArray("Area");
        if(array != null && array.length() > 0){
            obj.area=new int[array.length()];
            for (int i = 0; i < array.length(); i++) {
                int tempValue = array.optInt(i);
                obj.area[i] = tempValue;
            }
        }
        array = root.optJSONArray("ColorValues");
        if(array != null && array.length() > 0){
            obj.colorValues=new int[array.length()];
            for (int i = 0; i < array.length(); i++) {
                int tempValue = array.optInt(i);
                obj.colorValues[i] = tempValue;
            }
        }
        // Missing counts read as 0.
        obj.expectedCount = root.optInt("ExpectedCount");
        obj.rectCount = root.optInt("RectCount");
        return obj;
    }
}
