package com.ralnevio.documentreader.api.params.rfid;

import android.util.Base64;

import com.ralnevio.documentreader.api.DocumentReader;

import org.json.JSONObject;

public class TccParams {
    private String serviceUrlTA;
    private String serviceUrlPA;
    private String pfxCertUrl;
    private String pfxPassPhrase;
    private byte[] pfxCert;

    public TccParams() {
    }

    /**
     * Get pfx cert
     * @return pfx cert
     */
    public byte[] getPfxCert() {
        return pfxCert;
    }

    /**
     * Get pfx cert url
     * @return pfx cert url
     */
    public String getPfxCertUrl() {
        return pfxCertUrl;
    }
    /**
     * Get pfx pass phrase
     * @return pass phrase
     */
    public String getPfxPassPhrase() {
        return pfxPassPhrase;
    }
    /**
     * Get url pa
     * @return url
     */
    public String getServiceUrlPA() {
        return serviceUrlPA;
    }
    /**
     * Get url ta
     * @return url
     */
    public String getServiceUrlTA() {
        return serviceUrlTA;
    }
    /**
     * Set pfx cert
     * @param pfxCert  pfx cert
     */
    public void setPfxCert(byte[]pfxCert) {
        this.pfxCert = pfxCert;
    }
    /**
     * Set pfx cert url
     * @param pfxCertUrl url
     */
    public void setPfxCertUrl(String pfxCertUrl) {
        this.pfxCertUrl = pfxCertUrl;
    }

    /**
     * Set pfx pass phrase
     * @param pfxPassPhrase pass phrase
     */
    public void setPfxPassPhrase(String pfxPassPhrase) {
        this.pfxPassPhrase = pfxPassPhrase;
    }

    /**
     * Set url pa
     * @param serviceUrlPA url pa
     */
    public void setServiceUrlPA(String serviceUrlPA) {
        this.serviceUrlPA = serviceUrlPA;
    }
    /**
     * Set url ta
     * @param serviceUrlTA url ta
     */

    public void setServiceUrlTA(String serviceUrlTA) {
        this.serviceUrlTA = serviceUrlTA;
    }

    /**
     * Convert class instance to JSON string
     * @return JSON string
     */

    public String toJson() {
        // Null string fields are passed to put, which drops the key, so unset values are left out
        // of the output rather than written as null.
        try {
            JSONObject json = new JSONObject();
            json.put("serviceUrlTA", serviceUrlTA);
            json.put("serviceUrlPA", serviceUrlPA);
            json.put("pfxCertUrl", pfxCertUrl);
            json.put("pfxPassPhrase", pfxPassPhrase);
            // The certificate is Base64 encoded without line breaks so the JSON string stays on
            // one line.
            if (pfxCert != null) {
                json.put("pfxCert", Base64.encodeToString(pfxCert, Base64.NO_WRAP));
            }
            return json.toString();
        }
        catch (Exception ex) {
            // Any failure is only logged and null is returned, so callers must handle a null
            // result.
            DocumentReader.Instance().LOG.d(ex);
            return null;
        }
    }
}
