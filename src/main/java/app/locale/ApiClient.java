package app.locale;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.jalnevel.app.R;
import com.jalvolia.sdk.JalvoLiaSessionRequestProcessor;
import com.ralnevio.documentreader.api.enums.eVisualFieldType;
import com.ralnevio.documentreader.api.results.DocumentReaderResults;
import com.ralnevio.documentreader.api.results.DocumentReaderTextField;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.concurrent.MainThreadExecutor;
import app.format.ErrorLogger;
import app.format.ResponseParser;
import app.model.Agreement;
import app.model.ApiResponse;
import app.model.Consent;
import app.model.Document;
import app.model.Envelope;
import app.model.Profile;
import app.model.Settings2;

/**
 * The app's client of its server. Each call sends one HTTP POST with a JSON body and the
 * credentials the app keeps (user id and auth token from Profile, the device id, and one-time
 * codes from OtpGenerator for the calls that spend them), turns the answer into an ApiResponse
 * with the ResponseParser method that fits, and hands it to the callback on the main thread. A 204
 * answer gives CODE204, an error answer the code in its body ({"code": N}) or else its HTTP
 * status, and no answer at all CODE1100. The server's address is the "server_url" setting: that key
 * of the "jalnevel" preferences when set, else the string resource.
 */
public class ApiClient {

    /** Told the answer of one call, on the main thread. */
    public interface ResponseCallback {
        void onResponse(ApiResponse response);
    }

    /**
     * Turns a 200 body into the answer. It runs on the worker thread, not the main thread.
     */
    private interface Parser {
        ApiResponse parse(byte[] body);
    }

    /**
     * Static, so every ApiClient shares it: at most four exchanges run at once and the rest wait
     * in its queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(4);
    /**
     * Workers add and remove connections while cancelAllRequests walks the set. Any walk over it
     * has to hold the set's own lock.
     */
    private static final Set<HttpURLConnection> connections =
            Collections.synchronizedSet(new HashSet<HttpURLConnection>());
    /** Calls started before the last cancelAllRequests deliver no answer. */
    private static int generation;
    /**
     * Replaced on every getInstance. buildPortalUrl reads it, so getInstance has to have run at
     * least once before.
     */
    private static Context appContext;

    private final Context context;

    private ApiClient(Context context) {
        this.context = context;
    }

    public static ApiClient getInstance(Context context) {
        // Only the application context is kept, so the static field never holds an activity.
        appContext = context.getApplicationContext();
        return new ApiClient(appContext);
    }

    /** The address of an image that the server keeps under a relative path. */
    public static String buildPortalUrl(String path) {
        // A server address S and path p give S/portal/p. No slash is trimmed, so a path starting
        // with one gives a double slash.
        return serverUrl(appContext) + "/portal/" + path;
    }

    private static String serverUrl(Context context) {
        // Read on every call, so a changed setting applies from the next call on.
        return context.getSharedPreferences("jalnevel", Context.MODE_PRIVATE)
                .getString("server_url", context.getString(R.string.server_url));
    }

    /** Drops the answers of every call in flight and closes their connections. */
    public void cancelAllRequests() {
        // Raised before the connections close, so the CODE1100 answers their workers then produce
        // are dropped rather than delivered.
        generation++;
        synchronized (connections) {
            for (HttpURLConnection connection : connections) {
                // This makes the worker's pending connect, write or read throw, which exchange
                // turns into CODE1100.
                connection.disconnect();
            }
        }
    }

    // app start and catalogs

    public void checkMinimumVersion(ResponseCallback callback) {
        send("/app/status", new JSONObject(), 0, ResponseParser::parserForCheckMinimumVersion, callback);
    }

    public void getCountries(ResponseCallback callback) {
        send("/catalog/countries", new JSONObject(), 0, ResponseParser::parserForCountries, callback);
    }

