/*
 * Maps one identification-check result to and from JSON. The string fromJson parses the text and
 * hands the JSONObject to the object overload, which copies the base element fields and then reads
 * this class's own keys. toJson starts from the parent's JSON and adds those keys back. Nested
 * images and the area go through their own container classes in both directions, so the key names
 * written here must match the ones read below.
 */
package com.ralnevio.documentreader.api.results.authenticity;

import com.ralnevio.documentreader.api.DocumentReader;
import com.ralnevio.documentreader.api.results.DocReaderFieldRect;
import com.ralnevio.documentreader.api.results.DocumentReaderImageContainer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for working with the result of checking an individual object/feature
 */
public class DocumentReaderIdentResult extends DocumentReaderAuthenticityElement{


    /**
     * result percent value
     */
    public int percentValue;

    /**
     * camera Etalon Image
     */
    public DocumentReaderImageContainer etalonImage;

    /**
     * camera Source
     */
    public DocumentReaderImageContainer image;

    /**
     * lightIndex
     */
    public int lightIndex;


    /**
     * area test
     */
    public DocReaderFieldRect area;

    /**
     * Creates IDENTResult object from json string
     * @param json json string from which the object will be created
     * @return created object
     */
    public static DocumentReaderIdentResult fromJson(String json) {
        // Null or empty input yields null without parsing. Malformed text throws JSONException,
        // which is logged and also turns into null.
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
        // Without the base element's JSON there is nothing to extend, so the whole result is null.
        if (baseString == null || baseString.isEmpty()) return null;
        try {
            JSONObject root = new JSONObject(baseString);

            root.put("PercentValue", percentValue);
            root.put("LightIndex", lightIndex);
            // Each nested object is written only when the field is set and its own serializer
            // returns text. That text is reparsed so it nests as an object rather than a quoted
            // string.
            if (etalonImage != null){
                String etalonImageString = etalonImage.toJson();
                if(etalonImageString != null)root.put("EtalonImage", new JSONObject(etalonImageString));
            }
            if (image != null){
                String imageString = image.toJson();
                if(imageString != null) root.put("Image", new JSONObject(imageString));
            }
            if (area != null){
                String areaString = area.toJson();
                if(areaString != null)root.put("Area", new JSONObject(areaString));
            }
            return root.toString();
        } catch (Exception e) {
            // Any failure, including bad text from a nested serializer, is logged and reported as
            // null instead of a partial string.
            DocumentReader.Instance().LOG.d(e);
            return null;
        }
    }


    public static DocumentReaderIdentResult fromJson(JSONObject root) {
        if(root == null) return null;
        DocumentReaderAuthenticityElement base = DocumentReaderAuthenticityElement.fromJson(root);
        DocumentReaderIdentResult obj = new DocumentReaderIdentResult();
        // If the base parse returns null, status, type and diagnose keep their defaults, while the
        // fields below are still read.
        if(base != null){
            obj.status = base.status;
            obj.elementType = base.elementType;
            obj.elementDiagnose = base.elementDiagnose;
        }
        // optInt gives 0 for a missing or non-numeric key, so an absent percent value or light
        // index reads as 0.
        obj.percentValue = root.optInt("PercentValue");
        obj.etalonImage = DocumentReaderImageContainer.fromJson(root.optJSONObject("EtalonImage"));
        obj.image = DocumentReaderImageContainer.fromJson(root.optJSONObject("Image"));
        obj.lightIndex = root.optInt("LightIndex");
        obj.area = DocReaderFieldRect.fromJson(root.optJSONObject("Area"));
        return obj;
    }
}
