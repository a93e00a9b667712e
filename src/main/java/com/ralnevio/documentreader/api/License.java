package com.ralnevio.documentreader.api;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Information about license which was used for initialization of DocumentReader
 */
public class License {
    private ArrayList<String> countryFilter;
    private Date expiryDate;
    private boolean isRfidAvailable;

    /**
     * Created empty. Fields stay null or false until fromJson fills them.
     */
    protected License() {
    }

    /**
     * Any parse failure is logged. Fields set before the failure keep their values.
     */
    void fromJson(JSONObject o) {
        try {
            // expiryDate is in seconds, so 1700000000 becomes 1700000000000 ms.
            expiryDate = o.has("expiryDate") ? new Date(o.getLong("expiryDate") * 1000) : null;
            String dFormat = o.optString("countryFilter");
            if (dFormat != null && !dFormat.isEmpty()) {
                countryFilter = new ArrayList<>();
                // "RU, US" becomes ["RU", "US"]. An empty or absent filter leaves countryFilter
                // null.
                for (String country : dFormat.split(","))
                    countryFilter.add(country.trim());
            }
            isRfidAvailable = o.has("info") && o.optJSONObject("info").optBoolean("rfid");
        }catch (Exception e){
            DocumentReader.Instance().LOG.d(e);
        }
    }

    /**
     * Returns information about the countries regions that are available
     *
     * @return the countries regions list
     * */
    public List<String> getCountryFilter() {
        // Returns a copy, so callers cannot change the stored list. Returns null when no filter
        // was given.
        if (countryFilter != null)
            return new ArrayList<>(countryFilter);
        return null;
    }

    /**
     * Returns expiration date of the license
     *
     * @return expiration date of the license
     * */
    public Date getExpiryDate() {
        return expiryDate;
    }

    /**
     * Returns information about the RFID module is licensed
     *
     * @return information about the RFID module is licensed
     * */
    public boolean isRfidAvailable() {
        return isRfidAvailable;
    }
}
