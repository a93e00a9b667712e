/*
 * Converts a security-text check result, which pairs a template field with the recognized one,
 * between objects and JSON. fromJson(String) parses the text and defers to fromJson(JSONObject),
 * which copies status, element type and diagnose from the base parse. It then reads the two
 * rectangles, the etalon and light integers, the two reserved integers and both recognized
 * strings. toJson builds on the parent's JSON and writes the same keys, so a parsed object written
 * back keeps its values under the same names.
 */
package com.ralnevio.documentreader.api.results.authenticity;

import com.ralnevio.documentreader.api.DocumentReader;
import com.ralnevio.documentreader.api.results.DocReaderFieldRect;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checking the security text filed
 */
public class DocumentReaderOCRSecurityTextResult extends DocumentReaderAuthenticityElement{
    /**
     * template field boundaries
     */
    public DocReaderFieldRect etalonFieldRect;
    /**
     * rect of the recognized security text
     */
    public DocReaderFieldRect fieldRect;
    /**
     * etalon field type
     */
    public int etalonFieldType;
    /**
     * etalon light type
     */
    public int etalonLightType;
    /**
     * etalon value
     */
    public String etalonResultOCR = "";
    /**
     * etalon result type
     */
    public int etalonResultType;
    /**
     * light type
     */
    public int lightType;
    /**
     * Integer parameter
     */
    public int reserved1;
    /**
     * Integer parameter
     */
    public int reserved2;
    /**
     * recognized value
     */
    public String securityTextResultOCR = "";

    /**
     * Creates OCRSecurityTextResult object from json string
     * @param json json string from which the object will be created
     * @return created object
     */
    public static DocumentReaderOCRSecurityTextResult fromJson(String json) {
        // Empty or null text returns null at once. Text that is not a JSON object is logged and
        // also gives null.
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
        // The parent's JSON is the starting object, so without it no result is produced.
        if (baseString == null || baseString.isEmpty()) return null;
        try {
            JSONObject root = new JSONObject(baseString);

            if (etalonFieldRect != null){
                String etalonFieldRectString = etalonFieldRect.toJson();
                // The rectangle's own JSON is reparsed so it nests as an object. A rectangle whose
                // serializer returns null is left out.
                if(etalonFieldRectString != null)root.put("EtalonFieldRect", new JSONObject(etalonFieldRectString));
            }
            if (fieldRect != null){
                String fieldRectString = fieldRect.toJson();
                if(fieldRectString != null)root.put("FieldRect", new JSONObject(fieldRectString));
            }
            root.put("EtalonFieldType", etalonFieldType);
            root.put("EtalonLightType", etalonLightType);
            // Strings are written only when non-null. With the empty-string defaults, both keys
            // normally appear.
            if (etalonResultOCR != null) root.put("EtalonResultOCR", etalonResultOCR);
            root.put("EtalonResultType", etalonResultType);
            root.put("LightType", lightType);
            root.put("Reserved1", reserved1);
            root.put("Reserved2", reserved2);
            if (securityTextResultOCR != null) root.put("SecurityTextResultOCR", securityTextResultOCR);
            return root.toString();
        } catch (Exception e) {
            DocumentReader.Instance().LOG.d(e);
            return null;
        }
    }


    public static DocumentReaderOCRSecurityTextResult fromJson(JSONObject root) {
        if(root == null) return null;
        DocumentReaderAuthenticityElement base = DocumentReaderAuthenticityElement.fromJson(root);
        DocumentReaderOCRSecurityTextResult obj = new DocumentReaderOCRSecurityTextResult();
        // When the base parse returns null, the inherited fields stay at their defaults, but the
        // remaining keys are still read.
        if(base != null){
            obj.status = base.status;
            obj.elementType = base.elementType;
            obj.elementDiagnose = base.elementDiagnose;
        }
        obj.etalonFieldRect = DocReaderFieldRect.fromJson(root.optJSONObject("EtalonFieldRect"));
        obj.fieldRect = DocReaderFieldRect.fromJson(root.optJSONObject("FieldRect"));
        // Missing numeric keys read as 0 through optInt.
        obj.etalonFieldType = root.optInt("EtalonFieldType");
        obj.etalonLightType = root.optInt("EtalonLightType");
        // optString returns an empty string for a missing key, so both text fields end up non-null
        // after parsing, just as their defaults are.
        obj.etalonResultOCR = root.optString("EtalonResultOCR");
        obj.etalonResultType = root.optInt("EtalonResultType");
        obj.lightType = root.optInt("LightType");
        obj.reserved1 = root.optInt("Reserved1");
        obj.reserved2 = root.optInt("Reserved2");
        obj.securityTextResultOCR = root.optString("SecurityTextResultOCR");
        return obj;
    }
}
