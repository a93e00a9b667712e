/*
 * Describes one application read from the chip: its identifiers, version strings, status and type,
 * plus the files that belong to it. fromJson(String) parses the text and passes it to
 * fromJson(JSONObject). That method fills the scalar fields with opt getters, so a missing key
 * gives 0 or an empty string. It builds each entry of Files through File.fromJson. toJson does the
 * reverse: it serialises every File with its own toJson and re-parses that text, so each file
 * nests as an object rather than as a quoted string.
 */
package com.ralnevio.documentreader.api.results.rfid;

import androidx.annotation.NonNull;

import com.ralnevio.documentreader.api.DocumentReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Application {
    public String applicationID;
    public String dataHashAlgorithm;
    public int status;
    public int type;
    public String unicodeVersion;
    public String version;
    @NonNull
    public List<File> files = new ArrayList<>();

    public static Application fromJson(String json) {
        if (json != null && !json.isEmpty()) {
            try {
                return Application.fromJson(new JSONObject(json));
            } catch (Exception e) {
                DocumentReader.Instance().LOG.d(e);
            }
        }
        return null;
    }

    public String toJson() {
        try {
            JSONObject result = new JSONObject();

            result.put("ApplicationID", this.applicationID);
            result.put("DataHashAlgorithm", this.dataHashAlgorithm);
            result.put("Status", this.status);
            result.put("Type", this.type);
            result.put("UnicodeVersion", this.unicodeVersion);
            result.put("Version", this.version);

            if (this.files != null) {
                JSONArray files = new JSONArray();
                for (File value : this.files) {
                    // Null entries are skipped. A file whose toJson fails and returns null is left
                    // out, and the rest of the array is still built.
                    if (value == null) continue;

                    String jsonValue = value.toJson();
                    if (jsonValue != null)
                        files.put(new JSONObject(jsonValue));
                }
                result.put("Files", files);
            }

            return result.toString();
        } catch (Exception e) {
            DocumentReader.Instance().LOG.d(e);
            return null;
        }
    }

    public static Application fromJson(JSONObject data) {
        if (data != null) {
            Application result = new Application();

            result.applicationID = data.optString("ApplicationID");
            result.dataHashAlgorithm = data.optString("DataHashAlgorithm");
            result.status = data.optInt("Status");
            result.type = data.optInt("Type");
            result.unicodeVersion = data.optString("UnicodeVersion");
            result.version = data.optString("Version");

            JSONArray files = data.optJSONArray("Files");
            if (files != null) {
                for (int i = 0; i < files.length(); i++) {
                    // An entry that is not an object reaches File.fromJson as null, and the null
                    // result is still added to the list. toJson later skips such entries.
                    result.files.add(File.fromJson(files.optJSONObject(i)));
                }
            }

            return result;
        }
        return null;
    }
}