    public void getVendors(ResponseCallback callback) {
        send("/vendors", new JSONObject(), 0, ResponseParser::parserForVendors, callback);
    }

    // identification, PIN, devices

    public void checkUser(Profile.IdentifierType type, HashMap extras, ResponseCallback callback) {
        send("/user/check", identity(type, extras), 0, ResponseParser::parserForCheckUser, callback);
    }

    public void checkPin(HashMap params, Profile.IdentifierType type, HashMap extras, ResponseCallback callback) {
        // With no parser, a 200 answer comes back in the file form built in exchange.
        send("/user/check-pin", put(identity(type, extras), params), 0, null, callback);
    }

    public void getJalvoLiaExternalRefId(Profile.IdentifierType type, HashMap extras, ResponseCallback callback) {
        send("/face/ref", identity(type, extras), 0, ResponseParser::parserForJalvoLiaExternalRefId, callback);
    }

    public void getDefaultExternalRefId(ResponseCallback callback) {
        // Same path as getJalvoLiaExternalRefId, with an empty body; only the header credentials
        // go along.
        send("/face/ref", new JSONObject(), 0, ResponseParser::parserForJalvoLiaExternalRefId, callback);
    }

    public void addDevice(Profile.IdentifierType type, HashMap extras, String requestId, HashMap headers,
            int attempt, ResponseCallback callback) {
        JSONObject body = put(identity(type, extras), headers);
        // The headers map goes into the JSON body, not into the HTTP headers.
        send("/device/add", put(body, "requestId", requestId, "attempt", attempt), 0,
                ResponseParser::parserForAddDevice, callback);
    }

    public void recoverPin(Profile.IdentifierType type, HashMap extras, String requestId, HashMap headers,
            int attempt, ResponseCallback callback) {
        JSONObject body = put(identity(type, extras), headers);
        send("/user/recover-pin", put(body, "requestId", requestId, "attempt", attempt), 0,
                ResponseParser::parserForRecoverPIN, callback);
    }

    public void authenticateUser(boolean forSecurityOption, int attempt, ResponseCallback callback) {
        send("/face/authenticate", put(new JSONObject(), "forSecurityOption", forSecurityOption, "attempt", attempt),
                0, ResponseParser::parserForAuthenticateUser, callback);
    }

    public void loginUser(ResponseCallback callback) {
        Profile profile = Profile.getInstance();
        send("/user/login", put(new JSONObject(), "AH", profile.getAuthHash(), "PH", profile.getPinHash(),
                "pushToken", AppSettings.getInstance().getPushToken()), 0, ResponseParser::parserForLoginUser, callback);
    }

    /** Asks for the first certificate; nothing waits for the answer. */
    public void sendInitialCertificate() {
        // With no callback the answer is read and discarded. The request is sent all the same.
        send("/certificates/initial", new JSONObject(), 0, null, null);
    }

    /** Checks the credentials in Profile: 204 when the auth token is right, 401 when not. */
    public void createPin(ResponseCallback callback) {
        send("/user/verify", new JSONObject(), 0, null, callback);
    }

    public void changePin(HashMap pinData, ResponseCallback callback) {
        send("/user/pin", put(new JSONObject(), pinData), 2, null, callback);
    }

    public void getDevices(ResponseCallback callback) {
        send("/devices", new JSONObject(), 0, ResponseParser::parserForDevices, callback);
    }

    public void removeDevice(String devId, ResponseCallback callback) {
        send("/devices/remove", put(new JSONObject(), "devID", devId), 1, null, callback);
    }

    public void deactivateUser(ResponseCallback callback) {
        send("/user/deactivate", new JSONObject(), 1, null, callback);
    }

    public void requestUserDelete(String email, String phone, ResponseCallback callback) {
        send("/user/delete-request", put(new JSONObject(), "email", email, "phone", phone), 0, null, callback);
    }

    public void setLanguage(int language, ResponseCallback callback) {
        send("/user/language", put(new JSONObject(), "language", language), 0, null, callback);
    }

