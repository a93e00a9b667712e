/*
 * Shared behaviour for the app's screen fragments: navigation through the host BaseActivity, alert
 * dialogs, handling of server response codes, an in-app review prompt, analytics logging and a few
 * device checks. Every dialog built here is stored in lastShownAlertDialog, and onPause passes
 * that dialog to closeAlertDialog so it can be cancelled when the screen pauses.
 * handleServerErrorCode turns a response code into a message dialog. For CODE438 and CODE439 it
 * always resets Profile and AppSettings state, and for CODE401 and CODE447 it does so only when
 * the profile is verified; in those reset cases the OK button leads to FirstActivity. Several
 * helpers cast getActivity() to BaseActivity, so the fragment must be hosted by one.
 */
package app.screens;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.StatFs;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.jalnevel.app.R;
import com.jalnevel.app.activities.FirstActivity;
import com.jalnevel.app.activities.HomeActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;

import app.locale.AppSettings;
import app.locale.LanguageManager;
import app.model.ApiResponse;
import app.model.Profile;

import phoneCodeInput.BaseActivity;

import me.leolin.shortcutbadger.ShortcutBadger;

public class BaseFragment extends Fragment {

    /**
     * Exposed through isBackPressedOverridden and never changed in this class; a subclass sets it
     * when it gives onBackPressed real behaviour.
     */
    protected boolean backPressedOverridden;
    /**
     * Holds only the most recently created dialog. Each new dialog replaces the reference without
     * dismissing the earlier one, so onPause can reach only the latest.
     */
    protected AlertDialog lastShownAlertDialog;
    /**
     * Read once in onCreate for the screen analytics event, so a subclass must call
     * setCurrentScreenCode before super.onCreate or the event carries null.
     */
    protected String currentScreenCode;

    /**
     * Does nothing while the fragment is detached and getActivity() is null; otherwise the host
     * activity performs the transaction.
     */
    protected void addFragment(Fragment fragment) {
        BaseActivity baseActivity = (BaseActivity) getActivity();
        if (baseActivity != null) {
            baseActivity.addFragment(fragment);
        }
    }

    protected void addFragmentAndClearBackstack(Fragment fragment) {
        BaseActivity baseActivity = (BaseActivity) getActivity();
        if (baseActivity != null) {
            baseActivity.addFragmentAndClearBackstack(fragment);
        }
    }

    /**
     * Measures free space in the app's external files directory, in whole megabytes rounded down.
     * For example, 209,715,200 bytes gives 200 and returns true, while one byte less gives 199 and
     * returns false.
     */
    protected boolean checkAvailableDiscSpace() {
        StatFs stat = new StatFs(getActivity().getExternalFilesDir(null).getPath());
        long bytesAvailable = stat.getAvailableBytes();
        long mb = bytesAvailable / (1024 * 1024);
        return mb >= 200;
    }

    protected void closeAlertDialog(AlertDialog currentDialog) {
        // All four conditions must hold. An unverified profile, or a last security option equal to
        // the TURN_OFF code, leaves the dialog on screen across pauses.
        if (currentDialog != null && currentDialog.isShowing() && Profile.getInstance().isVerified() && AppSettings.getInstance().getSecurityOptionLast() != Profile.AuthMethod.TURN_OFF.getCode()) {
            // cancel() runs any OnCancelListener given to showErrorAlertDialog, which is the only
            // way that listener fires, because these dialogs are built non-cancelable.
            currentDialog.cancel();
        }
    }

