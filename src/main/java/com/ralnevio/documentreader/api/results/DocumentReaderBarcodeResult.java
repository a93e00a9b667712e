/*
 * Holds the list of barcode fields from one result and converts it to and from JSON under a
 * "pArrayFields" array, with each element handled by DocumentReaderBarcodeField. A page index
 * given once at the top level is copied into each field object before that field is parsed.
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

public class DocumentReaderBarcodeResult {
    /**
     * Recognized barcode fields.
     */
    @NonNull
    public List<DocumentReaderBarcodeField> fields = new ArrayList<>();

    @Nullable
    public static DocumentReaderBarcodeResult fromJson(@Nullable String jsonStr){
        // Null, empty or unparseable text gives null.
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
                for (DocumentReaderBarcodeField field : fields) {
                    // Null fields and fields whose toJson returns null are left out, so the array
                    // can be shorter than the list.
                    if(field==null)continue;
                    String v = field.toJson();
                    if (v != null) {
                        arrList.put(new JSONObject(v));
                    }
                }
                JSONObject j = new JSONObject();
                j.put("pArrayFields", arrList);
                return j.toString();
            } catch (JSONException e) {
                DocumentReader.Instance().LOG.e(e);
            }
        }
        return null;
    }

    @Nullable
    public static DocumentReaderBarcodeResult fromJson(JSONObject jsonObj){
        if(jsonObj != null) {
            try {
                DocumentReaderBarcodeResult barcodeResult = new DocumentReaderBarcodeResult();
                List<DocumentReaderBarcodeField> barcodeFields = new ArrayList<>();
                // A missing "pArrayFields" array or an element that is not an object throws, and
                // the whole result becomes null instead of a partial list.
                JSONArray barcodeFieldsJson = jsonObj.getJSONArray("pArrayFields");
                for (int i = 0; i < barcodeFieldsJson.length(); i++) {
                    JSONObject fieldJson = barcodeFieldsJson.getJSONObject(i);
                    if(fieldJson!=null) {
                        // The top-level "page_idx" overwrites any index inside the field and
                        // changes the caller's JSON object. With 2 at the top level and 0 in the
                        // field, the field gets pageIndex 2; without the top-level key the field
                        // keeps its own.
                        if(jsonObj.has("page_idx"))
                            fieldJson.put("page_idx", jsonObj.optInt("page_idx"));
                        DocumentReaderBarcodeField field = DocumentReaderBarcodeField.fromJson(fieldJson);
                        if (field != null)
                            barcodeFields.add(field);
                    }
                }
                barcodeResult.fields = barcodeFields;
                return barcodeResult;
            }catch (Exception e){
                DocumentReader.Instance().LOG.d(e);
            }
        }

        return null;
    }

}
