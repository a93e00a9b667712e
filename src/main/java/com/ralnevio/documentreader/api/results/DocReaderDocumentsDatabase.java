/*
 * Describes a documents database: its ID, version, export date, description, country and document
 * counts, and an optional file size. The constructor is private, so instances come only from
 * fromJson. The string overload parses the text and passes it to the JSONObject overload, which
 * reads each key with a default and builds the immutable instance.
 */
package com.ralnevio.documentreader.api.results;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnevio.documentreader.api.DocumentReader;

import org.json.JSONObject;

public class DocReaderDocumentsDatabase {
    @NonNull
    public final String databaseID;

    @NonNull
    public final String version;

    @NonNull
    public final String date;

    @NonNull
    public final String databaseDescription;

    @NonNull
    public final int countriesNumber;

    public final int documentsNumber;

    public final Long size;

    private DocReaderDocumentsDatabase(@NonNull String databaseID, @NonNull String version, @NonNull String date,
                               @NonNull String databaseDescription, int countriesNumber, int documentsNumber,
                               Long size) {
        this.databaseID = databaseID;
        this.version = version;
        this.date = date;
        this.databaseDescription = databaseDescription;
        this.countriesNumber = countriesNumber;
        this.documentsNumber = documentsNumber;
        this.size = size;
    }

    @Nullable
    public static DocReaderDocumentsDatabase fromJson(String jsonStr) {
        // Null, empty or unparseable text gives null, and a parse error is logged first.
        if (jsonStr == null || jsonStr.isEmpty())
            return null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            return fromJson(jsonObject);
        } catch (Exception e) {
            DocumentReader.Instance().LOG.d(e);
            return null;
        }
    }

    @Nullable
    public static DocReaderDocumentsDatabase fromJson(@Nullable JSONObject jsonObj) {
        if (jsonObj == null)
            return null;
        // Missing counts read as 0 and missing strings as empty.
        int countriesNumber = jsonObj.optInt("countriesNumber");
        int documentsNumber = jsonObj.optInt("documentsNumber");
        // The JSON keys differ from the field names: "description", "export_date" and "id" fill
        // databaseDescription, date and databaseID.
        String databaseDescription = jsonObj.optString("description");
        String databaseDate = jsonObj.optString("export_date");
        String databaseVersion = jsonObj.optString("version");
        String databaseID = jsonObj.optString("id");
        // size stays null when the key is absent, so an unknown size can be told apart from zero;
        // a value that is present but not numeric reads as 0.
        Long databaseFileSize = null;
        if(jsonObj.has("size")) {
            databaseFileSize = jsonObj.optLong("size");
        }
        return new DocReaderDocumentsDatabase(databaseID, databaseVersion, databaseDate,
                databaseDescription, countriesNumber, documentsNumber, databaseFileSize);
    }
}