    public void firebaseLogEvent(String id, String itemName, String value, String event) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
        // The value goes under a key chosen by the caller, while id always goes under ITEM_ID.
        // onCreate, for example, sends id "1" with key "jalnevel_screens".
        bundle.putString(itemName, value);
        FirebaseAnalytics.getInstance(getActivity()).logEvent(event, bundle);
    }

    protected void goToHomeActivity() {
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        // Clearing the task makes HomeActivity the only activity in it, so Back cannot return to
        // the screens left behind.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    protected void handleServerErrorCode(ApiResponse.ResponseCode responseCode, boolean ignoreGeneralError) {
        // Passes a null listener, so for an unverified profile with CODE401 or CODE447 the OK
        // button only dismisses the dialog.
        handleServerErrorCode(responseCode, ignoreGeneralError, null);
    }

    /**
     * Throws if the host is not a BaseActivity or the fragment is detached, because there is no
     * null check here, unlike addFragment.
     */
    protected void hideSoftKeyboard() {
        ((BaseActivity) getActivity()).hideKeyboard();
    }

    /**
     * Returns true unless the code is one of CODE401, CODE438, CODE439 or CODE447.
     */
    protected boolean shouldIgnoreAutoRequestCode(ApiResponse.ResponseCode responseCode) {
        // These are exactly the four codes that handleServerErrorCode handles whatever
        // ignoreGeneralError says.
        return responseCode != ApiResponse.ResponseCode.CODE401 && responseCode != ApiResponse.ResponseCode.CODE438
                && responseCode != ApiResponse.ResponseCode.CODE439 && responseCode != ApiResponse.ResponseCode.CODE447;
    }

    public boolean isBackPressedOverridden() {
        return backPressedOverridden;
    }

    protected boolean isLowPowerModeEnabled() {
        PowerManager manager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        return manager.isPowerSaveMode();

    }

    /**
     * Empty default; subclasses override it together with backPressedOverridden.
     */
    public void onBackPressed() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logged on every creation, including re-creation after a configuration change.
        firebaseLogEvent("1", "jalnevel_screens", currentScreenCode, "Jalnevel_Screen");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Runs after super, so it removes every item already in the shared options menu, including
        // any the host activity added; a subclass that wants items must add them after calling
        // this.
        menu.clear();
    }

    protected View.OnFocusChangeListener onFocusChange() {
        // Trims the text of the EditText when it loses focus

        return (v, hasFocus) -> {
            if (!hasFocus) {
                // The cast means this listener may be attached only to EditText views.
                EditText editableText = (EditText) v;
                editableText.setText(editableText.getText().toString().trim());
            }

        };
    }

    @Override
    public void onPause() {
        super.onPause();

        // Only the dialog stored last is considered; earlier dialogs that are still showing stay
        // open.
        closeAlertDialog(lastShownAlertDialog);
    }

    protected void setActionBarTitle(String title) {
        // Skips the title silently when the host activity has no support action bar.
        ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    protected void setCurrentScreenCode(String currentScreenCode) {
        this.currentScreenCode = currentScreenCode;
    }

    public void showErrorAlertDialog(String message) {
        showErrorAlertDialog(message, null, null);
    }

    protected void showInfoAlertDialog(int title, int message) {
        // Resolves both string resource ids before calling the String version, so both must be
        // valid resources.
        showInfoAlertDialog(getString(title), getString(message));
    }

    protected void showSubmitAppReview() {
        // The prompt appears only while getGprCount() is 0 and getDocumentScanCount() is a multiple
        // of 3, for example 0, 3 or 6. "Yes" stores 1, "Later" stores 2 and "No" stores nothing.
        if (AppSettings.getInstance().getGprCount() == 0 && AppSettings.getInstance().getDocumentScanCount() % 3 == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.app_name);
            builder.setMessage(R.string.review_dialog_title);
            builder.setPositiveButton(R.string.yes, (dialog, which) -> onReviewAccepted(dialog, which));
            builder.setNeutralButton(R.string.later, (dialog, which) -> onReviewLater(dialog, which));
            builder.setNegativeButton(R.string.no, null);
            builder.setCancelable(false);

            // Stored like the error dialogs so onPause can cancel it. Any nonzero count stored by
            // Yes or Later keeps the prompt from appearing again, while No leaves the count at 0,
            // so the prompt returns at the next multiple of 3.
            lastShownAlertDialog = builder.create();
            lastShownAlertDialog.show();
        }
    }

    /**
     * The player loops from the start, and its surface comes from the given holder. videoName is a
     * path inside the app's assets.
     */
    protected void startMediaPlayer(MediaPlayer mediaPlayer, String videoName, SurfaceHolder holder) {
        mediaPlayer.setDisplay(holder);
        mediaPlayer.setLooping(true);

        // The descriptor is closed as soon as the try block ends, after the player has been given
        // the offset and length it needs.
        try (AssetFileDescriptor afd = getActivity().getAssets().openFd(videoName)) {
            mediaPlayer.setDataSource(afd.getFileDescriptor(),
                    afd.getStartOffset(), afd.getLength());
            mediaPlayer.prepare();
            // Start video when the MediaPlayer is prepared.
            mediaPlayer.setOnPreparedListener(mp -> mediaPlayer.start());
        } catch (IOException exception) {
            // Any failure while opening or preparing shows a non-cancelable dialog whose OK button
            // calls exitApp, closing every activity in the task affinity.
            showErrorAlertDialog(getResources().getString(R.string.cant_play_animation), this::exitApp, null);
        }
    }

    /**
     * Compares the current language code from LanguageManager against each listed code in turn,
     * and any other code falls through to the final else. Each branch opens its page in whatever
     * app handles ACTION_VIEW for that URI.
     */
    protected void supportedIDDocumentsURL() {
        if (LanguageManager.getInstance().getLanguageCode().equals("bg")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.trust-provider.example/doc/eIDAS/Countries_en.html")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("en")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.trust-provider.example/doc/eIDAS/Countries_en.html")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("de")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.trust-provider.example/doc/eIDAS/Countries_en.html")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("hu")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.trust-provider.example/doc/eIDAS/Countries_en.html")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("sq")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.trust-provider.example/doc/eIDAS/Countries_en.html")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("ro")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.trust-provider.example/doc/eIDAS/Countries_en.html")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("it")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.trust-provider.example/doc/eIDAS/Countries_en.html")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("fr")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.trust-provider.example/doc/eIDAS/Countries_en.html")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("el")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.trust-provider.example/doc/eIDAS/Countries_en.html")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("cs")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.trust-provider.example/doc/eIDAS/Countries_en.html")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("pl")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.trust-provider.example/doc/eIDAS/Countries_en.html")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("es")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.trust-provider.example/doc/eIDAS/Countries_en.html")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("da")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.trust-provider.example/doc/eIDAS/Countries_en.html")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("nl")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.trust-provider.example/doc/eIDAS/Countries_en.html")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("sv")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.trust-provider.example/doc/eIDAS/Countries_en.html")));
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.trust-provider.example/doc/eIDAS/Countries_en.html")));
        }
    }

    protected void handleServerErrorCode(ApiResponse.ResponseCode responseCode, boolean ignoreGeneralError, DialogInterface.OnClickListener listener) {
        // For CODE401 and CODE447 a verified profile is reset and sent to FirstActivity on OK,
        // while an unverified one gets the caller's listener instead.
        if (responseCode == ApiResponse.ResponseCode.CODE401) {
            if (Profile.getInstance().isVerified()) {
                Profile.getInstance().resetFields();
                showErrorAlertDialog(getString(R.string.session_expired), this::onSessionExpiredOk, null);
            } else {
                showErrorAlertDialog(getString(R.string.session_expired), listener, null);
            }
        } else if (responseCode == ApiResponse.ResponseCode.CODE438) {
            // State is cleared and the launcher badge count removed before the dialog appears, so
            // the reset happens even if the user never presses OK.
            Profile.getInstance().initDefaults();
            AppSettings.getInstance().reset();
            ShortcutBadger.removeCount(getActivity());
            showErrorAlertDialog(getString(R.string.certificate_revoked), this::onRevokedCertificateOk, null);
        } else if (responseCode == ApiResponse.ResponseCode.CODE439) {
            Profile.getInstance().initDefaults();
            AppSettings.getInstance().reset();
            ShortcutBadger.removeCount(getActivity());
            showErrorAlertDialog(getString(R.string.device_revoked), this::onDeviceRevokedOk, null);
        } else if (responseCode == ApiResponse.ResponseCode.CODE447) {
            if (Profile.getInstance().isVerified()) {
                Profile.getInstance().resetFields();
                showErrorAlertDialog(getString(R.string.user_not_enabled), this::onAccountBlockedOk, null);
            } else {
                showErrorAlertDialog(getString(R.string.user_not_enabled), listener, null);
            }
        } else if (!ignoreGeneralError) {
            // Reached only for codes outside the four handled above, and only when
            // ignoreGeneralError is false; any code other than CODE453 or CODE1102 shows the
            // generic network error text.
            if (responseCode == ApiResponse.ResponseCode.CODE453) {
                showErrorAlertDialog(getString(R.string.user_not_trusted));
            } else if (responseCode == ApiResponse.ResponseCode.CODE1102) {
                showErrorAlertDialog(getString(R.string.device_not_registered));
            } else {
                showErrorAlertDialog(getString(R.string.network_error));
            }
        }
    }

    /**
     * Passes toClear through to the host BaseActivity's hideKeyboard and, like the other overload,
     * requires an attached BaseActivity host.
     */
    protected void hideSoftKeyboard(boolean toClear) {
        ((BaseActivity) getActivity()).hideKeyboard(toClear);
    }

    protected void showErrorAlertDialog(String message, DialogInterface.OnClickListener listener, DialogInterface.OnCancelListener cancelListener) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(R.string.app_name);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setNeutralButton(R.string.ok, listener);
        alertDialogBuilder.setOnCancelListener(cancelListener);
        // Back presses and taps outside do not dismiss the dialog, so the neutral button or
        // closeAlertDialog are the ways out.
        alertDialogBuilder.setCancelable(false);
        // Replaces lastShownAlertDialog without dismissing whatever it held before.
        lastShownAlertDialog = alertDialogBuilder.create();
        lastShownAlertDialog.show();
    }

    protected void showInfoAlertDialog(String title, String text) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(text);
        // The null listener means OK only dismisses the dialog.
        alertDialogBuilder.setNeutralButton(R.string.ok, null);
        alertDialogBuilder.setCancelable(false);

        lastShownAlertDialog = alertDialogBuilder.create();
        lastShownAlertDialog.show();
    }

    // ###########################################################################################
    // Callbacks

    private void onAccountBlockedOk(DialogInterface dialogInterface, int i) {
        // Each of these four OK handlers ends in goToFirstActivity; they differ only in the
        // message shown before.
        goToFirstActivity();
    }

    private void onDeviceRevokedOk(DialogInterface dialogInterface, int i) {
        goToFirstActivity();
    }

    private void onRevokedCertificateOk(DialogInterface dialogInterface, int i) {
        goToFirstActivity();
    }

    private void onSessionExpiredOk(DialogInterface dialogInterface, int i) {
        goToFirstActivity();
    }

    private static void onReviewLater(DialogInterface dialog, int which) {
        // A static method, since it touches only the AppSettings singleton.
        AppSettings.getInstance().setGprCount(2);
    }

    /**
     * Stores the answer before starting the asynchronous review request, so the choice is kept
     * even if that call fails.
     */
    private void onReviewAccepted(DialogInterface dialog, int which) {
        AppSettings.getInstance().setGprCount(1);

        // A new ReviewManager is created for each accepted prompt and passed on to
        // processReviewResult, which uses it to launch the flow.
        ReviewManager analytics = ReviewManagerFactory.create(getActivity());
        analytics
                .requestReviewFlow()
                .addOnCompleteListener(task -> processReviewResult(analytics, task));
    }

    /**
     * Like the one-argument version, does nothing when detached and forwards shouldTransitBack to
     * the host.
     */
    protected void addFragment(Fragment fragment, boolean shouldTransitBack) {
        BaseActivity baseActivity = (BaseActivity) getActivity();
        if (baseActivity != null) {
            baseActivity.addFragment(fragment, shouldTransitBack);
        }
    }

    /**
     * Finishes this activity and those below it sharing its affinity, which ends the app's visible
     * screens.
     */
    private void exitApp(DialogInterface dialog, int which) {
        getActivity().finishAffinity();
    }

    /**
     * Only the current activity is finished, and no task flags are set, so other activities
     * already in the task remain.
     */
    private void goToFirstActivity() {
        startActivity(new Intent(getActivity(), FirstActivity.class));
        getActivity().finish();
    }

    private void processReviewResult(ReviewManager analytics, Task<ReviewInfo> task) {
        // The review flow is launched only when the request succeeded. Its own
        // result is discarded.
        if (task.isSuccessful()) {
            // getResult is read only after isSuccessful is true, because reading it from a failed
            // task would throw.
            ReviewInfo country = task.getResult();
            analytics
                    .launchReviewFlow(getActivity(), country)
                    .addOnCompleteListener(BaseFragment::ignoreResult);
        }
    }

    /**
     * An empty completion listener; the Task is used raw, so any result type fits.
     */
    private static void ignoreResult(Task result) {
    }
}
