/*
 * Describes one file read from the chip: its raw FileData, ID, PA_Status and reading status,
 * reading time, type, notification codes, three lists of document field codes, and an optional set
 * of security-object certificates. fromJson(JSONObject) fills the scalar fields with opt getters
 * and builds FileData and the certificates through their own fromJson. It copies the four numeric
 * arrays and drops entries that cannot be read as numbers. toJson writes the same keys back,
 * nesting each child object by re-parsing the text its toJson returns. Application holds a list of
 * these objects and runs both directions for each one.
 */
package com.ralnevio.documentreader.api.results.rfid;

import androidx.annotation.NonNull;

import com.ralnevio.documentreader.api.DocumentReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class File {
    public SecurityObjectCertificates certificates;
    public FileData fileData;
    public String fileID;
    public long pAStatus;
    public long readingStatus;
    public int readingTime;
    public int type;
    /**
     * All notifications that happened to data with some status
     */
    @NonNull
    public List<Long> notifications = new ArrayList<>();
    @NonNull
    public List<Integer> docFieldsText = new ArrayList<>();
    @NonNull
    public List<Integer> docFieldsGraphics = new ArrayList<>();
    @NonNull
    public List<Integer> docFieldsOriginals = new ArrayList<>();

    /**
     * Null or empty text returns null. Parse failures are logged and also return null.
     */
    public static File fromJson(String json) {
        if (json != null && !json.isEmpty()) {
            try {
                return File.fromJson(new JSONObject(json));
            } catch (Exception e) {
                DocumentReader.Instance().LOG.d(e);
            }
        }
        return null;
    }

    /**
     * Any exception while building the object is logged and makes the whole method return null.
     * Application then leaves that file out of its Files array.
     */
    public String toJson() {
        try {
            JSONObject result = new JSONObject();

            // FileData is written only when it is present and its toJson succeeds; otherwise the
            // key is left out.
            if (this.fileData != null) {
                String jsonValue = this.fileData.toJson();
                if (jsonValue != null)
                    result.put("FileData", new JSONObject(jsonValue));
            }
            result.put("FileID", this.fileID);
            result.put("PA_Status", this.pAStatus);
            result.put("ReadingStatus", this.readingStatus);
            result.put("ReadingTime", this.readingTime);
            result.put("Type", this.type);

            if (this.docFieldsOriginals != null) {
                JSONArray docFieldsOriginals = new JSONArray();
                for (Integer value : this.docFieldsOriginals) {
                    // Null entries are dropped for DocFields_Originals. In the graphics, text and
                    // notification arrays below, each list entry is appended without this check.
                    if (value == null) continue;
                    docFieldsOriginals.put(value);
                }
                result.put("DocFields_Originals", docFieldsOriginals);
            }

            if (this.docFieldsGraphics != null) {
                JSONArray docFieldsGraphics = new JSONArray();
                for (Integer value : this.docFieldsGraphics) {
                    docFieldsGraphics.put(value);
                }
                result.put("DocFields_Graphics", docFieldsGraphics);
            }

            if (this.docFieldsText != null) {
                JSONArray docFieldsText = new JSONArray();
                for (Integer value : this.docFieldsText) {
                    docFieldsText.put(value);
                }
                result.put("DocFields_Text", docFieldsText);
            }

            if (this.notifications != null) {
                JSONArray notifications = new JSONArray();
                for (Long value : this.notifications) {
                    notifications.put(value);
                }
                result.put("Notifications", notifications);
            }

            // The certificates are written last, under SecurityObject_Certificates. If their
            // toJson returns null, the key is left out.
            if (this.certificates != null) {
                String jsonValue = this.certificates.toJson();
                if (jsonValue != null)
                    result.put("SecurityObject_Certificates", new JSONObject(jsonValue));
            }

            return result.toString();
        } catch (Exception e) {
            DocumentReader.Instance().LOG.d(e);
            return null;
        }
    }

    public static File fromJson(JSONObject data) {
        if (data != null) {
            File result = new File();

            // FileData.fromJson returns null when the key is missing or does not hold an object,
            // so fileData stays null in that case.
            result.fileData = FileData.fromJson(data.optJSONObject("FileData"));
            result.fileID = data.optString("FileID");
            result.pAStatus = data.optLong("PA_Status");
            result.readingStatus = data.optLong("ReadingStatus");
            result.readingTime = data.optInt("ReadingTime");
            result.type = data.optInt("Type");

            JSONArray docFieldsOriginals = data.optJSONArray("DocFields_Originals");
            if (docFieldsOriginals != null) {
                for (int i = 0; i < docFieldsOriginals.length(); i++) {
                    // -100500 is the fallback for an entry that cannot be read as an int, and such
                    // entries are skipped. For example, [1, "2", true] gives [1, 2], because the
                    // numeric string converts and the boolean does not.
                    int docField = docFieldsOriginals.optInt(i, -100500);
                    if (docField != -100500) {
                        result.docFieldsOriginals.add(docField);
                    }
                }
            }

            JSONArray docFieldsGraphics = data.optJSONArray("DocFields_Graphics");
            if (docFieldsGraphics != null) {
                for (int i = 0; i < docFieldsGraphics.length(); i++) {
                    int docField = docFieldsGraphics.optInt(i, -100500);
                    if (docField != -100500) {
                        result.docFieldsGraphics.add(docField);
                    }
                }
            }

            JSONArray docFieldsText = data.optJSONArray("DocFields_Text");
            if (docFieldsText != null) {
                for (int i = 0; i < docFieldsText.length(); i++) {
                    int docField = docFieldsText.optInt(i, -100500);
                    if (docField != -100500) {
                        result.docFieldsText.add(docField);
                    }
                }
            }

            JSONArray notifications = data.optJSONArray("Notifications");
            if (notifications != null) {
                for (int i = 0; i < notifications.length(); i++) {
                    // The same fallback filter applies to the notification codes, which are read
                    // as longs.
                    long notification = notifications.optLong(i, -100500);
                    if (notification != -100500)
                        result.notifications.add(notification);
                }
            }

            JSONObject jsonValue = data.optJSONObject("SecurityObject_Certificates");
            // SecurityObjectCertificates.fromJson is called only when the key holds an object;
            // otherwise certificates stays null.
            if (jsonValue != null) {
                result.certificates = SecurityObjectCertificates.fromJson(jsonValue);
            }

            return result;
        }
        return null;
    }
}
