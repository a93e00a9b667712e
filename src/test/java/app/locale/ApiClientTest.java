package app.locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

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
import app.model.ApiResponse;
import app.model.ApiResponse.ResponseCode;
import app.model.CountryState;
import app.model.Profile;
import backend.BackendServer;

/** The client against the backend stand-in on a free loopback port: the calls that no screen test reaches, and its error paths. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private static final String PIN = "123456";

    private BackendServer backend;
    private Context context;
    private ApiClient client;

    @Before
    public void startBackend() throws Exception {
        // Port 0 lets the backend take any free port; getUrl() then reports the one it got.
        backend = new BackendServer(0);
        backend.start();
        context = RuntimeEnvironment.getApplication();
        // The URL is written before AppSettings is initialised and the client is obtained, so that
        // both come after this run's port is known.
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
            // Each answer must come on the main thread; a callback on another thread fails here.
            assertTrue(Looper.getMainLooper().isCurrentThread());
            answers.add(response);
        });
        // Without idling the main looper the answer posted to it would never run, and the wait
        // would time out.
        await(answers);
        // An empty list here means no answer came within the wait.
        assertEquals(1, answers.size());
        return answers.get(0);
    }

    private static void await(List<?> answers) throws InterruptedException {
        // The wait is at most 2000 rounds of 5 ms, about 10 s plus the idling time, and ends as
        // soon as one answer is in.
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
        // Clears the stored settings so the registration goes as from a device that knows nobody.
        AppSettings.getInstance().reset();
        String salt = CryptoUtils.randomUuid();
        HashMap<String, String> params = new HashMap<>();
        params.put("AG", salt);
        // AH and PH are two different hashes of the same PIN with the salt sent as AG; they are
        // stored on the profile below.
        params.put("AH", CryptoUtils.hashFormatted(PIN, salt));
        params.put("PH", CryptoUtils.hashFormattedAlt(PIN, salt));
        String sessionId = CryptoUtils.generateSessionId();
        ApiResponse response = call(cb -> client.register(person, new byte[] {4}, null, null, sessionId, params,
                false, cb));
        assertEquals(ResponseCode.CODE200, response.getCode());
        Profile user = (Profile) response.getData().get("user");
        Profile.getInstance().setUserId(user.getUserId());
        Profile.getInstance().setAuthToken(user.getAuthToken());
        Profile.getInstance().setAuthHash(params.get("AH"));
        Profile.getInstance().setPinHash(params.get("PH"));
        // The session id sent with the registration becomes the OTP secret, with the counter at 0.
        OtpGenerator.getInstance().setCredentials(sessionId, 0);
        return user;
    }

    private HashMap<String, Object> byNumber(String identificationNumber) {
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("country", CountryState.CountryCode.BGR.getNumber());
        extras.put("identificationNumber", identificationNumber);
        return extras;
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
    public void scannedDocumentBecomesAUserUnlessItsCountryIsNotServed() throws Exception {
        DocumentReaderResults scan = new DocumentReaderResults();
        scan.textResult = new DocumentReaderTextResult();
        // The position gives the field type: values[0] gets type 1, and so on to values[8] with
        // type 9, so "7501010010" is type 7.
        String[] values = {"BGR", "AB123456", "2031-01-01", "", "1975-01-01", "", "7501010010", "PETROV", "IVAN"};
        for (int type = 1; type <= values.length; type++) {
            scan.textResult.fields.add(text(type, values[type - 1]));
        }
        scan.textResult.fields.add(text(11, "BGR"));
        scan.textResult.fields.add(text(26, "BGR"));
        scan.textResult.fields.add(text(24, "MVR"));
        // The portrait asserted below comes from the graphic field of type 201, not from the one
        // of type 207.
        scan.graphicResult = DocumentReaderGraphicResult.fromJson("{\"fieldList\":[{\"valueList\":["
                + "{\"fieldType\":207,\"pageIndex\":0,\"value\":\"AQID\"},{\"fieldType\":201,\"value\":\"BAU\"}]}]}");
        ApiResponse scanned = call(cb -> client.scanDocument(scan, cb));
        assertEquals(ResponseCode.CODE200, scanned.getCode());
        Profile scannedUser = (Profile) scanned.getData().get("user");
        assertEquals("IVAN", scannedUser.getFirstName());
        assertArrayEquals(new byte[] {4, 5}, scannedUser.getPortraitImage());
        // Field type 1 carries the document's country; with a code the server does not serve,
        // preparing the user data answers 476.
        scan.textResult.fields.get(0).values.get(0).value = "XXX";
        assertEquals(ResponseCode.CODE476, call(cb -> client.prepareUserData(scan, cb)).getCode());
    }

    @Test
    public void planChangesOnlyForAPurchaseTheStoreReportsPaid() throws Exception {
        register("7501010010");
        Profile plan = (Profile) call(client::getUserPlan).getData().get("user");
        // A new user starts with a retry count of 1.
        assertEquals(1, plan.getRetryCount());
        // The purchase token is not yet reported paid, so the plan change is refused with 452.
        assertEquals(ResponseCode.CODE452, call(cb -> client.updatePlan(4, "token-1", "com.jalnevel.app", cb))
                .getCode());

        // The backend now reports this token as paid.
        backend.paidPurchases.add("token-1");
        assertEquals(ResponseCode.CODE204, call(cb -> client.updatePlan(4, "token-1", "com.jalnevel.app", cb))
                .getCode());
        // The retry count now follows the plan number passed to updatePlan.
        assertEquals(4, ((Profile) call(client::getUserPlan).getData().get("user")).getRetryCount());
    }

    @Test
    public void errorCodesAndAServerThatIsDownReachTheCallback() throws Exception {
        // No one is registered in this test, so an unknown personal number gives 438 and the
        // certificates call, made without signing in, gives 401.
        assertEquals(ResponseCode.CODE438, call(cb -> client.checkUser(Profile.IdentifierType.IDENTIFICATION_NUMBER,
                byNumber("0000000000"), cb)).getCode());
        assertEquals(ResponseCode.CODE401, call(client::getCertificates).getCode());

        // With the server down, the connection failure still reaches the callback, as 1100 and on
        // the main thread.
        backend.stop();
        assertEquals(ResponseCode.CODE1100, call(client::checkMinimumVersion).getCode());
    }
}
