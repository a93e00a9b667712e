package com.ralnevio.documentreader.api.results;

import com.ralnevio.documentreader.api.DocumentReader;

import org.json.JSONObject;

public class TransactionInfo {
    public String transactionId;
    public String tag;
    public String sessionLogFolder;

    /**
     * Reads the "TransactionInfo" object of a core reply; null when the reply has none.
     */
    public static TransactionInfo fromJson(String coreResponse) {
        if (coreResponse == null || coreResponse.isEmpty())
            return null;
        try {
            // A reply that is not JSON throws, is logged and gives null, as a reply without the
            // object does.
            JSONObject info = new JSONObject(coreResponse).optJSONObject("TransactionInfo");
            if (info == null)
                return null;
            TransactionInfo transactionInfo = new TransactionInfo();
            // Missing keys give empty strings, not null.
            transactionInfo.transactionId = info.optString("TransactionID");
            transactionInfo.tag = info.optString("Tag");
            return transactionInfo;
        } catch (Exception e) {
            DocumentReader.Instance().LOG.d(e);
            return null;
        }
    }
}