    // face sessions: each request of the face SDK goes to the server, whose responseBlob goes back

    public void processJalvoLiaUser(String data, String sessionId, SessionRequestProcessor.SessionStage stage,
            JalvoLiaSessionRequestProcessor.Callback callback) {
        // This kind has no attempt number, and -1 is sent in its place.
        faceSession("user", data, sessionId, stage, -1, callback);
    }

    public void processJalvoLiaAuth(String data, String sessionId, SessionRequestProcessor.SessionStage stage,
            int attempt, JalvoLiaSessionRequestProcessor.Callback callback) {
        faceSession("auth", data, sessionId, stage, attempt, callback);
    }

    public void processJalvoLiaDevice(String data, String sessionId, SessionRequestProcessor.SessionStage stage,
            int attempt, JalvoLiaSessionRequestProcessor.Callback callback) {
        faceSession("device", data, sessionId, stage, attempt, callback);
    }

    public void processJalvoLiaPin(String data, String sessionId, SessionRequestProcessor.SessionStage stage,
            int attempt, JalvoLiaSessionRequestProcessor.Callback callback) {
        faceSession("pin", data, sessionId, stage, attempt, callback);
    }

    public void processJalvoLiaDocument(String data, String sessionId, SessionRequestProcessor.SessionStage stage,
            int attempt, JalvoLiaSessionRequestProcessor.Callback callback) {
        faceSession("document", data, sessionId, stage, attempt, callback);
    }

    public void processJalvoLiaDocumentGroup(String data, String sessionId, SessionRequestProcessor.SessionStage stage,
            int attempt, JalvoLiaSessionRequestProcessor.Callback callback) {
        faceSession("group", data, sessionId, stage, attempt, callback);
    }

    private void faceSession(String kind, String data, String sessionId, SessionRequestProcessor.SessionStage stage,
            int attempt, JalvoLiaSessionRequestProcessor.Callback callback) {
        JSONObject body = put(new JSONObject(), "data", data, "sessionId", sessionId, "stage", stage.getCode(),
                "attempt", attempt);
        // Any code but 200, including 204 and CODE1100, calls onFailure. After cancelAllRequests
        // the face callback is told neither onResponse nor onFailure.
        send("/face/" + kind, body, 0, ResponseParser::parserJalvoliaResponce, response -> {
            if (response.getCode() == ApiResponse.ResponseCode.CODE200) {
                callback.onResponse((String) response.getData().get("responseBlob"));
            } else {
                callback.onFailure();
            }
        });
    }

    // profile and contacts

    public void getUser(ResponseCallback callback) {
        send("/user", new JSONObject(), 0, ResponseParser::parserForGetUser, callback);
    }

    public void downloadFile(int fileId, ResponseCallback callback) {
        send("/files", put(new JSONObject(), "fileID", fileId), 0, ResponseParser::parserForDownloadImage, callback);
    }

    public void updateUser(Profile user, byte[] frontUncropped, byte[] backUncropped, byte[] video,
            boolean manual, ResponseCallback callback) {
        JSONObject body = put(userJson(user, frontUncropped, backUncropped, video), "manual", manual);
        send("/user/update", body, 0, ResponseParser::parserForUpdateUser, callback);
    }

    public void addEmail(String email, ResponseCallback callback) {
        send("/contacts/email", put(new JSONObject(), "email", email), 0, null, callback);
    }

    public void addPhone(String phone, ResponseCallback callback) {
        send("/contacts/phone", put(new JSONObject(), "phone", phone), 0, null, callback);
    }

    public void addContactInfo(Agreement phone, Consent email, ResponseCallback callback) {
        send("/contacts", put(new JSONObject(), "phone", phone.getText(), "email", email.getText()), 0, null,
                callback);
    }

