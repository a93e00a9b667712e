package app.locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.jalvolia.sdk.JalvoLiaInitializationError;
import com.jalvolia.sdk.JalvoLiaSDK;
import com.jalvolia.sdk.JalvoLiaSDKInstance;
import com.jalvolia.sdk.JalvoLiaSessionRequestProcessor;
import com.ralnevio.documentreader.api.results.DocumentReaderGraphicResult;
import com.ralnevio.documentreader.api.results.DocumentReaderResults;
import com.ralnevio.documentreader.api.results.DocumentReaderTextField;
import com.ralnevio.documentreader.api.results.DocumentReaderTextResult;
import com.ralnevio.documentreader.api.results.DocumentReaderValue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

import app.format.CryptoUtils;
import app.model.Address;
import app.model.Agreement;
import app.model.ApiResponse;
import app.model.ApiResponse.ResponseCode;
import app.model.Consent;
import app.model.CountryState;
import app.model.Document;
import app.model.Profile;
import app.model.Settings2;
import backend.BackendServer;

/** The client against the backend stand-in on a free loopback port, one test per group of calls. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private static final String PIN = "123456";

    private BackendServer backend;
    private Context context;
    private ApiClient client;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(0);
        backend.start();
        context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("jalnevel", Context.MODE_PRIVATE).edit()
                .putString("server_url", backend.getUrl()).commit();
        AppSettings.getInstance().init(context);
        Profile.getInstance().initDefaults();
        client = ApiClient.getInstance(context);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs one call and waits, with the main looper turning, for the answer on the main thread. */
    private ApiResponse call(Consumer<ApiClient.ResponseCallback> request) throws InterruptedException {
        List<ApiResponse> answers = new ArrayList<>();
        request.accept(response -> {
            assertTrue(Looper.getMainLooper().isCurrentThread());
            answers.add(response);
        });
        await(answers);
        assertEquals(1, answers.size());
        return answers.get(0);
    }

    private static void await(List<?> answers) throws InterruptedException {
        for (int i = 0; i < 2000 && answers.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    private Profile register(String identificationNumber) throws InterruptedException {
        Profile person = new Profile();
        person.setFirstName("Ivan");
        person.setLastName("Petrov");
        person.setLatinLastName("IVAN");
        person.setLatinFirstName("PETROV");
        person.setCitizenship(identificationNumber);
        person.setScanResult(new CountryState(1));
        person.setIssueDate(new Date(631152000000L));
        person.setBirthDate(new Date(System.currentTimeMillis() + 86400000L * 365));
        person.setPortraitImage(new byte[] {1, 2, 3});
        return register(person);
    }

    /** Registers a person from a new device and signs in as the app does after registration. */
    private Profile register(Profile person) throws InterruptedException {
        AppSettings.getInstance().reset();
        String salt = CryptoUtils.randomUuid();
        HashMap<String, String> params = new HashMap<>();
        params.put("AG", salt);
        params.put("AH", CryptoUtils.hashFormatted(PIN, salt));
        params.put("PH", CryptoUtils.hashFormattedAlt(PIN, salt));
        String sessionId = CryptoUtils.generateSessionId();
        ApiResponse response = call(cb -> client.register(person, new byte[] {4}, null, null, sessionId, params,
                false, cb));
        assertEquals(ResponseCode.CODE200, response.getCode());
        Profile user = (Profile) response.getData().get("user");
        Profile.getInstance().setStatusCode(user.getStatusCode());
        Profile.getInstance().setIdentifier(user.getIdentifier());
        Profile.getInstance().setRegistrationNumber(params.get("AH"));
        Profile.getInstance().setBirthPlace(params.get("PH"));
        OtpGenerator.getInstance().setCredentials(sessionId, 0);
        return user;
    }

    private HashMap<String, Object> byNumber(String identificationNumber) {
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("country", CountryState.CountryCode.BGR.getNumber());
        extras.put("identificationNumber", identificationNumber);
        return extras;
    }

    private Settings2 issueRequest() throws InterruptedException {
        List<Address> rauths = (List<Address>) call(client::getRauths).getData().get("rauths");
        Settings2 request = new Settings2();
        request.setDetails(rauths.get(0));
        request.setKeyType(Settings2.KeyType.KEP);
        request.setPhase(Settings2.Phase.FZ);
        request.setDisplayMode(Settings2.DisplayMode.NAMES);
        request.setAddress(new CountryState(1));
        request.setCoverage(Settings2.Coverage.COVERAGE_20000);
        return request;
    }

    @Test
    public void statusCarriesTheUploadSpeedOrTheMaintenanceFlag() throws Exception {
        ApiResponse open = call(client::checkMinimumVersion);
        assertEquals(ResponseCode.CODE200, open.getCode());
        assertEquals(200, open.getData().get("minimumUploadSpeed"));
        assertFalse(open.getData().containsKey("isInMaintenance"));

        backend.maintenance = true;
        ApiResponse closed = call(client::checkMinimumVersion);
        assertEquals(true, closed.getData().get("isInMaintenance"));
        assertTrue(((List<?>) call(client::getCountries).getData().get("countries")).size() > 0);
    }

    private static DocumentReaderTextField text(int fieldType, String value) {
        DocumentReaderTextField field = new DocumentReaderTextField();
        field.fieldType = fieldType;
        DocumentReaderValue read = new DocumentReaderValue();
        read.value = value;
        field.values.add(read);
        return field;
    }

    @Test
    public void scannedDocumentBecomesTheUserWhoRegistersAndLogsIn() throws Exception {
        DocumentReaderResults scan = new DocumentReaderResults();
        scan.textResult = new DocumentReaderTextResult();
        String[] values = {"BGR", "AB123456", "2031-01-01", "", "1975-01-01", "", "7501010010", "PETROV", "IVAN"};
        for (int type = 1; type <= values.length; type++) {
            scan.textResult.fields.add(text(type, values[type - 1]));
        }
        scan.textResult.fields.add(text(11, "BGR"));
        scan.textResult.fields.add(text(26, "BGR"));
        scan.textResult.fields.add(text(24, "MVR"));
        scan.graphicResult = DocumentReaderGraphicResult.fromJson("{\"fieldList\":[{\"valueList\":["
                + "{\"fieldType\":207,\"pageIndex\":0,\"value\":\"AQID\"},{\"fieldType\":201,\"value\":\"BAU\"}]}]}");
        ApiResponse scanned = call(cb -> client.scanDocument(scan, cb));
        assertEquals(ResponseCode.CODE200, scanned.getCode());
        Profile scannedUser = (Profile) scanned.getData().get("user");
        assertEquals("IVAN", scannedUser.getFirstName());
        assertArrayEquals(new byte[] {4, 5}, scannedUser.getPortraitImage());
        scan.textResult.fields.get(0).values.get(0).value = "XXX";
        assertEquals(ResponseCode.CODE476, call(cb -> client.prepareUserData(scan, cb)).getCode());

        Profile user = register(scannedUser);
        assertEquals("IVAN", user.getLatinLastName());

        ApiResponse login = call(client::loginUser);
        assertEquals(ResponseCode.CODE200, login.getCode());
        assertEquals("7501010010", ((Profile) login.getData().get("user")).getCitizenship());
        assertEquals(call(cb -> client.checkUser(Profile.IdentifierType.IDENTIFICATION_NUMBER,
                byNumber("7501010010"), cb)).getData().get("AG"), login.getData().get("AG"));

        Profile.getInstance().setBirthPlace(CryptoUtils.hashFormattedAlt("000000", "x"));
        assertEquals(ResponseCode.CODE401, call(client::loginUser).getCode());
        assertEquals(ResponseCode.CODE401, call(client::loginUser).getCode());
        assertEquals(ResponseCode.CODE447, call(client::loginUser).getCode());
    }

    @Test
    public void pinIsCheckedChangedAndANewDeviceIsBoundAfterAFaceCheck() throws Exception {
        register("7501010010");
        String salt = (String) call(cb -> client.checkUser(Profile.IdentifierType.IDENTIFICATION_NUMBER,
                byNumber("7501010010"), cb)).getData().get("AG");
        Profile.getInstance().setIdentifier("wrong token");
        assertEquals(ResponseCode.CODE401, call(client::createPin).getCode());

        // a new device: the PIN, then a face check through the SDK's request processor, then the binding
        AppSettings.getInstance().reset();
        Profile.getInstance().initDefaults();
        HashMap<String, String> pin = new HashMap<>();
        pin.put("PH", CryptoUtils.hashFormattedAlt("654321", salt));
        assertEquals(ResponseCode.CODE438, call(cb -> client.checkPin(pin, Profile.IdentifierType.IDENTIFICATION_NUMBER,
                byNumber("7501010010"), cb)).getCode());
        pin.put("PH", CryptoUtils.hashFormattedAlt(PIN, salt));
        assertEquals(ResponseCode.CODE204, call(cb -> client.checkPin(pin, Profile.IdentifierType.IDENTIFICATION_NUMBER,
                byNumber("7501010010"), cb)).getCode());
        HashMap<String, Object> ref = call(cb -> client.getJalvoLiaExternalRefId(
                Profile.IdentifierType.IDENTIFICATION_NUMBER, byNumber("7501010010"), cb)).getData();
        int verifiedId = Integer.parseInt((String) ref.get("jalvoliaVerifiedID"));
        List<Object> init = new ArrayList<>();
        JalvoLiaSDK.initializeWithSessionRequest(context, (String) ref.get("jalvoLiaToken"),
                new SessionRequestProcessor(client, (String) ref.get("externalDatabaseRefID"),
                        SessionRequestProcessor.SessionStage.INIT, SessionRequestProcessor.RequestType.DEVICE, verifiedId),
                new JalvoLiaSDK.InitializeCallback() {
                    public void onSuccess(JalvoLiaSDKInstance instance) { init.add(instance); }

                    public void onError(JalvoLiaInitializationError error) { init.add(error); }
                });
        await(init);
        assertTrue(init.get(0) instanceof JalvoLiaSDKInstance);
        SessionRequestProcessor enroll = new SessionRequestProcessor(client, (String) ref.get("externalDatabaseRefID"),
                SessionRequestProcessor.SessionStage.ENROLL, SessionRequestProcessor.RequestType.DEVICE, verifiedId);
        List<String> blobs = new ArrayList<>();
        enroll.onSessionRequest("{\"request\":\"session\",\"sessionType\":\"Liveness\"}",
                new JalvoLiaSessionRequestProcessor.Callback() {
                    public void onResponse(String responseBlob) { blobs.add(responseBlob); }

                    public void onFailure() { blobs.add(null); }
                });
        await(blobs);
        assertNotNull(blobs.get(0));

        HashMap<String, String> headers = new HashMap<>();
        headers.put("AH", CryptoUtils.hashFormatted(PIN, salt));
        headers.put("PH", CryptoUtils.hashFormattedAlt(PIN, salt));
        String requestId = CryptoUtils.generateSessionId();
        ApiResponse bound = call(cb -> client.addDevice(Profile.IdentifierType.IDENTIFICATION_NUMBER,
                byNumber("7501010010"), requestId, headers, verifiedId, cb));
        assertEquals(ResponseCode.CODE200, bound.getCode());
        Profile.getInstance().setStatusCode((Integer) bound.getData().get("userID"));
        Profile.getInstance().setIdentifier((String) bound.getData().get("authToken"));
        OtpGenerator.getInstance().setCredentials(requestId, 0);

        HashMap<String, String> newPin = new HashMap<>();
        newPin.put("NAH", CryptoUtils.hashFormatted("111111", salt));
        newPin.put("NPH", CryptoUtils.hashFormattedAlt("111111", salt));
        assertEquals(ResponseCode.CODE204, call(cb -> client.changePin(newPin, cb)).getCode());
        Profile.getInstance().setRegistrationNumber(newPin.get("NAH"));
        Profile.getInstance().setBirthPlace(newPin.get("NPH"));
        assertEquals(ResponseCode.CODE200, call(client::loginUser).getCode());
        assertEquals(2, ((List<?>) call(client::getDevices).getData().get("devices")).size());
    }

    @Test
    public void phoneAndEmailAreVerifiedWithTheCodesSent() throws Exception {
        register("7501010010");
        Agreement phone = new Agreement();
        phone.setText("+359888123456");
        Consent email = new Consent();
        email.setText("ivan@mail.test");
        assertEquals(ResponseCode.CODE204, call(cb -> client.addContactInfo(phone, email, cb)).getCode());
        String smsCode = backend.messages.get(0).replaceAll(".*code is ", "");
        String mailCode = backend.messages.get(1).replaceAll(".*code is ", "");

        assertEquals(ResponseCode.CODE432, call(cb -> client.activatePhone("+359888123456",
                smsCode.equals("000000") ? "000001" : "000000", cb)).getCode());
        assertEquals(ResponseCode.CODE204, call(cb -> client.activatePhone("+359888123456", smsCode, cb)).getCode());
        assertEquals(true, call(cb -> client.activateEmail("ivan@mail.test", mailCode, cb)).getData().get("primary"));

        Profile user = (Profile) call(client::getUser).getData().get("user");
        assertTrue(user.getContacts().get(0).isAccepted());
        assertTrue(user.getOptions().get(0).isAccepted());
        assertEquals(ResponseCode.CODE435, call(cb -> client.addPhone("+359888123456", cb)).getCode());
    }

    @Test
    public void documentSentToAUserIsDownloadedSignedAndListed() throws Exception {
        register("7501010010");
        String sender = Profile.getInstance().getIdentifier();
        int senderId = Profile.getInstance().getStatusCode();
        register("8002020020");
        String recipient = Profile.getInstance().getIdentifier();
        int recipientId = Profile.getInstance().getStatusCode();
        Profile.getInstance().setIdentifier(sender);
        Profile.getInstance().setStatusCode(senderId);
        byte[] pdf = "%PDF-1.4 contract".getBytes();
        assertEquals(ResponseCode.CODE200, call(cb -> client.uploadDocument(pdf, "application/pdf", "8002020020",
                Document.VerificationMethod.IDENTIFICATION_NUMBER, "Please sign", 86400, "PDF2", "contract.pdf",
                cb)).getCode());

        Profile.getInstance().setIdentifier(recipient);
        Profile.getInstance().setStatusCode(recipientId);
        List<?> pending = (List<?>) call(client::getPendingDocuments).getData().get("documents");
        Document document = (Document) pending.get(0);
        assertEquals("Please sign", document.getFileName());
        ApiResponse file = call(cb -> client.downloadDocument(document.getPageCount(), 1, false, cb));
        assertArrayEquals(pdf, (byte[]) file.getData().get("file"));
        assertEquals("application/pdf", file.getData().get("mimeType"));
        assertEquals("contract.pdf", file.getData().get("name"));

        Settings2 request = issueRequest();
        int certificateId = ((Settings2) call(cb -> client.issueCertificate(request, cb)).getData()
                .get("certificate")).getRetries();
        assertEquals(ResponseCode.CODE204, call(cb -> client.signDocument(document, certificateId, false, -1, cb))
                .getCode());
        assertEquals(ResponseCode.CODE443, call(cb -> client.rejectDocument(document, "late", cb)).getCode());
        Document signed = (Document) ((List<?>) call(cb -> client.getDocumentHistory(null, 0, 20, cb)).getData()
                .get("documents")).get(0);
        assertEquals(Document.DocumentStatus.READY, signed.getStatus());

        Profile.getInstance().setIdentifier(sender);
        Profile.getInstance().setStatusCode(senderId);
        assertEquals(1, ((List<?>) call(cb -> client.getSentDocuments(0, 20, cb)).getData().get("documents")).size());
    }

    @Test
    public void certificateIsIssuedBlockedAndHiddenWithOneTimeCodes() throws Exception {
        register("7501010010");
        assertTrue(((String) call(cb -> client.getCertificateContract(1, cb)).getData().get("text"))
                .startsWith("Contract"));
        Settings2 request = issueRequest();
        int id = ((Settings2) call(cb -> client.issueCertificate(request, cb)).getData().get("certificate")).getRetries();
        assertEquals(ResponseCode.CODE455, call(cb -> client.issueCertificate(request, cb)).getCode());
        OtpGenerator.getInstance().rewindCounter(context, 1);

        assertEquals(ResponseCode.CODE204, call(cb -> client.updateCertificateStatus(id, Settings2.Status2.BLOCKED,
                "lost", cb)).getCode());
        assertEquals(ResponseCode.CODE204, call(cb -> client.setCertificateHidden(id, true, cb)).getCode());
        Settings2 certificate = ((List<Settings2>) call(client::getCertificates).getData().get("certificates")).get(0);
        assertEquals(Settings2.Status2.BLOCKED, certificate.getStatus());
        assertTrue(certificate.isConsent());

        OtpGenerator.getInstance().setCredentials(CryptoUtils.generateSessionId(), 0);
        assertEquals(ResponseCode.CODE1102, call(cb -> client.updateCertificateStatus(id, Settings2.Status2.ACTIVE,
                null, cb)).getCode());
    }

    @Test
    public void planChangesOnlyForAPurchaseTheStoreReportsPaid() throws Exception {
        register("7501010010");
        Profile plan = (Profile) call(client::getUserPlan).getData().get("user");
        assertEquals(1, plan.getRetryCount());
        assertEquals(ResponseCode.CODE452, call(cb -> client.updatePlan(4, "token-1", "com.jalnevel.app", cb))
                .getCode());

        backend.paidPurchases.add("token-1");
        assertEquals(ResponseCode.CODE204, call(cb -> client.updatePlan(4, "token-1", "com.jalnevel.app", cb))
                .getCode());
        assertEquals(4, ((Profile) call(client::getUserPlan).getData().get("user")).getRetryCount());
    }

    @Test
    public void errorCodesAndAServerThatIsDownReachTheCallback() throws Exception {
        assertEquals(ResponseCode.CODE438, call(cb -> client.checkUser(Profile.IdentifierType.IDENTIFICATION_NUMBER,
                byNumber("0000000000"), cb)).getCode());
        assertEquals(ResponseCode.CODE401, call(client::getCertificates).getCode());

        backend.stop();
        assertEquals(ResponseCode.CODE1100, call(client::checkMinimumVersion).getCode());
    }
}
