package com.jalnevel.app.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.jalnevel.app.AppOnBackend;
import com.jalnevel.app.R;
import com.jalnevel.app.layouts.PinKeyBoardView;
import com.jalvolia.sdk.JalvoLiaSessionActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Consumer;

import app.locale.ApiClient;
import app.model.ApiResponse;
import app.model.Document;
import backend.BackendServer;

/**
 * A user with a verified phone, signed in with the PIN on the app's login screen against the
 * backend stand-in, and the signed-in host that the login opens.
 */
public final class AtHome {

    /**
     * The six digits that registerAccount sets and enterPin types one key at a time; every login
     * here relies on both using this value.
     */
    public static final String PIN = "246810";
    public static final String PHONE = "+359888123456";
    public static final String ID_NUMBER = "7501010010";

    public final AppOnBackend app;
    public HomeActivity activity;
    ActivityController<HomeActivity> controller;

    private AtHome(AppOnBackend app) {
        this.app = app;
    }

    /** Registers the user, verifies a phone with the code the backend sends, and opens home. */
    public static AtHome start() throws Exception {
        return start(true);
    }

    /** As start(), or with no phone at all. */
    public static AtHome start(boolean verifiedPhone) throws Exception {
        AtHome home = new AtHome(AppOnBackend.start());
        home.app.registerAccount(PIN);
        if (verifiedPhone) {
            // Adding a phone needs a signed-in session, so this first login comes before it; home
            // is opened by a second login further down.
            login();
            call(callback -> client().addPhone(PHONE, callback));
            // The activation code is the last six characters of the newest message the backend
            // sent, so the phone must be added right before this line.
            String sms = home.app.backend.messages.get(home.app.backend.messages.size() - 1);
            call(callback -> client().activatePhone(PHONE, sms.substring(sms.length() - 6), callback));
        }
        // HomeActivity is built from the intent FirstActivity started after a successful PIN, so
        // it opens with the phone already verified.
        home.controller = Robolectric.buildActivity(HomeActivity.class, shadowOf(login()).getNextStartedActivity());
        home.activity = home.controller.setup().get();
        // setup() returns before the first screen is attached, and screen() is null until then;
        // callers may use screen() and its view right away.
        AppOnBackend.await(() -> home.screen() != null && home.screen().getView() != null);
        return home;
    }

    /**
     * Lets the app's calls in flight answer, then closes home (the syncs let go of it) and stops
     * the backend. An answer the test's end dropped would leave a sync waiting for it in the next test.
     */
    public void stop() {
        ThreadPoolExecutor calls;
        try {
            // Reads ApiClient's static "executor" by reflection; if the field is renamed or is not
            // a ThreadPoolExecutor, every stop() throws IllegalStateException.
            Field pool = ApiClient.class.getDeclaredField("executor");
            pool.setAccessible(true);
            calls = (ThreadPoolExecutor) pool.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // All three are needed: no call running, none queued, and the main looper idle so the
        // callbacks the answers posted have run.
        AppOnBackend.await(() -> calls.getActiveCount() == 0 && calls.getQueue().isEmpty()
                && shadowOf(Looper.getMainLooper()).isIdle());
        // Null when start() failed before home was built; the backend is still stopped.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        app.stop();
    }

    private static FirstActivity login() {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        AppOnBackend.await(() -> first.findViewById(R.id.keyboard_view) != null);
        enterPin(first.findViewById(R.id.keyboard_view));
        // The login is over once FirstActivity finishes after starting the next activity.
        AppOnBackend.await(first::isFinishing);
        return first;
    }

    public static void enterPin(PinKeyBoardView keypad) {
        for (char digit : PIN.toCharArray()) {
            AppOnBackend.press(keypad, String.valueOf(digit));
        }
    }

    public Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Waits for the screen of this class to be shown and returns it. */
    @SuppressWarnings("unchecked")
    public <T extends Fragment> T await(Class<T> type) {
        AppOnBackend.await(() -> type.isInstance(screen()) && screen().getView() != null);
        return (T) screen();
    }

    /** Waits for a message dialog to show (the loading dialog comes and goes before it). */
    public static AlertDialog awaitAlert() {
        return awaitAlert(null);
    }

    /** Waits for a message dialog other than the one before to show. */
    public static AlertDialog awaitAlert(AlertDialog before) {
        AppOnBackend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static String message(AlertDialog dialog) {
        return ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Runs the face SDK's session that the screen started, as the user looking into the camera,
     * and hands its result back to the activity.
     */
    public static void faceSession(Activity activity) {
        String sessionActivity = JalvoLiaSessionActivity.class.getName();
        AppOnBackend.await(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            // Activities other than the SDK's session are dropped from the queue, so the session
            // intent ends up at its front.
            if (next != null && !sessionActivity.equals(next.getComponent().getClassName())) {
                shadowOf(activity).getNextStartedActivity();
            }
            return next != null && sessionActivity.equals(next.getComponent().getClassName());
        });
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        JalvoLiaSessionActivity session = Robolectric.buildActivity(JalvoLiaSessionActivity.class, started.intent).create().get();
        AppOnBackend.await(session::isFinishing);
        // Hands the session's result code and intent back as a result for the started intent; the
        // idle then runs the activity's handling of it.
        shadowOf(activity).receiveResult(started.intent, shadowOf(session).getResultCode(), shadowOf(session).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static ApiClient client() {
        return ApiClient.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Makes one call with the signed-in session and waits for its answer. */
    public static ApiResponse call(Consumer<ApiClient.ResponseCallback> request) {
        // A one-element array lets the callback store the answer; the wait ends only once a
        // non-null response arrives.
        ApiResponse[] answer = new ApiResponse[1];
        request.accept(response -> answer[0] = response);
        AppOnBackend.await(() -> answer[0] != null);
        return answer[0];
    }

    /**
     * Sets up the app's FileProvider for this test's files directory. It keeps the roots it read for
     * the process, and each test has its own files directory, so an earlier test's roots are forgotten.
     */
    public static void freshFileProvider() throws ReflectiveOperationException {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Robolectric.setupContentProvider(FileProvider.class);
    }

    /**
     * Sends the user a file of one's own to sign, as a self-signed upload does: XML by its name, else
     * a PDF of these pages (one listing the name when none).
     */
    @SafeVarargs
    public static void sendToSelf(String fileName, List<String>... pages) {
        boolean xml = fileName.endsWith(".xml");
        // With no pages the PDF gets one page holding just the file name.
        byte[] data = xml ? ("<terms>" + fileName + "</terms>").getBytes(StandardCharsets.US_ASCII)
                : BackendServer.pdf(pages.length == 0 ? new List[] {List.of(fileName)} : pages);
        call(callback -> client().uploadDocument(data, xml ? "text/xml" : "application/pdf", ID_NUMBER,
                Document.VerificationMethod.IDENTIFICATION_NUMBER, fileName, 86400, xml ? "XML1" : "PDF2", fileName,
                callback));
    }
}