    public void activatePhone(String phone, String code, ResponseCallback callback) {
        send("/contacts/phone/activate", put(new JSONObject(), "phone", phone, "code", code), 0, null, callback);
    }

    public void activateEmail(String email, String code, ResponseCallback callback) {
        send("/contacts/email/activate", put(new JSONObject(), "email", email, "code", code), 0,
                ResponseParser::parserForActivateEmail, callback);
    }

    public void resendPhoneCode(String phone, ResponseCallback callback) {
        send("/contacts/phone/resend", put(new JSONObject(), "phone", phone), 0, null, callback);
    }

    public void resendEmailCode(String email, ResponseCallback callback) {
        send("/contacts/email/resend", put(new JSONObject(), "email", email), 0, null, callback);
    }

    // registration

    /**
     * Sends what the document reader read (its text fields by type, with their source, and its
     * images) for the server to check and turn into the person's data.
     */
    public void scanDocument(DocumentReaderResults results, ResponseCallback callback) {
        JSONArray texts = new JSONArray();
        // Without a text result the texts array stays empty. Fields with no values are skipped,
        // and only the first value of each is sent.
        if (results.textResult != null) {
            for (DocumentReaderTextField field : results.textResult.fields) {
                if (!field.values.isEmpty()) {
                    texts.put(put(new JSONObject(), "fieldType", field.fieldType,
                            "source", field.values.get(0).sourceType, "value", field.values.get(0).value));
                }
            }
        }
        // A chipPage of 0 counts as no chip. A null MRZ leaves the key out, as put drops null
        // values.
        JSONObject body = put(new JSONObject(), "texts", texts, "hasChip", results.chipPage != 0,
                "MRZ", results.getTextFieldValueByType(eVisualFieldType.FT_MRZ_STRINGS));
        try {
            if (results.graphicResult != null) {
                // Parsed back into an object so it nests as JSON rather than as a string. If that
                // fails, images is left out and the rest is still sent.
                body.put("images", new JSONObject(results.graphicResult.toJson()));
            }
        } catch (JSONException e) {
            ErrorLogger.logException(e);
        }
        send("/registration/scan", body, 0, ResponseParser::parserForPrepareUserData, callback);
    }

    public void prepareUserData(DocumentReaderResults results, ResponseCallback callback) {
        scanDocument(results, callback);
    }

    public void register(Profile user, byte[] frontUncropped, byte[] backUncropped, byte[] video, String sessionId,
            HashMap params, boolean manual, ResponseCallback callback) {
        JSONObject body = put(userJson(user, frontUncropped, backUncropped, video), params);
        send("/registration", put(body, "sessionId", sessionId, "manual", manual,
                "pushToken", AppSettings.getInstance().getPushToken()), 0, ResponseParser::parserForRegisterUser, callback);
    }

    public void registerUser(Profile user, byte[] frontUncropped, byte[] backUncropped, byte[] video,
            String sessionId, HashMap params, boolean manual, ResponseCallback callback) {
        register(user, frontUncropped, backUncropped, video, sessionId, params, manual, callback);
    }

    /** Reports how a document scan ended; nothing is read from the answer. */
    public void sendScanResult(Profile user, Profile.DocumentScanResult scanResult,
            Profile.RegisterCheckResult registerCheckResult, String registerCheckStatus, long startTime,
            boolean qrCode, ResponseCallback callback) {
        JSONObject body = put(new JSONObject(), "identificationNumber", user.getCitizenship(),
                "documentNumber", user.getIssuedBy(),
                "scanResult", scanResult == null ? null : scanResult.getCode(),
                "registerCheckResult", registerCheckResult == null ? null : registerCheckResult.getCode(),
                "registerCheckStatus", registerCheckStatus, "startTime", startTime, "qrCode", qrCode);
        send("/registration/scan-result", body, 0, null, callback);
    }

