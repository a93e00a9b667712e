/*
 * Shows the settings screen: the plan summary, account, language, security options, PIN change,
 * device list, terms, device deactivation and app version. onCreateView binds the views and
 * listeners and fills the plan block from the Profile singleton. onResume rechecks fingerprint
 * availability; for a verified profile, it also fetches the user's plan from the server, copies it
 * into Profile and redraws the plan block. The view fields are assigned only in onCreateView and
 * are read later by updatePlanLayoutInfo and checkFingerPrint, so those methods must run after the
 * view exists. Tapping the plan block connects to Play Billing, reads the billing country and the
 * subscription details, then opens the plan picker.
 */
package com.jalnevel.app.fragments.home.home.settings;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingConfig;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.GetBillingConfigParams;
import com.android.billingclient.api.SkuDetailsParams;
import com.jalnevel.app.R;
import com.jalnevel.app.activities.FirstActivity;
import com.jalnevel.app.fragments.home.userprofile.ProfileFragment;

import app.contacts.PlanPickerFragment;
import app.format.DateFormats;
import app.format.ErrorLogger;
import app.legal.DeviceListFragment;
import app.legal.LanguageFragment;
import app.legal.PinChangeFragment;
import app.legal.SecurityOptionsFragment;
import app.legal.TermsFragment;
import app.locale.AppSettings;
import app.locale.LanguageManager;
import app.locale.LanguageRegistry;
import app.locale.LoadingDialogHolder;
import app.locale.OtpGenerator;
import app.locale.PriceFormatter;
import app.locale.ApiClient;
import app.model.ApiResponse;
import app.model.Language;
import app.model.Profile;
import app.screens.BaseFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

public class SettingsFragment extends BaseFragment {

    /**
     * The plan block views are bound once in onCreateView. updatePlanLayoutInfo rewrites them
     * whenever Profile's plan data changes.
     */
    private TextView planTextView;
    private TextView leftSignCountTextView;
    private ImageView leftSignCountImageView;
    private TextView endDateTextView;
    /**
     * These show the auth method for unlocking the app (security option "Last") and for signing
     * (security option "Seen"). checkFingerPrint rewrites them when it switches a fingerprint
     * choice to PIN.
     */
    private TextView lockAppSecurityTextView;
    private TextView signSecurityTextView;

    private void changeLanguageButtonClicked() {

        LanguageFragment fragment = new LanguageFragment();
        addFragment(fragment, true);
    }

