package com.jalnevel.app.fragments.registration.newuser;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnevel.app.R;
import com.jalnevel.app.layouts.StepsLayout;
import com.jalvolia.sdk.JalvoLiaInitializationError;
import com.jalvolia.sdk.JalvoLiaSDK;
import com.jalvolia.sdk.JalvoLiaSDKInstance;
import com.jalvolia.sdk.JalvoLiaSessionResult;
import com.jalvolia.sdk.JalvoLiaSessionStatus;

import app.listeners.JalvoLiaResultListener;
import app.locale.ApiClient;
import app.locale.LoadingDialogHolder;
import app.locale.SessionRequestProcessor;
import app.model.ApiResponse;
import app.screens.BaseFragment;
import app.personalinfo.PhoneEntryFragment;

/**
 * Identifies the registered person by the face check: a user session of the face SDK, enrolling
 * the face or matching it with the one enrolled. Launched from the registration form it is the
 * third step, and the registration goes on to the phone after it or when the user identifies
 * later; from the profile screens it goes back to them.
 */
public class NewUserIdentificationMenuFragment extends BaseFragment implements JalvoLiaResultListener {

    private boolean launchedFromForm;

    public void setLaunchedFromForm(boolean launchedFromForm) {
        this.launchedFromForm = launchedFromForm;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setCurrentScreenCode("NewUserIdentificationMenuScreen");
        super.onCreate(savedInstanceState);
        // The flag is restored before backPressedOverridden is set below, so a recreated screen
        // keeps its registration behaviour.
        if (savedInstanceState != null) {
            // If the key is absent, the value from the setter stays.
            launchedFromForm = savedInstanceState.getBoolean("launchedFromForm", launchedFromForm);
        }
        // In the registration the user is registered by now, so back can't undo it.
        backPressedOverridden = launchedFromForm;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_identification_menu, container, false);
        setActionBarTitle(getString(R.string.identification_title));
        StepsLayout stepsLayout = view.findViewById(R.id.steps);
        if (launchedFromForm) {
            stepsLayout.setStepsNumber(3);
        } else {
            stepsLayout.setVisibility(View.GONE);
        }
        view.findViewById(R.id.identification_button).setOnClickListener(v -> requestFaceCheck());
        // Identifying later leads to the same next step as a completed face check.
        view.findViewById(R.id.later_button).setOnClickListener(v -> openNextStep());
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("launchedFromForm", launchedFromForm);
    }

    @Override
    public void onBackPressed() {
        getActivity().finish();
    }

    private void requestFaceCheck() {
        // Every path hides this dialog again: a server error, an SDK init error, or the start of
        // the face check.
        LoadingDialogHolder.getInstance().show();
        ApiClient.getInstance(getActivity()).getDefaultExternalRefId(this::onFaceCheckResponse);
    }

    private void onFaceCheckResponse(ApiResponse response) {
        if (response.getCode() != ApiResponse.ResponseCode.CODE200) {
            LoadingDialogHolder.getInstance().hide();
            handleServerErrorCode(response.getCode(), false);
            return;
        }
        String externalRefId = (String) response.getData().get("externalDatabaseRefID");
        // Read through toString, so both a Boolean and a "true" string count. Any other value
        // means the face is not enrolled yet.
        boolean enrolled = Boolean.parseBoolean(response.getData().get("hasExternalDatabaseRefID").toString());
        JalvoLiaSDK.preload(requireActivity());
        // This processor serves only the INIT stage; the session itself gets a new one with its
        // own stage.
        JalvoLiaSDK.initializeWithSessionRequest(requireActivity(), (String) response.getData().get("jalvoLiaToken"),
                new SessionRequestProcessor(ApiClient.getInstance(requireActivity()), externalRefId,
                        SessionRequestProcessor.SessionStage.INIT, SessionRequestProcessor.RequestType.USER),
                new JalvoLiaSDK.InitializeCallback() {
                    @Override
                    public void onSuccess(JalvoLiaSDKInstance instance) {
                        // Posted to the main thread, where the loading dialog and the session
                        // start have to run.
                        new Handler(Looper.getMainLooper()).post(() -> startFaceCheck(instance, externalRefId, enrolled));
                    }

                    @Override
                    public void onError(JalvoLiaInitializationError error) {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            LoadingDialogHolder.getInstance().hide();
                            // The fragment may have been detached while the SDK was initializing;
                            // getString throws when it isn't attached.
                            if (isAdded()) {
                                showErrorAlertDialog(getString(R.string.jalvolia_init_error));
                            }
                        });
                    }
                });
    }

    /**
     * A face already enrolled is matched (liveness, then the 3D match); otherwise liveness enrolls it.
     */
    private void startFaceCheck(JalvoLiaSDKInstance instance, String externalRefId, boolean enrolled) {
        LoadingDialogHolder.getInstance().hide();
        // The stage must fit the start call below: _3D3D goes with the liveness-then-match
        // session, and ENROLL with liveness alone.
        SessionRequestProcessor processor = new SessionRequestProcessor(ApiClient.getInstance(requireActivity()),
                externalRefId, enrolled ? SessionRequestProcessor.SessionStage._3D3D : SessionRequestProcessor.SessionStage.ENROLL,
                SessionRequestProcessor.RequestType.USER);
        if (enrolled) {
            instance.start3DLivenessThen3DFaceMatch(requireActivity(), processor);
        } else {
            instance.start3DLiveness(requireActivity(), processor);
        }
    }

    @Override
    public void onJalvoLiaResult(int requestCode, int resultCode, Intent data) {
        JalvoLiaSessionResult result = JalvoLiaSDK.getActivitySessionResult(requestCode, resultCode, data);
        // A null result counts as a failure, the same as any status other than SESSION_COMPLETED.
        if (result != null && result.getStatus() == JalvoLiaSessionStatus.SESSION_COMPLETED) {
            openNextStep();
        } else {
            showErrorAlertDialog(getString(R.string.jalvolia_error));
        }
    }

    private void openNextStep() {
        if (launchedFromForm) {
            addFragment(new PhoneEntryFragment(), true);
        } else {
            // Launched from the profile, this returns to the screen that opened it.
            getParentFragmentManager().popBackStack();
        }
    }
}