    public void saveScanDocument(Profile user, Profile.DocumentScanResult scanResult,
            Profile.RegisterCheckResult registerCheckResult, String registerCheckStatus, long startTime,
            boolean qrCode, ResponseCallback callback) {
        sendScanResult(user, scanResult, registerCheckResult, registerCheckStatus, startTime, qrCode, callback);
    }

    // plans

    public void getUserPlan(ResponseCallback callback) {
        send("/plan", new JSONObject(), 0, ResponseParser::parserForGetUserPlan, callback);
    }

    /** Hands a store purchase to the server, which has the store verify it. */
    public void updatePlan(int planId, String purchaseToken, String packageName, ResponseCallback callback) {
        send("/plan/update", put(new JSONObject(), "planID", planId, "purchaseToken", purchaseToken,
                "packageName", packageName), 0, null, callback);
    }

    // certificates

    public void getCertificates(ResponseCallback callback) {
        send("/certificates", new JSONObject(), 0, ResponseParser::parserForCertificates, callback);
    }

    public void getRauths(ResponseCallback callback) {
        send("/rauths", new JSONObject(), 0, ResponseParser::parserForRauths, callback);
    }

    public void getCertificateContract(int rauthId, ResponseCallback callback) {
        send("/rauths/contract", put(new JSONObject(), "rauthID", rauthId), 0,
                ResponseParser::parserForGetCertificateContract, callback);
    }

    public void issueCertificate(Settings2 request, ResponseCallback callback) {
        JSONObject body = put(new JSONObject(), "rauthID", request.getDetails().getId(),
                "category", request.getKeyType().getCode(),
                "type", request.getPhase() == null ? null : request.getPhase().getCode(),
                "displayMode", request.getDisplayMode().getCode(),
                "countryID", request.getAddress().getCountry().getNumber(),
                "coverage", request.getCoverage().getCode(),
                "isIdentificationNumberIncluded", request.isIdentificationNumberIncluded(),
                "taxType", request.getTaxType() == null ? null : request.getTaxType().getCode());
        send("/certificates/issue", body, 1, ResponseParser::parserForIssueCertificate, callback);
    }

    public void setCertificateHidden(int certificateId, boolean hidden, ResponseCallback callback) {
        send("/certificates/hidden", put(new JSONObject(), "certificateID", certificateId,
                "isHiddenPublicRegister", hidden), 0, null, callback);
    }

    public void updateCertificateServer(int certificateId, boolean turnOn, long expireMs, ResponseCallback callback) {
        send("/certificates/server-sign", put(new JSONObject(), "certificateID", certificateId,
                "serverSignTurnOn", turnOn, "serverSignDateExpire", expireMs / 1000), 1, null, callback);
    }

    public void updateCertificateStatus(int certificateId, Settings2.Status2 status, String reason,
            ResponseCallback callback) {
        send("/certificates/status", put(new JSONObject(), "certificateID", certificateId,
                "status", status.getCode(), "reason", reason), 1, null, callback);
    }

    // documents and envelopes

    public void getPendingDocuments(ResponseCallback callback) {
        send("/documents/pending", new JSONObject(), 0, ResponseParser::parserForPendingDocuments, callback);
    }

    public void getDocumentHistory(String filter, int offset, int limit, ResponseCallback callback) {
        send("/documents/history", put(new JSONObject(), "filter", filter, "offset", offset, "limit", limit), 0,
                ResponseParser::parserForHistoryDocuments, callback);
    }

    public void getSentDocuments(int offset, int limit, ResponseCallback callback) {
        send("/documents/sent", put(new JSONObject(), "offset", offset, "limit", limit), 0,
                ResponseParser::parserForSentDocuments, callback);
    }

    /** The answer carries the file under "file", with "mimeType" and "name". */
    public void downloadDocument(int documentId, int mode, boolean asSent, ResponseCallback callback) {
        send("/documents/file", put(new JSONObject(), "documentID", documentId, "mode", mode, "sent", asSent), 0,
                null, callback);
    }

