/*
 * Home screen fragment that lets the user pick the app language from a spinner, plays a video
 * behind the screen, and starts registration. A country button only opens the spinner. A real
 * change of selection stores the new language and recreates the activity, while the first
 * selection event only arms the listener. Both the register and continue buttons go through
 * startRegistration, which fetches the country list first when the catalog is empty. On Android 13
 * and later the fragment may ask once for notification permission, and after a denial it offers
 * the app's notification settings.
 */
package app.home;

import app.adapters.CountryAdapter;
import app.locale.ApiClient;
import app.locale.AppSettings;
import app.locale.CountryCatalog;
import app.locale.LanguageManager;
import app.locale.LoadingDialogHolder;
import app.model.ApiResponse;
import app.screens.BaseFragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import androidx.activity.result.contract.ActivityResultContracts;

import com.jalnevel.app.R;
import com.jalnevel.app.activities.RegistrationActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeFragment2 extends BaseFragment implements
        SurfaceHolder.Callback {

    /**
     * False until the spinner's first selection event has passed, so that the programmatic initial
     * selection does not count as a user choice.
     */
    private boolean spinnerReady;
    private MediaPlayer mediaPlayer;
    private Button countryButton;
    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment reaches STARTED; the Boolean result is routed to onPermissionCallback.
     */
    private final ActivityResultLauncher permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), result -> onPermissionResult(this, result));

    /**
     * Static bridges let the lambda and the anonymous listener reach private members through an
     * explicit instance.
     */
    public static void onPermissionResult(HomeFragment2 instance, Boolean result) {
        instance.onPermissionCallback(result);
    }

    static boolean isSpinnerReady(HomeFragment2 instance) {
        return instance.spinnerReady;
    }

    static void setSpinnerReady(HomeFragment2 instance, boolean value) {
        instance.spinnerReady = value;
    }

    static void handleCountrySelection(HomeFragment2 instance, int position) {
        instance.applyCountrySelection(position);
    }

    /**
     * The permission is requested only on API 33 (TIRAMISU) and above, where POST_NOTIFICATIONS is
     * a runtime permission. The settings flag is cleared before launching, so the prompt is not
     * repeated while that flag stays false.
     */
    private void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (AppSettings.getInstance().isPinNotPrompted() &&
                    ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                AppSettings.getInstance().setPinNotPrompted(false);
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        }
    }

    /**
     * The position indexes the same getLanguages list the adapter was built from. Nothing happens
     * when the chosen entry's "nameShort" equals the current language code. Otherwise the language
     * is set by the entry's "index", and the activity is recreated to apply it.
     */
    private void applyCountrySelection(int position) {
        ArrayList languages = LanguageManager.getInstance().getLanguages(getActivity());
        if (!LanguageManager.getInstance().getLanguageCode().equals(((HashMap<String, Object>) languages.get(position)).get("nameShort"))) {
            LanguageManager.getInstance().setLanguage(getActivity(), (Integer) ((HashMap<String, Object>) languages.get(position)).get("index"));
            countryButton.setText((String) ((HashMap<String, Object>) languages.get(position)).get("name"));
            // After this reset, the next selection event on this view only re-arms the listener
            // instead of triggering another change.
            spinnerReady = false;
            getActivity().recreate();
        }
    }

    private void handlePermissionResult(Boolean permission) {
        // A granted permission needs no follow-up; only a denial shows the dialog.
        if (!permission) {
            showNotificationDialog();
        }
    }

    private void onPermissionCallback(Boolean permission) {
        // new Handler() binds to the calling thread's Looper, so the result is handled on that
        // thread 100 ms after the callback.
        Handler handler = new Handler();
        handler.postDelayed(() -> handlePermissionResult(permission), 100);
    }

    private static void openSpinner(Spinner spinner, View v) {
        spinner.performClick();
    }

    /**
     * The spinner's own height is added to the drop-down offset so the list opens below the
     * spinner. The call is made via post because the height is still 0 before layout.
     */
    private static void adjustSpinnerOffset(Spinner spinner) {
        spinner.setDropDownVerticalOffset(spinner.getDropDownVerticalOffset() + spinner.getHeight());
    }

    /**
     * Opens the system notification settings page for this app's package; FLAG_ACTIVITY_NEW_TASK
     * lets it start as its own task.
     */
    private void openNotificationSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getActivity().getPackageName());
        startActivity(intent);
    }

    /**
     * Runs when the asynchronous getCountries call answers. The loading dialog is hidden first,
     * whatever the outcome. Only CODE200 stores the "countries" list and opens registration with
     * the "NewUser" extra; any other code goes to the base class error handler with false.
     */
    private void onCountriesLoaded(boolean isNew, ApiResponse apiResponse) {
        LoadingDialogHolder.getInstance().hide();
        if (apiResponse.getCode() == ApiResponse.ResponseCode.CODE200) {
            CountryCatalog.getInstance().setCountries((ArrayList) apiResponse.getData().get("countries"));
            Intent registrationActivity = new Intent(getActivity(), RegistrationActivity.class);
            registrationActivity.putExtra("NewUser", isNew);
            startActivity(registrationActivity);
        }
        else {
            handleServerErrorCode(apiResponse.getCode(), false);
        }
    }

    private void onContinueClicked() {
        startRegistration(false);
    }

    /**
     * Registration as a new user is blocked in two cases: low-power mode shows an info alert, and
     * a failed disk space check shows an error alert.
     */
    private void onRegisterClicked() {
        if (!isLowPowerModeEnabled()) {
            if (checkAvailableDiscSpace()) {
                startRegistration(true);
            }
            else {
                showErrorAlertDialog(getResources().getString(R.string.mem_insufficient));
            }
        } else {
            showInfoAlertDialog(R.string.alert_dialog_title_notification, R.string.low_power_mode_warning_text);
        }
    }

    /**
     * Maps language index 1 to 16 onto spinner position index minus 1; for example, index 5
     * selects position 4. Any other index leaves the spinner's selection unchanged.
     */
    private void selectCurrentCountry(Spinner spinner) {
        switch (LanguageManager.getInstance().getLanguageIndex()) {
            case 1: spinner.setSelection(0);
                break;
            case 2: spinner.setSelection(1);
                break;
            case 3: spinner.setSelection(2);
                break;
            case 4: spinner.setSelection(3);
                break;
            case 5: spinner.setSelection(4);
                break;
            case 6: spinner.setSelection(5);
                break;
            case 7: spinner.setSelection(6);
                break;
            case 8: spinner.setSelection(7);
                break;
            case 9: spinner.setSelection(8);
                break;
            case 10: spinner.setSelection(9);
                break;
            case 11: spinner.setSelection(10);
                break;
            case 12: spinner.setSelection(11);
                break;
            case 13: spinner.setSelection(12);
                break;
            case 14: spinner.setSelection(13);
                break;
            case 15: spinner.setSelection(14);
                break;
            case 16: spinner.setSelection(15);
                break;
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside it. It is kept in lastShownAlertDialog;
     * the positive button opens notification settings, and the negative button only closes it.
     */
    private void showNotificationDialog() {
        AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
        b.setTitle(R.string.alert_dialog_title_notification);
        b.setMessage(R.string.pin_not_prompted_text);
        b.setPositiveButton(R.string.pin_not_prompted_intent_text, (dialog, which) -> openNotificationSettings(dialog, which));
        b.setNegativeButton(R.string.decline, null);
        b.setCancelable(false);
        lastShownAlertDialog = b.create();
        lastShownAlertDialog.show();
    }

    /**
     * When no active countries are cached, a loading dialog is shown and the list is fetched; the
     * isNew flag is carried through to onCountriesLoaded. Otherwise RegistrationActivity starts at
     * once with the same extra.
     */
    private void startRegistration(boolean isNew) {
        if (CountryCatalog.getInstance().getActiveCountries().isEmpty()) {
            LoadingDialogHolder.getInstance().show();
            ApiClient.getInstance(getActivity()).getCountries(apiResponse -> onCountriesLoaded(isNew, apiResponse));
        }
        else {
            Intent registrationActivity = new Intent(getActivity(), RegistrationActivity.class);
            registrationActivity.putExtra("NewUser", isNew);
            startActivity(registrationActivity);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The screen code is set before super.onCreate runs.
        setCurrentScreenCode("1_Home 1");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.home_layout, container, false);
        // Reset on every view creation, because the initial setSelection below fires one selection
        // event that must be swallowed.
        spinnerReady = false;
        setActionBarTitle(getString(R.string.home_title));
        countryButton = (Button) root.findViewById(R.id.country_button);
        countryButton.setText(LanguageManager.getInstance().getLanguageName(getActivity()));
        Spinner countrySpinner = (Spinner) root.findViewById(R.id.country_spinner);
        // Built from the same language list applyCountrySelection indexes, so spinner positions
        // match list entries.
        CountryAdapter countryAd =  new CountryAdapter(getActivity(), LanguageManager.getInstance().getLanguages(getActivity()));
        countrySpinner.setAdapter(countryAd);
        selectCurrentCountry(countrySpinner);
        countryButton.setOnClickListener(v -> openSpinner(countrySpinner, v));
        // The first selection event comes from the initial setSelection and is only used to arm the listener.
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (isSpinnerReady(HomeFragment2.this)) {
                    handleCountrySelection(HomeFragment2.this, position);
                } else {
                    setSpinnerReady(HomeFragment2.this, true);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Deferred until after layout, when the spinner has a measured height.
        countrySpinner.post(() -> adjustSpinnerOffset(countrySpinner));
        Button registerButton = (Button) root.findViewById(R.id.all_register_button);
        registerButton.setOnClickListener(v -> onRegisterClicked());
        Button continueButton = (Button) root.findViewById(R.id.home_continue_btn);
        continueButton.setOnClickListener(v -> onContinueClicked());

        SurfaceView surfaceView = (SurfaceView) root.findViewById(R.id.surface_layout2);
        surfaceView.getHolder().addCallback(this);
        // Widen the video surface to a 1280x720 aspect ratio at full screen height.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The width is height times 1280/720, rounded up. For example, a height of 1920 gives 1920
        // * 1280 / 720.0 = 3413.33, which becomes 3414. The multiplication runs in int before the
        // division.
        lp.width = (int) Math.ceil((metrics.heightPixels * 1280) / 720.0);
        surfaceView.setLayoutParams(lp);
        requestNotificationPermission();
        return root;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // An existing player is reused; surfaceDestroyed nulls the field, so a new player is built
        // after each destroy.
        if (mediaPlayer == null) mediaPlayer = new MediaPlayer();
        startMediaPlayer(mediaPlayer, "login.mp4", holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releasing the player frees its resources, and nulling the field lets the next
        // surfaceCreated create a fresh instance.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
