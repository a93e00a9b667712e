/*
 * Serves the native core's data-transceiver callback. `send` takes a numbered command, runs it and
 * returns a response. The work is one of: an NFC APDU exchange, a progress notification, GUID
 * generation, WLT image decoding, an HTTP call, or an RFID certificate or signature request handed
 * to app callbacks. Each call registers a random UUID hash in SyncManager, which keys both a
 * one-count latch and a response slot. Handlers write into that slot, from this thread or another,
 * and release the latch. For commands that wait, `send` blocks on the latch up to a timeout, then
 * reads the slot and removes both entries. `notifyCommandExecuted` lets other code complete a
 * pending hash the same way.
 */
package com.ralnevio.documentreader.api;

import android.Manifest;
import android.util.Base64;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.ralnevio.common.http.HttpRequestHelper;
import com.ralnevio.common.http.RequestResponseData;
import com.ralnevio.common.utils.ApplicationUtil;
import com.ralnevio.common.utils.PermissionUtil;
import com.ralnevio.documentreader.api.completions.rfid.IRfidCompletion;
import com.ralnevio.documentreader.api.completions.rfid.IRfidPKDCertificateCompletion;
import com.ralnevio.documentreader.api.completions.rfid.IRfidReaderRequest;
import com.ralnevio.documentreader.api.completions.rfid.IRfidTASignatureCompletion;
import com.ralnevio.documentreader.api.completions.rfid.certificates.IRfidPACertificates;
import com.ralnevio.documentreader.api.completions.rfid.certificates.IRfidTACertificates;
import com.ralnevio.documentreader.api.completions.rfid.certificates.IRfidTASignature;
import com.ralnevio.documentreader.api.internal.utils.Common;
import com.ralnevio.documentreader.api.nfc.IUniversalNfcTag;
import com.ralnevio.documentreader.api.params.rfid.PKDCertificate;
import com.ralnevio.documentreader.api.params.rfid.authorization.PAResourcesIssuer;
import com.ralnevio.documentreader.api.params.rfid.authorization.TAChallenge;
import com.ralnevio.documentreader.api.results.DocumentReaderNotification;
import com.ralnevio.documentreader.api.results.DocumentReaderResults;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UniversalDataTransceiver implements CoreWrapper.DataTransceiver {
    static final String UNIVERSAL_DATA_TRANSCEIVER = "UDT_ExtraParam";
    static final String UNIVERSAL_DATA_TRANSCEIVER_HASH = "UDT_ExtraParam_Hash";
    static final String UNIVERSAL_DATA_TRANSCEIVER_SYNC = "UDT_ExtraParam_Sync";

    private final String RFID_RESOURCES_TYPE_PA_RESOURCES = "PA_Resources";
    private final String RFID_RESOURCES_TYPE_TA_RESOURCES = "TA_Resources";
    private final String RFID_RESOURCES_TYPE_TA_SIGNATURE = "TA_Signature";
    private final String RFID_RESOURCES_TYPE_KEY_MANAGEMENT = "KeyManagement";

    /**
     * The package sets these fields from outside. `nfcTag` carries APDU exchanges.
     * `rfidRequestCompletion` supplies the certificate and signature callbacks. `rfidCompletion`
     * receives progress notifications.
     */
    IUniversalNfcTag nfcTag;
    IRfidReaderRequest rfidRequestCompletion;
    IRfidCompletion rfidCompletion;

    UniversalDataTransceiver(){
    }

    /**
     * Reads "url", "method" and an optional "http_headers" array of "Name: value" strings from the
     * request JSON. For example, "Accept: text/plain" becomes the header Accept → text/plain. If
     * the JSON cannot be parsed, the method stays "GET". If "method" is absent, `optString` yields
     * a non-POST value, so a GET is sent as well. Headers stay null when the key is absent.
     */
    private RequestResponseData executeHttpRequest(RequestResponseData request) {
        Map<String, String> headers = null;
        String url = "";
        String method = "GET";
        DocumentReader.Instance().LOG.d("Http request: " + request.getJson());
        try {
            JSONObject jsonObject = new JSONObject(request.getJson());
            url = jsonObject.optString("url");
            method = jsonObject.optString("method");
            if(jsonObject.has("http_headers")){
                headers = new HashMap<>();
                JSONArray jsonArray = jsonObject.getJSONArray("http_headers");
                for (int i = 0; i < jsonArray.length(); i++) {
                    String[] header =  jsonArray.optString(i).split(": ");
                    headers.put(header[0],header[1]);
                }
            }
        } catch (JSONException e) {
            DocumentReader.Instance().LOG.d(e);
        }

        DocumentReader.Instance().LOG.d("Http request method: " + method);
        DocumentReader.Instance().LOG.d("Http request url: " + url);

        // This is an exact, case-sensitive match. Only "POST" sends `request.buffer` as the body;
        // every other method value is sent as a GET.
        if (method.equals("POST") ){
            DocumentReader.Instance().LOG.d("Http request buffer: " + Arrays.toString(request.buffer));
            return HttpRequestHelper.executePostHttpRequest(url, request.buffer, headers);
        }
        else {
            return HttpRequestHelper.executeGetHttpRequest(url, headers);
        }

    }

    /**
     * Builds {"SDK_Scenario_Step":{name:[...]}} with one JSON object per input element. PA and TA
     * elements are PKDCertificate objects, whose binaryData goes into "Data". TA elements also put
     * privateKey into "PrivateKey". TA_Signature elements are raw byte arrays placed in "Data".
     * For example, two PA certificates give
     * {"SDK_Scenario_Step":{"PA_Certificate":[{"Data":"…"},{"Data":"…"}]}}.
     */
    @NonNull
    private String getCertificatesJson(@NonNull Object[] certificates, String certificateType) {
        JSONObject jsonRoot = new JSONObject();
        try{
            String arrayFieldName = "";
            JSONArray jsonArray = new JSONArray();
            for (Object certificate: certificates){
                JSONObject jsonObject = new JSONObject();

                if(certificateType.equals(RFID_RESOURCES_TYPE_PA_RESOURCES) || certificateType.equals(RFID_RESOURCES_TYPE_TA_RESOURCES) ){
                    PKDCertificate pkdCertificate = (PKDCertificate) certificate;
                    if(pkdCertificate.binaryData != null){
                        // NO_WRAP keeps the Base64 text on a single line, so it embeds as a plain
                        // JSON string.
                        jsonObject.put("Data", Base64.encodeToString(pkdCertificate.binaryData, Base64.NO_WRAP));
                    }
                    if(certificateType.equals(RFID_RESOURCES_TYPE_TA_RESOURCES) && pkdCertificate.privateKey != null){
                        jsonObject.put("PrivateKey", Base64.encodeToString(pkdCertificate.privateKey, Base64.NO_WRAP));
                    }
                }

                // The array name depends only on the type, so re-assigning it on every iteration
                // always yields the same value.
                switch (certificateType) {
                    case RFID_RESOURCES_TYPE_PA_RESOURCES:
                        arrayFieldName = "PA_Certificate";
                        break;
                    case RFID_RESOURCES_TYPE_TA_RESOURCES:
                        arrayFieldName = "TA_Certificate";
                        break;
                    case RFID_RESOURCES_TYPE_TA_SIGNATURE:
                        if(certificate != null){
                            byte[] signature = (byte[]) certificate;
                            jsonObject.put("Data", Base64.encodeToString(signature, Base64.NO_WRAP));
                        }
                        arrayFieldName = "TA_Signature";
                        break;
                    case RFID_RESOURCES_TYPE_KEY_MANAGEMENT:
                        break;
                }

                jsonArray.put(jsonObject);
            }
            JSONObject jsonArrayRoot = new JSONObject();
            jsonArrayRoot.put(arrayFieldName, jsonArray);
            jsonRoot.put("SDK_Scenario_Step", jsonArrayRoot);

        } catch (JSONException e){
            DocumentReader.Instance().LOG.e(e);
        }
        String json = jsonRoot.toString();
        // The json may carry private keys, so only its size is logged
        DocumentReader.Instance().LOG.d("Certificates json length: " + json.length());
        return json;
    }

    /**
     * Decides whether `send` blocks on its latch. Commands 100, 101 and 400 finish on the calling
     * thread or do not need an answer. Commands 102, 200 and 300 wait only when the INTERNET
     * permission is granted. Every other code waits.
     */
    private boolean isAsyncRequest(int commandCode){
        boolean isAsyncRequest;
        switch (commandCode){
            case 100:
            case 101:
                isAsyncRequest = false;
                break;
            case 400:
                isAsyncRequest = false;
                break;
            case 102:
            case 200:
            case 300:
                isAsyncRequest = PermissionUtil.isPermissionGranted(ApplicationUtil.getApplicationContext(), Manifest.permission.INTERNET);
                DocumentReader.Instance().LOG.d("Internet permission granted: " + isAsyncRequest);
                break;
            default:
                isAsyncRequest = true;
        }
        return isAsyncRequest;
    }

    /**
     * Completes a pending `send` from outside this class. If `response` is non-null and a slot
     * exists, its command, json and buffer are copied into that slot. In every case the latch, if
     * found, is counted down. A null `response` only releases the waiter and leaves the slot's
     * preset values. The method is synchronized, so concurrent notifications are applied one at a
     * time.
     */
    static synchronized void notifyCommandExecuted(RequestResponseData response, String hash){
        // A UUID string is 36 characters long, so any longer hash is cut back to the key that
        // `send` registered.
        if(hash.length() > 36) hash = hash.substring(0, 36);

        DocumentReader.Instance().LOG.d("notifyCommandExecuted: " + hash);

        CountDownLatch countDownLatch = SyncManager.getInstance().getCountDownLatch(hash);
        RequestResponseData _response = SyncManager.getInstance().getResponseData(hash);
        if(response == null){
            if(countDownLatch != null) countDownLatch.countDown();
        } else {
            if(_response != null){
                _response.command = response.command;
                _response.json = response.json;
                _response.buffer = response.buffer;
            }
            if(countDownLatch != null) countDownLatch.countDown();
        }
    }

    /**
     * Decodes the request's "image" field. On success it sets command 0 and json {"image":
     * decoded}. On a null result it sets command 1. If "image" is missing, the JSONException
     * leaves the response untouched.
     */
    private void wltToBtm(RequestResponseData request, RequestResponseData response){
        JSONObject jsonObject = new JSONObject();

        try {
            JSONObject object = new JSONObject(request.getJson());
            String wltData = object.getString("image");

            String imageString = WltDecoderWrapper.decodeWTLtoImage(wltData);
            if(imageString != null) {
                jsonObject.put("image", imageString);
                response.command = 0;
                response.json = jsonObject.toString().getBytes();
            }
            else
                response.command = 1;
        } catch (JSONException e) {
            DocumentReader.Instance().LOG.d(e);
        }
    }

    /**
     * Runs one core command and returns the response slot registered for this call. The wait is
     * skipped for commands that `isAsyncRequest` marks synchronous, and for 102 unless a callback
     * received the request.
     */
    @Override
    @Keep
    public RequestResponseData send(RequestResponseData request) {
        int commandCode = request.command;
        // The default wait is 10 s. The HTTP command raises it to 60 s before the await.
        int timeoutInSeconds = 10;
        // A fresh random hash per call keeps concurrent `send` calls from sharing a latch or a
        // slot.
        String hash = UUID.randomUUID().toString();
        CountDownLatch responseCountDownLatch = new CountDownLatch(1);
        boolean isAsyncRequest = isAsyncRequest(commandCode);
        // Registration must happen before dispatch. Every handler, including ones running on other
        // threads, looks up the slot and latch by this hash.
        SyncManager.getInstance().addResponseCountDownLatch(responseCountDownLatch, hash);

        DocumentReader.Instance().LOG.d("Core code command: " + commandCode + ", hash: " + hash);
        switch (commandCode){
            case 100:
                // The response is preset to failure (command 1). Early exits such as a missing tag
                // or a cancelled session therefore return failure, and only a non-empty APDU reply
                // switches it to 0.
                SyncManager.getInstance().getResponseData(hash).command = 1;
                if(nfcTag != null) {
                    RequestResponseData _response = SyncManager.getInstance().getResponseData(hash);
                    // A KeyManagement request (command 102) raises this flag. The next APDU
                    // consumes it once: it fails and resets the flag, so later APDUs are sent
                    // normally.
                    if(SharedObject.rfidSessionCancelled != null && SharedObject.rfidSessionCancelled.rfidSessionWasCancelled){
                        DocumentReader.Instance().LOG.e("Interrupted rfid reading by API");
                        _response.command = 1;
                        SharedObject.rfidSessionCancelled.rfidSessionWasCancelled = false;
                    }
                    else {
                        // The exchange is blocking on the caller's thread. `isAsyncRequest` is
                        // false for 100, so the result is returned without waiting.
                        byte[] buffer = nfcTag.sendApduCommand(request.buffer);
                        if (buffer != null && buffer.length != 0) {
                            if(_response != null){
                                DocumentReader.Instance().LOG.d("APDU response was set to response object");
                                _response.command = 0;
                                _response.buffer = buffer;
                            }
                        } else {
                            DocumentReader.Instance().LOG.d("Buffer from TAG is null or empty");
                            // An empty or null reply returns this fixed two-byte buffer with
                            // command still 1. It also marks the RFID session as invalidated in
                            // SharedObject.
                            if(_response != null)
                                _response.buffer = new byte[]{(byte) 0x6F, 0};

                            SharedObject.rfidSessionWasInvalidated = true;
                        }
                    }
                } else {
                    DocumentReader.Instance().LOG.d("Nfc tag is null");
                }
                break;

            case 101:
                // With no listener the notification is dropped, and the untouched slot is returned
                // immediately.
                if (rfidCompletion == null) {
                    break;
                }

                // If the JSON cannot be parsed, the notification keeps its default code and value,
                // but it is still delivered.
                DocumentReaderNotification notification = new DocumentReaderNotification();
                try {
                    JSONObject object = new JSONObject(request.getJson());
                    int code = object.getInt("code");
                    int value = object.getInt("value");
                    DocumentReader.Instance().LOG.d("Core code command: " + commandCode + " | code: " + code + " | value: " + value);
                    notification.code = code;
                    notification.value = value;
                } catch (JSONException e) {
                    DocumentReader.Instance().LOG.d(e);
                }

                DocumentReaderResults documentReaderResults = DocumentReader.Instance().documentReaderResults != null ? DocumentReader.Instance().documentReaderResults : new DocumentReaderResults();

                // Progress is posted on a new executor, so the core's thread does not block on app
                // code. Re-reading the field inside the task skips delivery if the listener was
                // cleared in the meantime.
                Executors.newSingleThreadExecutor().execute(()-> {
                    IRfidCompletion completion = rfidCompletion;
                    if(completion == null) return;
                    completion.onProgress(notification);
                });
                break;

            case 401:
                // Decoding runs on this thread and writes straight into the slot.
                wltToBtm(request, SyncManager.getInstance().getResponseData(hash));
                break;
            case 400:
                UUID uuid = UUID.randomUUID();
                // This yields 16 bytes: the byte forms of the UUID's most-significant 64 bits
                // followed by its least-significant 64 bits.
                byte[] uuidBytes = Common.concatenateByteArrays(Common.longToByteArray(uuid.getMostSignificantBits()), Common.longToByteArray(uuid.getLeastSignificantBits()));

                SyncManager.getInstance().getResponseData(hash).command = 0;
                DocumentReader.Instance().LOG.d("Guid: " + Arrays.toString(uuidBytes));
                SyncManager.getInstance().getResponseData(hash).buffer = uuidBytes;
                break;

            case 300:
                // Without the permission, `isAsyncRequest` is also false for 300, so the preset
                // slot returns at once.
                if (!PermissionUtil.isPermissionGranted(ApplicationUtil.getApplicationContext(), Manifest.permission.INTERNET)){
                    DocumentReader.Instance().LOG.d("Internet permission is not granted");
                    break;
                }

                // The HTTP call runs in the background. The slot is filled and the latch released
                // only when both the HTTP response and the slot exist. If the HTTP response is
                // null, `send` waits out the full timeout.
                Executors.newSingleThreadExecutor().execute(() -> {
                    DocumentReader.Instance().LOG.d("Start execute internet send");
                    RequestResponseData response = executeHttpRequest(request);
                    RequestResponseData _response = SyncManager.getInstance().getResponseData(hash);
                    if(response != null && _response != null){
                        _response.command = response.command;
                        _response.json = response.json;
                        _response.buffer = response.buffer;
                        CountDownLatch countDownLatch = SyncManager.getInstance().getCountDownLatch(hash);
                        if(countDownLatch == null) return;
                        countDownLatch.countDown();
                    }
                });
                // This runs after the task starts but before the await below, so the 60 s limit
                // applies to that wait.
                timeoutInSeconds = 60;
                break;

            case 102:
                // Only wait for the response when a completion callback received the request
                boolean waitForCallback = isAsyncRequest;
                isAsyncRequest = false;
                String certificateType = null;
                JSONObject jsonRequest = null;

                try {
                    jsonRequest = new JSONObject(request.getJson());
                    // The request fields are read from the SDK_Scenario_Step → SDK_Request object.
                    jsonRequest = jsonRequest.optJSONObject("SDK_Scenario_Step").optJSONObject("SDK_Request");
                    certificateType = jsonRequest.optString("@Type");
                } catch (JSONException e){
                    DocumentReader.Instance().LOG.e(e);
                }

                DocumentReader.Instance().LOG.d("Certificate type: " + certificateType);
                JSONObject jsonObject = new JSONObject();
                // The slot is preset to success with an empty JSON object. A callback that answers
                // null, or never answers before the timeout, leaves this value in place.
                SyncManager.getInstance().getResponseData(hash).command = 0;
                if(jsonRequest != null){
                    SyncManager.getInstance().getResponseData(hash).json = jsonObject.toString().getBytes();
                }

                IRfidReaderRequest readerRequest = rfidRequestCompletion;
                // Because && binds tighter than ||, this breaks when there is no type, or when
                // there is no reader request and the type is not KeyManagement. KeyManagement
                // therefore proceeds without a reader request. For every other case below,
                // `readerRequest` is non-null.
                if (certificateType == null || readerRequest == null && !certificateType.equals(RFID_RESOURCES_TYPE_KEY_MANAGEMENT)){
                    break;
                }

                // The anonymous callbacks below need an effectively-final copy of the type.
                String finalCertificateType = certificateType;
                switch (certificateType){
                    case RFID_RESOURCES_TYPE_TA_SIGNATURE:
                        IRfidTASignature rfidTASignature = readerRequest.getTASignature();
                        if (rfidTASignature == null){
                            break;
                        }

                        JSONObject challengeObject = jsonRequest.optJSONObject("Challenge");
                        TAChallenge challenge = TAChallenge.fromJson(challengeObject);
                        // The app may answer on any thread, before or after `send` starts waiting;
                        // the one-count latch handles both orders. An answer arriving after the
                        // slot has been removed finds null and returns.
                        rfidTASignature.onRequestTASignature(challenge, new IRfidTASignatureCompletion() {
                            @Override
                            public void onSignatureReceived(byte[] signature) {
                                RequestResponseData _response = SyncManager.getInstance().getResponseData(hash);
                                if (_response == null) {
                                    return;
                                }
                                if (signature != null){
                                    String finishedJson = getCertificatesJson(new Object[]{signature}, finalCertificateType);
                                    _response.json = finishedJson.getBytes();
                                }
                                CountDownLatch _countDownLatch = SyncManager.getInstance().getCountDownLatch(hash);
                                if (_countDownLatch != null){
                                    _countDownLatch.countDown();
                                }
                            }
                        });
                        // The wait is enabled only once a callback holds the request. If the
                        // getter above returned null, the preset empty object is returned without
                        // waiting.
                        isAsyncRequest = waitForCallback;
                        break;
                    case RFID_RESOURCES_TYPE_PA_RESOURCES:
                        IRfidPACertificates rfidPACertificates = readerRequest.getPACertificates();
                        if (rfidPACertificates == null){
                            break;
                        }

                        JSONObject paIssuerObject = jsonRequest.optJSONObject("Issuer");
                        PAResourcesIssuer paResourcesIssuer = PAResourcesIssuer.fromJson(paIssuerObject);
                        // The serial number is passed as the bytes of the "#text" string under
                        // SerialNumber, encoded in the platform default charset.
                        byte[] serialNumber = jsonRequest.optJSONObject("SerialNumber").optString("#text").getBytes();

                        rfidPACertificates.onRequestPACertificates(serialNumber, paResourcesIssuer, new IRfidPKDCertificateCompletion() {
                            @Override
                            public void onCertificatesReceived(PKDCertificate[] certificates) {
                                RequestResponseData _response = SyncManager.getInstance().getResponseData(hash);
                                if (_response == null){
                                    return;
                                }
                                if (certificates != null){
                                    String finishedJson = getCertificatesJson(certificates, finalCertificateType);
                                    _response.json = finishedJson.getBytes();
                                }

                                CountDownLatch countDownLatch = SyncManager.getInstance().getCountDownLatch(hash);
                                if (countDownLatch != null){
                                    countDownLatch.countDown();
                                }
                            }
                        });
                        isAsyncRequest = waitForCallback;
                        break;
                    case RFID_RESOURCES_TYPE_TA_RESOURCES:
                        IRfidTACertificates rfidTACertificates = readerRequest.getTACertificates();
                        if (rfidTACertificates == null){
                            break;
                        }

                        // The CAR text from the request is passed through as-is to the TA
                        // certificate callback.
                        String carValue = jsonRequest.optString("CAR");
                        rfidTACertificates.onRequestTACertificates(carValue, new IRfidPKDCertificateCompletion() {
                            @Override
                            public void onCertificatesReceived(PKDCertificate[] certificates) {
                                RequestResponseData _response = SyncManager.getInstance().getResponseData(hash);
                                if (_response == null){
                                    return;
                                }
                                if (certificates != null){
                                    String finishedJson = getCertificatesJson(certificates, finalCertificateType);
                                    _response.json = finishedJson.getBytes();
                                }
                                CountDownLatch countDownLatch = SyncManager.getInstance().getCountDownLatch(hash);
                                if (countDownLatch != null){
                                    countDownLatch.countDown();
                                }
                            }
                        });
                        isAsyncRequest = waitForCallback;
                        break;
                    case RFID_RESOURCES_TYPE_KEY_MANAGEMENT:
                        // Records the password-management status and PACE password type for other
                        // code to read. It also raises the flag that makes the next APDU in
                        // command 100 fail.
                        SharedObject.rfidSessionCancelled = new SharedObject.RfidSessionCancelled();
                        SharedObject.rfidSessionCancelled.code = jsonRequest.optInt("PwdManagementStatus");
                        SharedObject.rfidSessionCancelled.rfidSessionWasCancelled = true;
                        SharedObject.rfidSessionCancelled.pacePasswordType = jsonRequest.optInt("PACEPasswordType");
                        break;
                }
                break;
        }

        long timeout = timeoutInSeconds;
        // On timeout, the slot is returned with whatever it holds at that moment, which includes
        // the presets set above. An interruption is only logged.
        if(isAsyncRequest) {
            try {
                responseCountDownLatch.await(timeout, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                DocumentReader.Instance().LOG.d(e);
            }
        }

        // The slot is read before removal. A callback or notification that arrives later for this
        // hash finds neither entry.
        RequestResponseData response = SyncManager.getInstance().getResponseData(hash);
        SyncManager.getInstance().removeResponseData(hash);
        SyncManager.getInstance().removeResponseCountDownLatch(hash);
        DocumentReader.Instance().LOG.d("Return async value for hash: "+ hash);
        return response;
    }
}