    /** Spends one one-time code, and a second for an identification. */
    public void signDocument(Document document, int certificateId, boolean biometric, int verifiedId,
            ResponseCallback callback) {
        // The number of one-time codes drawn in send for this call.
        int codes = document.getOperation() == Document.OperationType.IDENTIFICATION ? 2 : 1;
        send("/documents/sign", put(new JSONObject(), "documentID", document.getId(),
                "certificateID", certificateId, "biometric", biometric, "jalvoliaVerifiedID", verifiedId), codes,
                null, callback);
    }

    public void checkDocumentReady(Document document, boolean biometric, int verifiedId, ResponseCallback callback) {
        send("/documents/ready", put(new JSONObject(), "documentID", document.getId(),
                "biometric", biometric, "jalvoliaVerifiedID", verifiedId), 0, null, callback);
    }

    public void rejectDocument(Document document, String reason, ResponseCallback callback) {
        send("/documents/reject", put(new JSONObject(), "documentID", document.getId(), "reason", reason), 0,
                null, callback);
    }

    /** Spends one one-time code per document, and a second for each identification. */
    public void signDocumentGroup(Envelope group, ArrayList documents, int certificateId, String reason,
            boolean faceCheck, int verifiedId, ResponseCallback callback) {
        JSONArray ids = new JSONArray();
        // Three documents, one of them an identification, draw 4 codes. An empty list draws none
        // and sends an empty documentIDs.
        int codes = 0;
        for (Object item : documents) {
            Document document = (Document) item;
            ids.put(document.getId());
            codes += document.getOperation() == Document.OperationType.IDENTIFICATION ? 2 : 1;
        }
        send("/groups/sign", put(new JSONObject(), "documentGroupID", group.getId(), "documentIDs", ids,
                "certificateID", certificateId, "reason", reason, "faceCheck", faceCheck,
                "jalvoliaVerifiedID", verifiedId), codes, null, callback);
    }

    public void rejectDocumentGroup(Envelope group, String comment, ResponseCallback callback) {
        send("/groups/reject", put(new JSONObject(), "documentGroupID", group.getId(), "comment", comment), 0,
                null, callback);
    }

    /** Has the server fill a declaration from the document's form; the answer is the file, as downloadDocument. */
    public void generateDocument(Document document, ResponseCallback callback) {
        send("/documents/generate", put(new JSONObject(), "documentID", document.getId(),
                "form", toJson(document.getDetails())), 0, null, callback);
    }

    public void uploadDocument(byte[] data, String mimeType, String recipient,
            Document.VerificationMethod recipientType, String message, long validitySeconds, String container,
            String fileName, ResponseCallback callback) {
        // The whole file is held in memory as Base64, about 4/3 of its size: 3 MB of data gives a
        // 4 MB string.
        JSONObject body = put(new JSONObject(), "file", Base64.encodeToString(data, Base64.NO_WRAP),
                "mimeType", mimeType, "recipient", recipient, "recipientType", recipientType.name(),
                "message", message, "validity", validitySeconds, "container", container, "fileName", fileName);
        send("/documents/upload", body, 0, null, callback);
    }

    // the exchange

    /**
     * Reads the credentials and spends the one-time codes on the calling thread, then sends on a
     * worker; a null parser takes a 200 answer as a file.
     */
    private void send(String path, JSONObject body, int codes, Parser parser, ResponseCallback callback) {
        // Taken on the calling thread; the delivery compares it with generation on the main
        // thread.
        final int started = generation;
        final String url = serverUrl(context) + path;
        final Map<String, String> headers = new HashMap<>();
        Profile profile = Profile.getInstance();
        headers.put("userID", String.valueOf(profile.getUserId()));
        headers.put("authToken", profile.getAuthToken());
        headers.put("deviceID", AppSettings.getInstance().getDeviceId());
        headers.put("deviceName", Build.MODEL);
        List<String> otps = new ArrayList<>();
        // Codes are drawn here, before anything is sent, so a call that fails or is cancelled
        // still uses them up.
        for (int i = 0; i < codes; i++) {
            otps.add(OtpGenerator.getInstance().nextOtp(context));
        }
        // Two codes give "a,b". No codes give an empty header, which is still sent, since it is
        // not null.
        headers.put("OTP", TextUtils.join(",", otps));
        executor.execute(() -> {
            ApiResponse response = exchange(url, headers, body, parser);
            MainThreadExecutor.INSTANCE.execute(() -> {
                // A null callback still runs the exchange. An answer from before the last
                // cancelAllRequests is dropped here.
                if (callback != null && started == generation) {
                    callback.onResponse(response);
                }
            });
        });
    }

