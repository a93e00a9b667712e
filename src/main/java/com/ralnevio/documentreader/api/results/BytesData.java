/*
 * Holds a data string with its length, status and type, read from and written to JSON under the
 * capitalized keys "Data", "Length", "Status" and "Type". The string overload parses the text and
 * hands the result to the JSONObject overload, and a parse error is logged and gives null.
 */
package com.ralnevio.documentreader.api.results;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnevio.documentreader.api.DocumentReader;

import org.json.JSONObject;

public class BytesData {
    private String data;
    private int length;
    private long status;
    private int type;

    @Nullable
    public static BytesData fromJson(String jsonStr) {
        if (jsonStr != null && !jsonStr.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                return fromJson(jsonObject);
            } catch (Exception e) {
                DocumentReader.Instance().LOG.d(e);
            }
        }
        return null;
    }

    @NonNull
    public String getData() {
        return data;
    }

    public int getLength() {
        return length;
    }

    public long getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    @NonNull
    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("Data", data);
            object.put("Length", length);
            object.put("Status", status);
            object.put("Type", type);
        } catch (Exception e) {
            DocumentReader.Instance().LOG.d(e);
        }
        // A failed put is only logged, so the returned text may hold just the keys written before
        // the failure.
        return object.toString();
    }

    @Nullable
    public static BytesData fromJson(JSONObject object) {
        if (object != null) {
            BytesData bytesData = new BytesData();
            // A missing key falls back to the org.json default: an empty string for "Data" and
            // zero for the numbers.
            bytesData.data = object.optString("Data");
            bytesData.length = object.optInt("Length");
            bytesData.status = object.optLong("Status");
            bytesData.type = object.optInt("Type");

            return bytesData;
        } else
            return null;
    }
}
