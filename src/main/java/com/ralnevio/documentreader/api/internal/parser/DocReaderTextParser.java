package com.ralnevio.documentreader.api.internal.parser;

import com.ralnevio.documentreader.api.results.DocumentReaderTextField;
import com.ralnevio.documentreader.api.results.DocumentReaderTextResult;
import com.ralnevio.documentreader.api.results.DocumentReaderValue;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a text container (result type 36): {"Text": {"fieldList": [{"fieldType", "valueList":
 * [{"source", "value"}]}]}}.
 */
final class DocReaderTextParser {
    /**
     * Null for a null container or one without "Text"; an empty result when fieldList is missing.
     * Entries that are not objects are skipped. A missing fieldType or source reads 0, and a
     * missing value reads "", not null.
     */
    static DocumentReaderTextResult fromJson(JSONObject containerItem) {
        JSONObject text = containerItem != null ? containerItem.optJSONObject("Text") : null;
        if (text == null)
            return null;
        DocumentReaderTextResult result = new DocumentReaderTextResult();
        JSONArray fieldList = text.optJSONArray("fieldList");
        if (fieldList == null)
            return result;
        for (int i = 0; i < fieldList.length(); i++) {
            JSONObject fieldJson = fieldList.optJSONObject(i);
            if (fieldJson == null)
                continue;
            DocumentReaderTextField field = new DocumentReaderTextField();
            field.fieldType = fieldJson.optInt("fieldType");
            JSONArray valueList = fieldJson.optJSONArray("valueList");
            if (valueList != null) {
                for (int j = 0; j < valueList.length(); j++) {
                    JSONObject valueJson = valueList.optJSONObject(j);
                    if (valueJson == null)
                        continue;
                    DocumentReaderValue value = new DocumentReaderValue();
                    value.sourceType = valueJson.optInt("source");
                    value.value = valueJson.optString("value");
                    field.values.add(value);
                }
            }
            result.fields.add(field);
        }
        return result;
    }
}
