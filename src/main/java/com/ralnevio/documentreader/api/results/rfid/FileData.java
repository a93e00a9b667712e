/*
 * Holds a file's raw data string together with its length, status and type, and converts them to
 * and from a flat JSON object with the keys Data, Length, Status and Type. File nests this object
 * under its FileData key.
 */
package com.ralnevio.documentreader.api.results.rfid;

import com.ralnevio.documentreader.api.DocumentReader;

import org.json.JSONObject;

public class FileData {
    public String data;
    public int length;
    public long status;
    public int type;

    public static FileData fromJson(String json) {
        if (json != null && !json.isEmpty()) {
            try {
                return FileData.fromJson(new JSONObject(json));
            } catch (Exception e) {
                DocumentReader.Instance().LOG.d(e);
            }
        }
        return null;
    }

    /**
     * If building the object throws, the exception is logged and the method returns null.
     */
    public String toJson() {
        try {
            JSONObject result = new JSONObject();

            result.put("Data", this.data);
            result.put("Length", this.length);
            result.put("Status", this.status);
            result.put("Type", this.type);

            return result.toString();
        } catch (Exception e) {
            DocumentReader.Instance().LOG.d(e);
            return null;
        }
    }

    public static FileData fromJson(JSONObject data) {
        if (data != null) {
            FileData result = new FileData();

            result.data = data.optString("Data");
            result.length = data.optInt("Length");
            // Status is handled as a long here and in toJson, so values beyond the int range
            // survive a round trip.
            result.status = data.optLong("Status");
            result.type = data.optInt("Type");

            return result;
        }
        return null;
    }
}