    /**
     * Asks for confirmation before opening the PIN change screen; cancel just dismisses the
     * dialog. The dialog is stored in lastShownAlertDialog, a field inherited from BaseFragment.
     */
    private void changePinButtonClicked() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setTitle(R.string.security_options_pin_title);
        builder.setMessage(R.string.dialog_change_pin_msg);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> {

            PinChangeFragment fragment = new PinChangeFragment();
            addFragment(fragment, true);
        });

        builder.setNegativeButton(R.string.cancel, null);

        this.lastShownAlertDialog = builder.create();
        this.lastShownAlertDialog.show();
    }

    /**
     * Switches each stored auth choice from fingerprint to PIN when the device lacks fingerprint
     * hardware or has no enrolled fingerprints, for example after the user removed all
     * fingerprints in system settings. The two settings are checked independently, so one can
     * change while the other stays fingerprint. After the write, each label is re-read from
     * AppSettings, so it shows the value just stored.
     */
    private void checkFingerPrint() {
        if (AppSettings.getInstance().getSecurityOptionSeen() == Profile.AuthMethod.FINGER_PRINT.getCode()) {
            FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(this.getContext());
            // Both conditions must hold to keep fingerprint. Hardware with no enrolled prints
            // still forces PIN.
            if (!(fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints())) {
                AppSettings.getInstance().setSecurityOptionSeen(Profile.AuthMethod.PIN_CODE.getCode());
                signSecurityTextView.setText(getString(Profile.AuthMethod.fromCode(AppSettings.getInstance().getSecurityOptionSeen()).getResourceId()));
            }
        }
        // The same check for the app-unlock setting, whose label is lockAppSecurityTextView.
        if (AppSettings.getInstance().getSecurityOptionLast() == Profile.AuthMethod.FINGER_PRINT.getCode()) {
            FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(this.getContext());
            if (!(fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints())) {
                AppSettings.getInstance().setSecurityOptionLast(Profile.AuthMethod.PIN_CODE.getCode());
                lockAppSecurityTextView.setText(getString(Profile.AuthMethod.fromCode(AppSettings.getInstance().getSecurityOptionLast()).getResourceId()));
            }
        }
    }

    private void deactivateButtonClicked() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        // The device model name is used as the dialog title.
        builder.setTitle(Build.MODEL);
        builder.setMessage(R.string.settings_deactivate_description);
        // Because the dialog is not cancelable, back and outside taps do nothing; the user must
        // pick deactivate or cancel.
        builder.setCancelable(false);

        builder.setPositiveButton(R.string.deactivate, (dialog, which) -> {
            this.deactivateDevice();
        });

        builder.setNegativeButton(R.string.cancel, null);

        this.lastShownAlertDialog = builder.create();
        this.lastShownAlertDialog.show();
    }

    /**
     * Asks the server to remove this device, using the id from AppSettings. Depending on the
     * response code, it then resets local state and restarts at FirstActivity. The loading dialog
     * is shown before the request and hidden first in the callback.
     */
    private void deactivateDevice() {
        LoadingDialogHolder.getInstance().show();

        ApiClient.getInstance(this.getActivity()).removeDevice(AppSettings.getInstance().getDeviceId(), response -> {
            LoadingDialogHolder.getInstance().hide();

            // The OTP counter is rewound by one for every code except CODE204 and CODE1102; those
            // two leave it untouched.
            if (response.getCode() != ApiResponse.ResponseCode.CODE204 && response.getCode() != ApiResponse.ResponseCode.CODE1102) {
                OtpGenerator.getInstance().rewindCounter(this.getActivity(), 1);
            }

            // Every result other than CODE204 goes to the base error handler with true as the
            // second argument, whereas the devices list passes false.
            if (response.getCode() != ApiResponse.ResponseCode.CODE204) {
                this.handleServerErrorCode(response.getCode(), true);
            }

            // The base class's shouldIgnoreAutoRequestCode decides whether local data is wiped.
            // This decision is separate from the two checks above.
            if (this.shouldIgnoreAutoRequestCode(response.getCode())) {

                // Profile and AppSettings are reset to defaults, and the launcher badge count is
                // cleared, before FirstActivity starts.
                Profile.getInstance().initDefaults();
                AppSettings.getInstance().reset();

                ShortcutBadger.removeCount(this.getActivity());

                this.startActivity(new Intent(this.getActivity(), FirstActivity.class));
                // finish() removes this activity from the back stack, so back does not return to
                // the settings of a removed device.
                this.getActivity().finish();
            }
        });
    }

    /**
     * Fetches the device list before opening DeviceListFragment, so that screen only opens with
     * data. Any code other than CODE200 goes to the error handler with false.
     */
    private void devicesButtonClicked() {
        LoadingDialogHolder.getInstance().show();

        ApiClient.getInstance(this.getActivity()).getDevices(response -> {
            LoadingDialogHolder.getInstance().hide();

            if (response.getCode() == ApiResponse.ResponseCode.CODE200) {
                DeviceListFragment fragment = new DeviceListFragment();
                // The "devices" entry of the response data must be an ArrayList, because it is
                // raw-cast here and given to the list screen as is.
                fragment.setItems((ArrayList) response.getData().get("devices"));

                this.addFragment(fragment, true);
            } else {
                this.handleServerErrorCode(response.getCode(), false);
            }
        });

    }

    /**
     * Each tap creates a new BillingClient. It connects, reads the billing config to learn the
     * country, queries subscription details for the ids from LanguageRegistry.getNames(), then
     * opens PlanPickerFragment. The loading dialog stays up across all three async steps. It is
     * hidden on each exit: setup failure, disconnect, or the details result.
     */
    private void planLayoutClicked() {
        LoadingDialogHolder.getInstance().show();

        BillingClient billingClient = BillingClient.newBuilder(getActivity()).setListener((billingResult, purchases) -> {
            // Purchase updates are not handled on this screen
        }).enablePendingPurchases().build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {

                // 0 is the Billing library's OK response code. Any other setup result hides the
                // dialog and shows the generic system error.
                if (billingResult.getResponseCode() == 0) {
                    GetBillingConfigParams queryParams = GetBillingConfigParams.newBuilder().build();

                    billingClient.getBillingConfigAsync(queryParams, (result, countryResult) -> handleBillingConfig(billingClient, result, countryResult));
                } else {
                    LoadingDialogHolder.getInstance().hide();
                    showErrorAlertDialog(getString(R.string.system_error));
                }
            }

            // The last step of the chain. A non-OK result, a null list or an empty list ends in
            // the system error. Otherwise the details go to PriceFormatter, raw-cast to ArrayList,
            // and the picker opens with the VAT flag from the previous step.
            private void handleSkuDetails(boolean vatIncluded, @NonNull BillingResult billingResult, @Nullable List list) {

                LoadingDialogHolder.getInstance().hide();
                if (billingResult.getResponseCode() == 0 && list != null && !list.isEmpty()) {
                    PriceFormatter.getInstance().setSkuDetails((ArrayList) list);

                    PlanPickerFragment planPickerFragment = new PlanPickerFragment();
                    planPickerFragment.setVatIncluded(vatIncluded);

                    addFragment(planPickerFragment, true);
                } else {
                    showErrorAlertDialog(getString(R.string.system_error));
                }
            }

            // Computes vatIncluded: it is true only when the config call succeeds and the country
            // code equals "BG" ignoring case, so "bg" counts too. A failed call or a null config
            // leaves it false, and the flow continues instead of stopping.
            private void handleBillingConfig(BillingClient billingClient, @NonNull BillingResult billingResult, @Nullable BillingConfig countryResult) {

                boolean vatIncluded = false;
                if (billingResult.getResponseCode() == 0 && countryResult != null) {
                    vatIncluded = countryResult.getCountryCode().equalsIgnoreCase("BG");
                }

                ArrayList<String> planIdentifiers = LanguageRegistry.getInstance().getNames();
                // An effectively final copy is made so the lambda below can capture the value.
                boolean finalVatIncluded = vatIncluded;

                // Queries products of type "subs", that is subscriptions, using the registry names
                // as product ids. The result is forwarded to handleSkuDetails.
                billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(planIdentifiers).setType("subs").build(), (skuResult, list) -> this.handleSkuDetails(finalVatIncluded, skuResult, list));
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A dropped connection only hides the dialog; no message is shown.
                LoadingDialogHolder.getInstance().hide();
            }
        });
    }

    private void profileButtonClicked() {

        ProfileFragment fragment = new ProfileFragment();
        addFragment(fragment, true);
    }

    private void securityOptionsForLockAppButtonClicked() {
        SecurityOptionsFragment fragment = new SecurityOptionsFragment();
        // The app-unlock entry and the signing entry open the same fragment. They differ only in
        // this setEntryMode(true) call.
        fragment.setEntryMode(true);
        addFragment(fragment, true);
    }

    private void securityOptionsForSignButtonClicked() {
        SecurityOptionsFragment fragment = new SecurityOptionsFragment();
        addFragment(fragment, true);
    }

    private void termsButtonClicked() {
        TermsFragment fragment = new TermsFragment();
        addFragment(fragment, true);
    }

    /**
     * Redraws the plan block from Profile. The plan id comes from getRetryCount() and is mapped
     * two ways: to a PlanType for the plan name and counter, and to a LanguageRegistry entry for
     * the end date.
     */
    private void updatePlanLayoutInfo() {

        Language.PlanType type = Language.PlanType.fromId(Profile.getInstance().getRetryCount());
        // The plan name is upper-cased in the device's default locale.
        planTextView.setText(this.getString(type.getResourceId()).toUpperCase());

        // Unlimited plans show an icon instead of a count. Other plans show getScore() as the
        // remaining count, and the icon is made INVISIBLE, so it still takes up layout space.
        if (type == Language.PlanType.UNLIMITED) {
            leftSignCountTextView.setText("");
            leftSignCountImageView.setVisibility(View.VISIBLE);
        } else {
            leftSignCountTextView.setText(String.format("%d", Profile.getInstance().getScore()));
            leftSignCountImageView.setVisibility(View.INVISIBLE);
        }

        //установаване на крайна дата
        Language language = LanguageRegistry.getInstance().findById(Profile.getInstance().getRetryCount());
        // findById must return an entry for the profile's plan id, because getPlanType() is called
        // on the result without a check.
        Language.PlanType planType = language.getPlanType();
        if (planType == Language.PlanType.UNLIMITED) {
            //дата на активация + периода
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(Profile.getInstance().getStartTime());
            // Calendar clamps the day to the target month's length. For example, 31 January plus 1
            // month gives the last day of February.
            cal.add(Calendar.MONTH, language.getMonths());
            Date endTime = cal.getTime();
            endDateTextView.setText(DateFormats.formatDateUtc(endTime, false));

        } else if (language.getPlanType() == Language.PlanType.BUSINESS) {
            // 1 месец за месечен период, иначе 1 година
            int period = Calendar.MONTH;
            // Only a MONTH sign-count period adds one month; every other period adds one year.
            // This branch counts from getEndTime(), not from the start time used above.
            if (language.getSignCountPeriod() != Language.SignCountPeriod.MONTH)
                period = Calendar.YEAR;
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(Profile.getInstance().getEndTime());
            cal.add(period, 1);
            Date endTime = cal.getTime();
            endDateTextView.setText(DateFormats.formatDateUtc(endTime, false));
        } else {
            // Plan types other than UNLIMITED and BUSINESS show no end date.
            endDateTextView.setText("");
        }
    }

    // Public

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The screen code is set before super.onCreate, so it is in place when BaseFragment's
        // onCreate runs.
        setCurrentScreenCode("65_Sett");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        this.setActionBarTitle(getResources().getString(R.string.settings_title));

        LinearLayout planLayout = view.findViewById(R.id.fragment_settings_plan_information_layout);
        planLayout.setOnClickListener(v -> this.planLayoutClicked());

        ImageView planImageView = view.findViewById(R.id.fragment_settings_plan_image);
        // The plan icon is tinted with the tertiary color from resources.
        planImageView.setColorFilter(ContextCompat.getColor(this.getActivity(), R.color.tertiary));

        planTextView = view.findViewById(R.id.fragment_settings_plan_information_text);
        leftSignCountTextView = view.findViewById(R.id.fragment_settings_plan_information_left_sign_count_text);
        leftSignCountImageView = view.findViewById(R.id.fragment_settings_plan_information_left_sign_count_image);
        endDateTextView = view.findViewById(R.id.fragment_settings_plan_information_end_date);

        // Must come after the four plan views are bound, because it writes to them.
        this.updatePlanLayoutInfo();

        Button accountButton = view.findViewById(R.id.go_to_personal_button);
        accountButton.setOnClickListener(view1 -> profileButtonClicked());

        // An incomplete profile gets an info icon on the left of the account button. Both cases
        // keep the chevron on the right.
        if (!Profile.getInstance().isComplete()) {
            accountButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_secondary_info, 0, R.mipmap.icon_chevron_right, 0);
        } else {

            accountButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_chevron_right, 0);
        }

        view.findViewById(R.id.fragment_settings_change_language_button).setOnClickListener(
                view1 -> changeLanguageButtonClicked());

        TextView currentLanguageTextView = view.findViewById(R.id.fragment_settings_current_language_text);
        currentLanguageTextView.setText(LanguageManager.getInstance().getLanguageName(this.getActivity()));

        view.findViewById(R.id.fragment_settings_security_options_for_application_button).setOnClickListener(
                view1 -> securityOptionsForLockAppButtonClicked());

        // Labels come from the stored codes through AuthMethod.fromCode. checkFingerPrint in
        // onResume may later replace either one with PIN.
        String lockAppSecurityText = this.getString(Profile.AuthMethod.
                fromCode(AppSettings.getInstance().getSecurityOptionLast()).getResourceId());
        lockAppSecurityTextView = view.findViewById(R.id.fragment_settings_security_options_for_application_text);
        lockAppSecurityTextView.setText(lockAppSecurityText);

        view.findViewById(R.id.fragment_settings_security_options_for_signing_button).setOnClickListener(
                view1 -> securityOptionsForSignButtonClicked());

        String signingSecurityText = this.getString(Profile.AuthMethod.
                fromCode(AppSettings.getInstance().getSecurityOptionSeen()).getResourceId());
        signSecurityTextView = view.findViewById(R.id.fragment_settings_security_options_for_signing_text);
        signSecurityTextView.setText(signingSecurityText);

        view.findViewById(R.id.fragment_settings_change_pin_button).setOnClickListener(
                view1 -> changePinButtonClicked());

        view.findViewById(R.id.fragment_settings_devices_button).setOnClickListener(
                view1 -> devicesButtonClicked());

        view.findViewById(R.id.fragment_settings_terms_button).setOnClickListener(
                view1 -> termsButtonClicked());

        view.findViewById(R.id.fragment_settings_deactivate_button).setOnClickListener(
                view1 -> deactivateButtonClicked());

        TextView aboutTextView = view.findViewById(R.id.fragment_settings_about_text);

        // If the package lookup fails, the exception is logged and this method leaves the about
        // text unset.
        try {
            String version = this.getActivity().getPackageManager()
                    .getPackageInfo(this.getActivity().getPackageName(), 0).versionName;

            aboutTextView.setText(String.format("v%s", version));

        } catch (PackageManager.NameNotFoundException e) {
            ErrorLogger.logException(e);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Because this runs on every return to the screen, fingerprint changes made in system
        // settings while the user was away are caught here.
        checkFingerPrint();

        // Only verified profiles fetch the plan. Otherwise the plan block keeps what onCreateView
        // drew from local data.
        if (Profile.getInstance().isVerified()) {
            ApiClient.getInstance(this.getActivity()).getUserPlan(response -> {

                // The response can arrive after the fragment is detached. Without an activity, the
                // later calls to getActivity() and getString would fail, so the callback stops
                // here.
                if (this.getActivity() == null) return;

                if (response.getCode() == ApiResponse.ResponseCode.CODE200) {
                    // Only plan-related fields are copied from the returned "user" object into the
                    // singleton; the rest of the local profile is kept.
                    Profile profile = (Profile) response.getData().get("user");
                    Profile.getInstance().setRetryCount(profile.getRetryCount());
                    Profile.getInstance().setPlatform(profile.getPlatform());

                    Profile.getInstance().setStartTime(profile.getStartTime());
                    Profile.getInstance().setEndTime(profile.getEndTime());
                    Profile.getInstance().setScore(profile.getScore());

                    //Ако е изтекла крайната дата за активен плейн, профилът се маркира с setDraft(true)
                    Language.PlanType type = Language.PlanType.fromId(Profile.getInstance().getRetryCount());
                    // For non-FREE plans, draft is decided by the start time plus the plan's
                    // months. For example, a 12-month plan started 13 months ago is draft. This
                    // rule is used for BUSINESS too, while updatePlanLayoutInfo shows a BUSINESS
                    // date built from the end time, so the two dates can differ.
                    if (type != Language.PlanType.FREE) {
                        Language language = LanguageRegistry.getInstance().findById(Profile.getInstance().getRetryCount());

                        Calendar cal = Calendar.getInstance();
                        cal.setTimeInMillis(Profile.getInstance().getStartTime());
                        cal.add(Calendar.MONTH, language.getMonths());
                        Date endTime = cal.getTime();
                        Date dateNow = new Date();
                        if (endTime.before(dateNow)) {
                            Profile.getInstance().setDraft(true);
                        } else {
                            Profile.getInstance().setDraft(false);
                        }
                    } else {
                        Profile.getInstance().setDraft(false);
                    }
                    // Redraws the plan block after the copy, so it shows the server's plan data.
                    this.updatePlanLayoutInfo();
                } else {
                    // A failed plan request goes to the base error handler with true as the second
                    // argument.
                    this.handleServerErrorCode(response.getCode(), true);
                }
            });
        }
    }
}
