package app.personalinfo;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jalnevel.app.AppOnBackend;
import com.jalnevel.app.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.jalnevel.app.activities.RegistrationActivity;
import com.jalvolia.sdk.JalvoLiaSessionActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import app.format.CryptoUtils;
import app.locale.ApiClient;
import app.locale.AppSettings;
import app.locale.CountryCatalog;
import app.locale.OtpGenerator;
import app.model.Agreement;
import app.model.ApiResponse;
import app.model.Consent;
import app.model.CountryState;
import app.model.Profile;
import backend.BackendServer;

/** Drives the registration screens as a user does, against the backend stand-in. */
public class RegistrationScreens {

    public final BackendServer backend;
    public final Context context = RuntimeEnvironment.getApplication();
    private final AppOnBackend app;

    public RegistrationScreens() throws Exception {
        app = AppOnBackend.start();
        backend = app.backend;
        AppSettings.getInstance().init(context);
        // Each test starts with no stored user and a default profile.
        AppSettings.getInstance().reset();
        Profile.getInstance().initDefaults();
        // The catalogue is emptied; only loadCountries fills it.
        CountryCatalog.getInstance().setCountries(new ArrayList());
    }

    public <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume; idling then runs the work
        // it posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns the main looper until the condition holds (server answers come on it). */
    public void await(BooleanSupplier condition) {
        AppOnBackend.await(condition);
    }

    /** The next activity started by class, waiting for it (the system's permission prompt is passed over). */
    public Intent started(Activity activity) {
        Intent[] started = new Intent[1];
        // A one-element array carries the intent out of the lambda, which cannot assign a local.
        await(() -> (started[0] = startedNow(activity)) != null);
        return started[0];
    }

