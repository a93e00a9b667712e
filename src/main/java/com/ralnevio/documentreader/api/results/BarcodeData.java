/*
 * Converts a barcode's content, type and corner points between this object and a JSON string, and
 * leaves each corner to Coordinate's own fromJson and toJson. Parse and serialize failures are
 * logged through the DocumentReader instance and give a null result instead of being thrown.
 */
package com.ralnevio.documentreader.api.results;

import androidx.annotation.Nullable;

import com.ralnevio.documentreader.api.DocumentReader;

import org.json.JSONArray;
import org.json.JSONObject;

public class BarcodeData {
    public String data;
    public String type;
    public Coordinate[] corners;

    public BarcodeData(){
         // A new instance starts with four empty corner slots, and fromJson keeps them only when
         // the JSON has no non-empty "corners" array.
         corners = new Coordinate[4];
    }

    public static BarcodeData fromJson(@Nullable String jsonObjectStr){
        if (jsonObjectStr != null && !jsonObjectStr.isEmpty()) {
            try {
                JSONObject jsonObj = new JSONObject(jsonObjectStr);
                BarcodeData barcodeData = new BarcodeData();
                barcodeData.data = jsonObj.optString("data");
                barcodeData.type = jsonObj.optString("type");

                JSONArray posArray = jsonObj.optJSONArray("corners");
                if (posArray != null && posArray.length() > 0) {
                    // The array takes the JSON length, so three entries give three corners; an
                    // entry that Coordinate.fromJson cannot parse stays null.
                    barcodeData.corners = new Coordinate[posArray.length()];
                    for (int i = 0; i < posArray.length(); i++) {
                        barcodeData.corners[i] = Coordinate.fromJson(posArray.get(i).toString());
                    }
                }
                return barcodeData;
            } catch (Exception e) {
                DocumentReader.Instance().LOG.d(e);
            }
        }

        return null;
    }

    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("data", data);
            jsonObject.put("type", type);
            if (corners != null) {
                JSONArray positionArr = new JSONArray();
                for (Coordinate p : corners) {
                    // Null corners are skipped, including the four default slots, so an object
                    // built without corners writes "corners" as an empty array.
                    if (p == null)continue;
                    String jsonStr = p.toJson();
                    if (jsonStr != null) {
                        positionArr.put(new JSONObject(jsonStr));
                    }
                }
                jsonObject.put("corners", positionArr);
            } else {
                // A null corners array makes the whole method return null, not JSON that lacks the
                // key.
                return null;
            }
            return jsonObject.toString();
        } catch (Exception e) {
            DocumentReader.Instance().LOG.d(e);
        }
        return null;
    }
}
