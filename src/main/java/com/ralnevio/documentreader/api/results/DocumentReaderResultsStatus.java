package com.ralnevio.documentreader.api.results;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * Overall verdicts of the processing (0 failed, 1 passed, 2 not done), with the details of the
 * optical part.
 */
public class DocumentReaderResultsStatus {
    /**
     * The defaults of 2 make a status built without data report every check as not done.
     */
    public int overallStatus = 2;
    public int optical = 2;
    public int rfid = 2;
    public int portrait = 2;

    /**
     * fromJson fills this object in place rather than replacing it, so it is never null.
     */
    @NonNull
    private DetailsOptical detailsOptical = new DetailsOptical();

    public static class DetailsOptical {
        public int overallStatus = 2;
        public int pagesCount;
        public int security = 2;

        public int getPagesCount() {
            return pagesCount;
        }

        public int getSecurity() {
            return security;
        }
    }

    @NonNull
    public DetailsOptical getDetailsOptical() {
        return detailsOptical;
    }

    /**
     * Never null: a missing "Status" gives a status with every verdict "not done".
     */
    @NonNull
    public static DocumentReaderResultsStatus fromJson(JSONObject jsonObj) {
        DocumentReaderResultsStatus status = new DocumentReaderResultsStatus();
        // A null object returns the defaults, never null.
        if (jsonObj == null)
            return status;
        status.overallStatus = jsonObj.optInt("overallStatus", 2);
        status.optical = jsonObj.optInt("optical", 2);
        status.rfid = jsonObj.optInt("rfid", 2);
        status.portrait = jsonObj.optInt("portrait", 2);
        JSONObject details = jsonObj.optJSONObject("detailsOptical");
        // Without "detailsOptical" the details keep their defaults: 2 for the verdicts and 0
        // pages.
        if (details != null) {
            status.detailsOptical.overallStatus = details.optInt("overallStatus", 2);
            status.detailsOptical.pagesCount = details.optInt("pagesCount");
            status.detailsOptical.security = details.optInt("security", 2);
        }
        return status;
    }
}
