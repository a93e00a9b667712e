/*
 * Converts a recognized document type between this object and JSON. ID, name and page index sit at
 * the top level. Type, MRZ flag, country, year, format, ICAO code, description and deprecation
 * flag sit in a nested "FDSIDList" object, and the FDSID values sit in that object's "List" array.
 * The string overload parses the text and hands it to the JSONObject overload; errors are logged
 * and give null.
 */
package com.ralnevio.documentreader.api.results;

import androidx.annotation.Nullable;

import com.ralnevio.documentreader.api.DocumentReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Type object which provides the features of the recognized document type.
 */
public class DocumentReaderDocumentType {
    /**
     * Document Id
     */
    public int documentID;

    /**
     * Document name
     */
    public String name;

    /**
     * Country name
     */
    public String dCountryName;

    /**
     * Document year
     */
    public String dYear;

    /**
     * Document type
     */
    public int dType;

    /**
     * Indicates whether a document type supports reading through MRZ
     */
    public boolean dMRZ;

    /**
     * Document format type
     */
    public int dFormat;

    /**
     * Document type ICAO Document code.
     */
    public String ICAOCode;

    /**
     * Description of a document
     */
    public String dDescription;

    /**
     * Index of the source page.
     */
    public int pageIndex;

    /**
     * Whether the document type is marked as deprecated.
     */
    public boolean isDeprecated;

    /**
     * FDSID values; null if none were given.
     */
    public int[] FDSID;

    /**
     * Statically creates DocumentReaderDocumentType instance from a JSON string.
     *
     * @param jsonObjectStr JSON data
     * @return {@link com.ralnevio.documentreader.api.results.DocumentReaderDocumentType}
     */
    @Nullable
    public static DocumentReaderDocumentType fromJson(String jsonObjectStr) {
        // Null, empty or unparseable text returns null.
        if (jsonObjectStr != null && !jsonObjectStr.isEmpty()) {
            try {
                JSONObject jsonObj = new JSONObject(jsonObjectStr);
                return DocumentReaderDocumentType.fromJson(jsonObj);
            } catch (Exception e) {
                DocumentReader.Instance().LOG.d(e);
            }
        }
        return null;
    }

    public String toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("ID", documentID);
            // org.json drops a key whose value is null, so a null name, country, year, ICAO code
            // or description is missing from the output.
            json.put("DocumentName", name);
            // This nested object holds all the descriptive fields, not only the FDSID values.
            JSONObject fdsidList = new JSONObject();
            fdsidList.put("dType", dType);
            fdsidList.put("dMRZ", dMRZ);
            fdsidList.put("dCountryName", dCountryName);
            fdsidList.put("dYear", dYear);
            fdsidList.put("dFormat", dFormat);
            fdsidList.put("ICAOCode", ICAOCode);
            fdsidList.put("dDescription", dDescription);
            fdsidList.put("isDeprecated", isDeprecated);
            JSONArray arr = new JSONArray();
            // "List" is written only when FDSID is set. An empty array writes "List": [], and
            // fromJson reads that back as null.
            if (FDSID != null) {
                for (int i : FDSID) {
                    arr.put(i);
                }
                fdsidList.put("List", arr);
            }
            json.put("FDSIDList", fdsidList);
            json.put("page_idx", pageIndex);
            return json.toString();
        } catch (JSONException e) {
            DocumentReader.Instance().LOG.e(e);
        }
        return null;
    }

    @Nullable
    public static DocumentReaderDocumentType fromJson(JSONObject jsonObj) {
        if (jsonObj != null) {
            try {
                DocumentReaderDocumentType docType = new DocumentReaderDocumentType();
                docType.documentID = jsonObj.optInt("ID");
                docType.name = jsonObj.optString("DocumentName");
                // Without an "FDSIDList" object only ID and name are read, and every nested field
                // keeps its default. Because page_idx is also read inside this branch, pageIndex
                // stays 0 in that case even when page_idx is present.
                JSONObject fdsidListObject = jsonObj.optJSONObject("FDSIDList");
                if (fdsidListObject != null) {
                    docType.dType = fdsidListObject.optInt("dType");
                    docType.dMRZ = fdsidListObject.optBoolean("dMRZ");
                    docType.dCountryName = fdsidListObject.optString("dCountryName");
                    docType.dYear = fdsidListObject.optString("dYear");
                    docType.dFormat = fdsidListObject.optInt("dFormat");
                    docType.ICAOCode = fdsidListObject.optString("ICAOCode");
                    // The null fallback keeps dDescription null when the key is absent, while the
                    // other missing strings become empty.
                    docType.dDescription = fdsidListObject.optString("dDescription", null);
                    docType.isDeprecated = fdsidListObject.optBoolean("isDeprecated");
                    docType.pageIndex = jsonObj.optInt("page_idx");
                    JSONArray fdsidArrayObj = fdsidListObject.optJSONArray("List");
                    if (fdsidArrayObj != null && fdsidArrayObj.length() > 0) {
                        docType.FDSID = new int[fdsidArrayObj.length()];
                        // An entry that is not a number reads as 0, so [3,"x",7] gives {3, 0, 7};
                        // a missing or empty "List" leaves FDSID null.
                        for (int i = 0; i < fdsidArrayObj.length(); i++)
                            docType.FDSID[i] = fdsidArrayObj.optInt(i);
                    }
                }
                return docType;
            } catch (Exception e) {
                DocumentReader.Instance().LOG.d(e);
            }
        }
        return null;
    }
}
