/*
 * Turns a security-feature check, which adds one element rectangle to the base authenticity
 * fields, into JSON and back. The string overload parses the text and delegates to the JSONObject
 * overload. That overload copies status, element type and diagnose from the base parse, then reads
 * ElementRect. toJson extends the parent's JSON with that same key.
 */
package com.ralnevio.documentreader.api.results.authenticity;

import com.ralnevio.documentreader.api.DocumentReader;
import com.ralnevio.documentreader.api.results.DocReaderFieldRect;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checking the security feature
 */
public class DocumentReaderSecurityFeatureCheck extends DocumentReaderAuthenticityElement {

    /**
     * Security area
     */
    public DocReaderFieldRect elementRect = new DocReaderFieldRect();

    /**
     * Creates SecurityFeatureCheck object from json string
     * @param json json string from which the object will be created
     * @return created object
     */
    public static DocumentReaderSecurityFeatureCheck fromJson(String json) {
        // Null or empty input returns null; malformed JSON is logged and returns null.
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
            // The rectangle is nested as an object only when both it and its serialized text are
            // non-null.
            if (elementRect != null){
                String elementRectString = elementRect.toJson();
                if(elementRectString != null)root.put("ElementRect", new JSONObject(elementRectString));
            }
            return root.toString();
        } catch (Exception e) {
            DocumentReader.Instance().LOG.d(e);
            return null;
        }
    }

    public static DocumentReaderSecurityFeatureCheck fromJson(JSONObject root) {
        if(root == null) return null;
        DocumentReaderAuthenticityElement base = DocumentReaderAuthenticityElement.fromJson(root);
        DocumentReaderSecurityFeatureCheck obj = new DocumentReaderSecurityFeatureCheck();
        if(base != null){
            obj.status = base.status;
            obj.elementType = base.elementType;
            obj.elementDiagnose = base.elementDiagnose;
        }
        // Replaces the default instance created at construction with whatever the rectangle parser
        // returns for ElementRect, including when that key is absent.
        obj.elementRect = DocReaderFieldRect.fromJson(root.optJSONObject("ElementRect"));
        return obj;
    }
}
