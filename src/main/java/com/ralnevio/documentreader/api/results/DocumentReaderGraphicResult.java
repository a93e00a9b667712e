/*
 * Holds the graphic fields of one result and converts them to and from a two-level JSON layout: a
 * "fieldList" array whose entries each hold a "valueList" array of field objects. Parsing walks
 * both levels, lets each value take its entry's fieldType, and hands the value to
 * DocumentReaderGraphicField.fromJson. Serializing puts every field into one entry.
 */
package com.ralnevio.documentreader.api.results;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnevio.documentreader.api.DocumentReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentReaderGraphicResult {

    /**
     * List of DocumentReaderGraphicField for this field
     */
    @NonNull
    public List<DocumentReaderGraphicField> fields = new ArrayList<>();

    /**
     * Creates new DocumentReaderGraphicResult instance from JSON data. See {@link DocumentReaderGraphicResult}
     *
     * @param jsonStr JSON data.
     * @return {@link DocumentReaderGraphicResult}
     */
    @Nullable
    public static DocumentReaderGraphicResult fromJson(@Nullable String jsonStr){
        // Null, empty or unparseable text returns null.
        if (jsonStr == null || jsonStr.isEmpty())
            return null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            return fromJson(jsonObject);
        }catch (Exception e){
            DocumentReader.Instance().LOG.d(e);
        }

        return null;
    }

    public String toJson() {
        if (fields != null) {
            try {
                JSONArray arrList = new JSONArray();
                for (DocumentReaderGraphicField field : fields) {
                    // Null fields are skipped.
                    if(field==null)continue;
                    String v = field.toJson();
                    if (v != null) {
                        arrList.put(new JSONObject(v));
                    }
                }
                JSONObject vlObj = new JSONObject();
                vlObj.put("valueList", arrList);
                // All fields go into a single "fieldList" entry, so the grouping of the input is
                // not kept. Each field writes its own fieldType, so the types still survive a
                // round trip.
                JSONArray fieldList = new JSONArray();
                fieldList.put(vlObj);
                JSONObject j = new JSONObject();
                j.put("fieldList", fieldList);
                return j.toString();
            } catch (JSONException e) {
                DocumentReader.Instance().LOG.e(e);
            }
        }
        return null;
    }

    @Nullable
    public static DocumentReaderGraphicResult fromJson(@Nullable JSONObject jsonObj) {
        if (jsonObj != null) {
            DocumentReaderGraphicResult graphicResult = new DocumentReaderGraphicResult();
            List<DocumentReaderGraphicField> graphicFields = new ArrayList<>();
            // A missing "fieldList" gives an empty list rather than null, and entries or values
            // that are not objects are skipped.
            JSONArray graphicFieldsJson = jsonObj.optJSONArray("fieldList");
            if (graphicFieldsJson != null) {
                for (int i = 0; i < graphicFieldsJson.length(); i++) {
                    JSONObject fieldList = graphicFieldsJson.optJSONObject(i);
                    if (fieldList != null) {

                        JSONArray valuesJson = fieldList.optJSONArray("valueList");
                        if (valuesJson != null) {
                            for (int j = 0; j < valuesJson.length(); j++) {
                                JSONObject fieldJson = valuesJson.optJSONObject(j);
                                if (fieldJson != null) {
                                    try {
                                        // A value without its own "fieldType" takes its entry's,
                                        // or 0 when the entry has none, so the 201 default in
                                        // DocumentReaderGraphicField.fromJson does not apply. For
                                        // example, an entry with fieldType 5 and a value without
                                        // one gives a field of type 5. This changes the caller's
                                        // JSON object.
                                        if (!fieldJson.has("fieldType")) {
                                            fieldJson.put("fieldType", fieldList.optInt("fieldType"));
                                        }
                                    } catch (JSONException e) {
                                        DocumentReader.Instance().LOG.e(e);
                                    }
                                    DocumentReaderGraphicField field = DocumentReaderGraphicField.fromJson(fieldJson);
                                    // Values that fail to parse are dropped, so the list can be
                                    // shorter than the input.
                                    if (field != null)
                                        graphicFields.add(field);
                                }
                            }
                        }
                    }
                }
            }
            graphicResult.fields = graphicFields;
            return graphicResult;
        } else return null;
    }
}
