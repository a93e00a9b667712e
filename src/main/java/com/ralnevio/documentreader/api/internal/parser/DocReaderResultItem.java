/*
 * Reads the three header numbers that each container in a core result list carries: result type,
 * light and page index. It also writes them back to JSON. Parse or write failures are logged and
 * give null instead of throwing.
 */
package com.ralnevio.documentreader.api.internal.parser;

import com.ralnevio.documentreader.api.DocumentReader;

import org.json.JSONObject;

class DocReaderResultItem {

    int resultType;
    int lightType;
    int pageIdx;

    public static DocReaderResultItem fromJson(String json) {
        if (json == null || json.isEmpty())
            return null;
        try {
            // The string is parsed here and handed to the JSONObject overload, so malformed text
            // ends in the catch and returns null.
            return DocReaderResultItem.fromJson(new JSONObject(json));
        } catch (Exception ex) {
            DocumentReader.Instance().LOG.d(ex);
            return null;
        }
    }

    public String toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("result_type", this.resultType);
            json.put("light", this.lightType);
            json.put("page_idx", this.pageIdx);
            return json.toString();
        } catch (Exception ex) {
            DocumentReader.Instance().LOG.d(ex);
            return null;
        }
    }

    public static DocReaderResultItem fromJson(JSONObject json) {
        if (json == null)
            return null;
        try {
            DocReaderResultItem item = new DocReaderResultItem();
            // optInt gives 0 for a missing or non-numeric key, so a container without headers
            // reads as type 0, light 0 and page 0.
            item.resultType = json.optInt("result_type");
            item.lightType = json.optInt("light");
            item.pageIdx = json.optInt("page_idx");
            return item;
        } catch (Exception ex) {
            DocumentReader.Instance().LOG.d(ex);
            return null;
        }
    }
}
