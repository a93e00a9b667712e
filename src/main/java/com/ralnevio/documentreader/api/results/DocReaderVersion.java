/*
 * Collects version details: the core version and mode from JSON, the documents database nested
 * under "DocList", and an API version fixed in the code. The constructor is private, so instances
 * come only from fromJson.
 */
package com.ralnevio.documentreader.api.results;

import androidx.annotation.Nullable;

import com.ralnevio.documentreader.api.DocumentReader;

import org.json.JSONObject;

public class DocReaderVersion {
    public final String api;
    public final String core;
    public final DocReaderDocumentsDatabase database;
    public final String coreMode;

    private DocReaderVersion(String api, String core, String coreMode, DocReaderDocumentsDatabase database) {
        this.api = api;
        this.core = core;
        this.coreMode = coreMode;
        this.database = database;
    }

    @Nullable
    public static DocReaderVersion fromJson(String str){
        if (str == null || str.isEmpty())
            return null;
        try {
            JSONObject jsonObject = new JSONObject(str);
            return fromJson(jsonObject);
        }catch (Exception e){
            DocumentReader.Instance().LOG.d(e);
            return null;
        }
    }

    @Nullable
    public static DocReaderVersion fromJson(@Nullable JSONObject jsonObj){
        if (jsonObj == null) return null;

        String coreMode = jsonObj.optString("CoreMode");
        String coreVersion = jsonObj.optString("CoreVersion");
        // optString returns a nested "DocList" object as JSON text, which is then parsed again; an
        // absent key gives an empty string and therefore a null database.
        DocReaderDocumentsDatabase database = DocReaderDocumentsDatabase.fromJson(jsonObj.optString("DocList"));
        // The API version is a constant and is not read from the JSON.
        String apiVersion = "7.7.11452";

        return new DocReaderVersion(apiVersion, coreVersion,coreMode, database);
    }
}