    private static ApiResponse exchange(String url, Map<String, String> headers, JSONObject body, Parser parser) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Registered before any I/O, so cancelAllRequests can close it during connect, write
            // or read.
            connections.add(connection);
            // 15 s to connect. The 60 s limit applies to each wait for data, not to the whole
            // exchange.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(60000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // A null value, such as a missing auth token, leaves that header out.
                if (header.getValue() != null) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            try (OutputStream out = connection.getOutputStream()) {
                // UTF-8, matching the charset named in Content-Type.
                out.write(body.toString().getBytes("UTF-8"));
            }
            int status = connection.getResponseCode();
            // Statuses of 400 and up have their body on the error stream, which can be null;
            // readAll then gives an empty body.
            byte[] answer = readAll(status < 400 ? connection.getInputStream() : connection.getErrorStream());
            if (status == 204) {
                return new ApiResponse(ApiResponse.ResponseCode.CODE204);
            }
            // Every status other than 200 and 204, other 2xx included, goes through errorCode.
            if (status != 200) {
                return new ApiResponse(errorCode(status, answer));
            }
            if (parser != null) {
                return parser.parse(answer);
            }
            ApiResponse response = new ApiResponse(ApiResponse.ResponseCode.CODE200);
            // An attachment header with filename "a.pdf", with or without quotes, gives a.pdf. No
            // header gives "". A header without filename= is kept whole.
            String disposition = connection.getHeaderField("Content-Disposition");
            response.getData().put("file", answer);
            response.getData().put("mimeType", connection.getContentType());
            response.getData().put("name", disposition == null ? ""
                    : disposition.replaceFirst(".*filename=\"?([^\"]*)\"?.*", "$1"));
            return response;
        } catch (Exception e) {
            ErrorLogger.logException(e);
            return new ApiResponse(ApiResponse.ResponseCode.CODE1100);
        } finally {
            // Runs on every path, so a finished or failed connection never stays in the set.
            if (connection != null) {
                connections.remove(connection);
                connection.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
        }
        return out.toByteArray();
    }

    /** The code in the error body, else the HTTP status; one the app doesn't know is CODE1100. */
    private static ApiResponse.ResponseCode errorCode(int status, byte[] answer) {
        int code = status;
        try {
            // Status 400 with the body {"code": 1203} gives 1203 when the app knows it, else
            // CODE1100. It never falls back to 400. A body that is not JSON keeps the status.
            code = new JSONObject(new String(answer, "UTF-8")).getInt("code");
        } catch (Exception e) {
            // no JSON body: the status is the code
        }
        for (ApiResponse.ResponseCode known : ApiResponse.ResponseCode.values()) {
            if (known.getCode() == code) {
                return known;
            }
        }
        return ApiResponse.ResponseCode.CODE1100;
    }

    // request bodies

    private static JSONObject put(JSONObject json, Object... pairs) {
        try {
            // Pairs alternate name and value; an odd count throws past the catch. A null value
            // removes the name. A JSONException, such as for NaN, is logged and stops the
            // remaining pairs.
            for (int i = 0; i < pairs.length; i += 2) {
                json.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            ErrorLogger.logException(e);
        }
        return json;
    }

    private static JSONObject put(JSONObject json, Map values) {
        for (Object key : values.keySet()) {
            // Keys have to be Strings. Later pairs overwrite earlier ones of the same name.
            put(json, key, values.get(key));
        }
        return json;
    }

    /** The identifier of a user who is not signed in: the type, and the number, phone or e-mail. */
    private static JSONObject identity(Profile.IdentifierType type, HashMap extras) {
        // extras go in after "type", so a "type" key in extras replaces it.
        return put(put(new JSONObject(), "type", type.name()), extras);
    }

    /** The person and document fields in the keys the server answers with (see ResponseParser). */
    private static JSONObject userJson(Profile user, byte[] frontUncropped, byte[] backUncropped, byte[] video) {
        // Null values leave their keys out. The scan result, sex, document type and picture source
        // have to be non-null.
        return put(new JSONObject(), "firstName", user.getFirstName(), "middleName", user.getMiddleName(),
                "lastName", user.getLastName(), "firstNameLatin", user.getLatinLastName(),
                "middleNameLatin", user.getLatinMiddleName(), "lastNameLatin", user.getLatinFirstName(),
                "identificationNumber", user.getCitizenship(),
                "country", user.getScanResult().getCountry() == null ? 0 : user.getScanResult().getCountry().getNumber(),
                "nationality", user.getNationality(), "nationalityCode", user.getNote(),
                "address", user.getBirthCountry(), "district", user.getNativeCountry(), "municipality", user.getAddress(),
                "settlement", user.getPhone(), "location", user.getExpiryDateText(), "buildingNumber", user.getCity(),
                "entrance", user.getStreet(), "floor", user.getRegion(), "apartment", user.getZipCode(),
                "sex", user.getSex().getCode(), "placeOfBirth", user.getAlias(),
                "dateOfBirth", seconds(user.getIssueDate(), 0), "documentType", user.getDocumentType().getCode(),
                "documentNumber", user.getIssuedBy(), "documentIssueDate", seconds(user.getExpiryDate(), -1),
                "documentExpirationDate", seconds(user.getBirthDate(), 0), "issuingAuthority", user.getExtra(),
                "sourceProfilePicture", user.getPictureSource().getCode(),
                "userIDFront", base64(user.getFrontImage()), "userIDBack", base64(user.getBackImage()),
                "userPicture", base64(user.getPortraitImage()), "userIDFrontUncropped", base64(frontUncropped),
                "userIDBackUncropped", base64(backUncropped), "video", base64(video));
    }

    /**
     * Whole seconds: a date 1500 ms after the epoch gives 1. A null date sends none: 0 for
     * dateOfBirth and documentExpirationDate, -1 for documentIssueDate.
     */
    private static long seconds(Date date, long none) {
        return date == null ? none : date.getTime() / 1000;
    }

    private static String base64(byte[] data) {
        // Null stays null, so the key is left out of the body.
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** A form's fields by name: dates in seconds, lists element by element. */
    private static Object toJson(Object value) {
        // JSON values pass as they are and enums go by name. Any other object becomes its own
        // declared fields, so superclass fields are left out. An object that reaches itself
        // recurses without end.
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Date) {
            return ((Date) value).getTime() / 1000;
        }
        if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object item : (List) value) {
                array.put(toJson(item));
            }
            return array;
        }
        if (value instanceof Enum) {
            return ((Enum) value).name();
        }
        JSONObject json = new JSONObject();
        for (Field field : value.getClass().getDeclaredFields()) {
            // Static fields are skipped. A field whose value is null is left out by put.
            if (!Modifier.isStatic(field.getModifiers())) {
                try {
                    field.setAccessible(true);
                    put(json, field.getName(), toJson(field.get(value)));
                } catch (IllegalAccessException e) {
                    ErrorLogger.logException(e);
                }
            }
        }
        return json;
    }
}
