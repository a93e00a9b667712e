/*
 * Collects the per-feature authenticity checks of a result together with a summary integer, and
 * converts them to and from JSON. fromJson(String) parses text and delegates to
 * fromJson(JSONObject), which turns each object in the List array into a
 * DocumentReaderAuthenticityCheck and reads security. toJson writes the checks back under List,
 * each through the check's own toJson, plus security.
 */
package com.ralnevio.documentreader.api.results.authenticity;

import androidx.annotation.NonNull;

import com.ralnevio.documentreader.api.DocumentReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentReaderAuthenticityResult {

    /**
     * Read from and written to the JSON key security, defaulting to 2 when absent, and exposed
     * only through the deprecated getStatus.
     */
    private int security = 2;
    
    /**
     *   List of the detailed security feature check results
     */
    @NonNull
    public List<DocumentReaderAuthenticityCheck> checks = new ArrayList<>();

	public static DocumentReaderAuthenticityResult fromJson(String json) {
		if (json != null && !json.isEmpty()) {
			try {
				return DocumentReaderAuthenticityResult.fromJson(new JSONObject(json));
			} catch (Exception e) {
				DocumentReader.Instance().LOG.d(e);
			}
		}
		return null;
	}

	/**
	 * @deprecated Please use {@link DocumentReaderAuthenticityResult#checks}
	 */
	@Deprecated
	public int getStatus() {
		return security;
	}

	public String toJson() {
		try {
			JSONObject res = new JSONObject();
			if (checks != null) {
				// This local array hides the field of the same name. Null items, and items whose
				// toJson returns null, are skipped, so the written list can be shorter than
				// checks.
				JSONArray checks = new JSONArray();
				for (DocumentReaderAuthenticityCheck item : this.checks) {
					if (item != null) {
						String json = item.toJson();
						if (json != null) {
							checks.put(new JSONObject(json));
						}
					}
				}
				res.put("List", checks);
			}
			res.put("security", security);
			return res.toString();
		} catch (Exception e) {
			DocumentReader.Instance().LOG.d(e);
		}
		return null;
	}
	
	@SuppressWarnings("WeakerAccess")
	public static DocumentReaderAuthenticityResult fromJson(JSONObject json) {
		if (json != null) {
			DocumentReaderAuthenticityResult res = new DocumentReaderAuthenticityResult();
			JSONArray checks = json.optJSONArray("List");
			if (checks != null) {
				for (int i = 0; i < checks.length(); i++) {
					JSONObject itemJson = checks.optJSONObject(i);
					if (itemJson != null) {
						// items without their own page index inherit the parent's
						if (!itemJson.has("page_idx")) {
							try {
								// The item JSON is changed in place, and a parent without page_idx
								// supplies 0 through optInt.
								itemJson.put("page_idx", json.optInt("page_idx"));
							} catch (JSONException e) {
								DocumentReader.Instance().LOG.e(e);
							}
						}
						DocumentReaderAuthenticityCheck item = DocumentReaderAuthenticityCheck.fromJson(itemJson);
						if (item != null) {
							res.checks.add(item);
						}
					}
				}
			}
			res.security = json.optInt("security", 2);			
			return res;
		}
		return null;
	}

}
