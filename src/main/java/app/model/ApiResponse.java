package app.model;

import java.util.HashMap;

/**
 * One answer of the server: its code and the values that ResponseParser read from its body,
 * under the keys that the callers look up.
 */
public class ApiResponse {

    /**
     * The codes 1100 and 1102 fall outside the three-digit HTTP range. A numeric code with no
     * constant here has no ResponseCode value, so whoever maps numbers must handle that case.
     */
    public enum ResponseCode {
        CODE200(200),
        CODE204(204),
        CODE401(401),
        CODE432(432),
        CODE433(433),
        CODE434(434),
        CODE435(435),
        CODE436(436),
        CODE437(437),
        CODE438(438),
        CODE439(439),
        CODE443(443),
        CODE447(447),
        CODE448(448),
        CODE449(449),
        CODE450(450),
        CODE452(452),
        CODE453(453),
        CODE455(455),
        CODE456(456),
        CODE457(457),
        CODE468(468),
        CODE469(469),
        CODE470(470),
        CODE473(473),
        CODE476(476),
        CODE477(477),
        CODE478(478),
        CODE479(479),
        CODE480(480),
        CODE482(482),
        CODE483(483),
        CODE488(488),
        CODE1100(1100),
        CODE1102(1102);

        private int code;

        ResponseCode(int code) { this.code = code; }

        public int getCode() { return code; }
    }

    private ResponseCode responseCode;
    /**
     * This starts as an empty map, so getData is not null unless setData(null) has been called.
     */
    private HashMap<String, Object> data = new HashMap<>();

    public ApiResponse() { }

    public ApiResponse(ResponseCode responseCode) { this.responseCode = responseCode; }

    /**
     * This returns the enum, not the number, and it is null after the no-argument constructor
     * until setResponseCode runs.
     */
    public ResponseCode getCode() { return responseCode; }

    public void setResponseCode(ResponseCode responseCode) { this.responseCode = responseCode; }

    public HashMap<String, Object> getData() { return data; }

    public void setData(HashMap<String, Object> data) { this.data = data; }
}