    /** The next activity started by class so far, or null. */
    public Intent startedNow(Activity activity) {
        Intent next;
        do {
            // Starts with no component, such as the system's permission prompt, are taken off the
            // queue and skipped.
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    public Fragment screen(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    public <T extends Fragment> T awaitScreen(FragmentActivity activity, Class<T> type) {
        // The fragment must also be resumed, or a screen that has only just been added would be
        // returned.
        await(() -> type.isInstance(screen(activity)) && screen(activity).isResumed());
        return type.cast(screen(activity));
    }

    public void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Only sets the text; nothing is tapped and the looper is not idled.
     */
    public void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Types the digits on the PIN keypad. */
    public void pin(Activity activity, String digits) {
        KeyboardView keypad = activity.findViewById(R.id.keyboard_view);
        for (char digit : digits.toCharArray()) {
            AppOnBackend.press(keypad, String.valueOf(digit));
        }
    }

    /** The alert dialog on top (the app's or the framework's), waiting for it to show. */
    public Dialog dialog() {
        await(() -> alert() != null);
        return alert();
    }

    private static Dialog alert() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Dismissed dialogs stay in the shown list, so the newest one still showing is taken.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            // Both the androidx and the framework alert dialog classes count.
            if ((dialog instanceof AlertDialog || dialog instanceof android.app.AlertDialog) && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    public String dialogMessage() {
        TextView message = dialog().findViewById(android.R.id.message);
        assertNotNull(message);
        return message.getText().toString();
    }

    /** Presses a button of the dialog on top (AlertDialog.BUTTON_POSITIVE, ...). */
    public void answer(int which) {
        Dialog dialog = dialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which)).performClick();
        idle();
    }

    /** One server call, waited for as the screens wait for theirs. */
    public ApiResponse call(Consumer<ApiClient.ResponseCallback> request) {
        List<ApiResponse> answers = new ArrayList<>();
        // Unlike ApiClientTest, this does not check the thread of the answer; only the first
        // answer is returned.
        request.accept(answers::add);
        await(() -> !answers.isEmpty());
        return answers.get(0);
    }

    /** The countries the server serves, as the welcome screen loads them before the registration. */
    public void loadCountries() {
        CountryCatalog.getInstance().setCountries((ArrayList) call(ApiClient.getInstance(context)::getCountries)
                .getData().get("countries"));
    }

    /**
     * The personal data form, as the scan screen opens it for what the reader read: with the PIN
     * screen's hashes of the PIN and the PIN as the key of the stored identifiers.
     */
    public PersonalInfoFormFragment openForm(RegistrationActivity activity, Profile scanned, String pin) {
        String salt = CryptoUtils.randomUuid();
        HashMap<String, String> params = new HashMap<>();
        params.put("AG", salt);
        params.put("AH", CryptoUtils.hashFormatted(pin, salt));
        params.put("PH", CryptoUtils.hashFormattedAlt(pin, salt));
        PersonalInfoFormFragment form = new PersonalInfoFormFragment();
        // The PIN goes in through setUserLanguage; PersonalInfoFormTest decrypts the stored value
        // with this same PIN.
        form.setUserLanguage(pin);
        form.setRequestParams(params);
        form.setFormUser(scanned);
        form.setOtpCounter(System.currentTimeMillis());
        activity.addFragment(form, true);
        return awaitScreen(activity, PersonalInfoFormFragment.class);
    }

    /** A person as the reader reads a German passport. */
    public Profile scannedPerson(String documentNumber, Date birth) {
        Profile person = new Profile();
        // The country comes from the catalogue, so loadCountries must have run first.
        person.setScanResult(CountryCatalog.getInstance().findCountryByCode(CountryState.CountryCode.DEU));
        person.setDocumentType(Profile.DocumentType.PASSPORT);
        person.setLatinFirstName("ERIKA");
        person.setLatinLastName("MUSTERMANN");
        // The document number given goes to setIssuedBy; submitting the same number twice gives
        // the profile-exists error.
        person.setIssuedBy(documentNumber);
        person.setPortraitImage(new byte[] {1, 2, 3});
        // The date passed as birth goes to setIssueDate, and the form's adulthood check follows
        // this value; setBirthDate gets a date five years ahead.
        person.setIssueDate(birth);
        person.setBirthDate(new Date(System.currentTimeMillis() + 5L * 365 * 24 * 3600 * 1000));
        return person;
    }

    /**
     * A person (Bulgarian personal number) registered with the PIN from another device, with a
     * verified phone and e-mail; this device then knows nothing of the person.
     */
    public void registeredElsewhere(String identificationNumber, String pin, String phone, String email) {
        ApiClient client = ApiClient.getInstance(context);
        Profile person = new Profile();
        person.setLatinFirstName("IVAN");
        person.setLatinLastName("PETROV");
        person.setCitizenship(identificationNumber);
        person.setScanResult(new CountryState(CountryState.CountryCode.BGR.getNumber()));
        person.setIssueDate(new Date(164073600000L));
        person.setBirthDate(new Date(System.currentTimeMillis() + 365L * 24 * 3600 * 1000));
        person.setPortraitImage(new byte[] {1, 2, 3});
        String salt = CryptoUtils.randomUuid();
        HashMap<String, String> params = new HashMap<>();
        params.put("AG", salt);
        params.put("AH", CryptoUtils.hashFormatted(pin, salt));
        params.put("PH", CryptoUtils.hashFormattedAlt(pin, salt));
        String sessionId = CryptoUtils.generateSessionId();
        Profile user = (Profile) call(cb -> client.register(person, new byte[] {4}, null, null, sessionId, params, false, cb))
                .getData().get("user");
        Profile.getInstance().setUserId(user.getUserId());
        Profile.getInstance().setAuthToken(user.getAuthToken());
        // Signs this device in as the new person so the contact calls below run for that person.
        OtpGenerator.getInstance().setCredentials(sessionId, 0);
        Agreement phoneContact = new Agreement();
        phoneContact.setText(phone);
        Consent emailContact = new Consent();
        emailContact.setText(email);
        call(cb -> client.addContactInfo(phoneContact, emailContact, cb));
        // The codes are read from the backend's messages right after the contact info that makes
        // it send them.
        call(cb -> client.activatePhone(phone, sentCode(phone), cb));
        call(cb -> client.activateEmail(email, sentCode(email), cb));
        // Afterwards this device forgets the person, as the Javadoc says.
        AppSettings.getInstance().reset();
        Profile.getInstance().initDefaults();
    }

    /** The last code the backend "sent" to the phone or e-mail. */
    public String sentCode(String to) {
        String code = null;
        for (String message : backend.messages) {
            // The colon keeps one number from matching a longer one that starts with it.
            if (message.startsWith(to + ":")) {
                // The greedy pattern keeps what follows the last "code is "; a later message to
                // the same address replaces the code, and null means none was sent.
                code = message.replaceAll(".*code is ", "");
            }
        }
        return code;
    }

    /**
     * Runs the face SDK's session that the activity started, as the user looking into the camera,
     * and hands its result back to the activity.
     */
    public void faceSession(Activity activity) {
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The same start is also queued as an ordinary one; taking it here keeps started() from
        // returning it later.
        shadowOf(activity).getNextStartedActivity();
        JalvoLiaSessionActivity session = Robolectric.buildActivity(JalvoLiaSessionActivity.class, started.intent).create().get();
        await(session::isFinishing);
        // The session's result code and intent are delivered to the activity as the answer to its
        // request.
        shadowOf(activity).receiveResult(started.intent, shadowOf(session).getResultCode(), shadowOf(session).getResultIntent());
        idle();
    }

    /** Picks the country by its name in a country spinner. */
    public void selectCountry(Activity activity, int spinnerId, CountryState.CountryCode country) {
        Spinner spinner = activity.findViewById(spinnerId);
        String name = context.getString(country.getNameResId());
        for (int i = 0; i < spinner.getCount(); i++) {
            if (name.equals(spinner.getItemAtPosition(i))) {
                // There is no break, so the last row with the name wins; if no row has it, the
                // selection is unchanged.
                spinner.setSelection(i);
            }
        }
    }

    public String text(int id) {
        return context.getString(id);
    }

    public void stop() {
        app.stop();
    }
}
