package app.legal;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalnevel.app.MyApplication;
import com.jalnevel.app.R;
import com.jalvolia.sdk.JalvoLiaInitializationError;
import com.jalvolia.sdk.JalvoLiaSDK;
import com.jalvolia.sdk.JalvoLiaSDKInstance;
import com.jalvolia.sdk.JalvoLiaSessionResult;
import com.jalvolia.sdk.JalvoLiaSessionStatus;

import java.util.ArrayList;
import java.util.HashMap;

import app.adapters.SecurityOptionAdapter;
import app.format.CryptoUtils;
import app.listeners.JalvoLiaResultListener;
import app.listeners.PinCodeListener;
import app.locale.ApiClient;
import app.locale.AppSettings;
import app.locale.LoadingDialogHolder;
import app.locale.SessionRequestProcessor;
import app.model.ApiResponse;
import app.model.Profile;
import app.screens.BaseFragment;
import app.screens.PinEntryFragment;

/**
 * BaseFragment for the security option selection screen.
 */
public class SecurityOptionsFragment extends BaseFragment
        implements PinCodeListener,
        JalvoLiaResultListener {

    /**
     * The code of the option being switched to. It is written to AppSettings only after the server
     * confirms the change.
     */
    private int selectedOption;
    private ArrayList options;
    private SecurityOptionAdapter adapter;
    /**
     * true for options confirmed by PIN alone. false for FACE_CHECK, where a PIN check follows a
     * completed JalvoLia session and a CODE204 then leads to requestJalvoLiaSession instead of
     * storing the option.
     */
    private boolean needsVerification;
    /**
     * Chooses the entry setting (SecurityOptionLast) or the signing setting (SecurityOptionSeen).
     * It must be set through setEntryMode before onCreate, which uses it for the screen code and
     * the adapter.
     */
    private boolean entryMode;
    private boolean reloadRequired;
    /**
     * Replaced at each stage. INIT is used for SDK initialization, and the session built in
     * openJalvoLia is the one whose attempt requestJalvoLiaSession sends.
     */
    private SessionRequestProcessor jalvoLiaSession;

    /**
     * Initializes the view and functionality for the Security screen.
     *
     * @param inflater The LayoutInflater object that can be used to inflate
     * any views in the fragment.
     * @param container If non-null, this is the parent view that the fragment's
     * UI should be attached to. The fragment should not add the view itself,
     * but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     * from a previous saved state as given here.
     * @return The inflated view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account, container, false);

        if (entryMode) {
            setActionBarTitle(getResources().getString(R.string.entry_authorisation));
        } else {
            setActionBarTitle(getResources().getString(R.string.signing_authorisation));
        }

        SwipeRefreshLayout refreshLayout = view.findViewById(R.id.swipe_refresh);
        refreshLayout.setEnabled(false);

        final ListView listView = view.findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view1, i, l) -> onOptionItemClick(parent, view1,  i, l));

        return view;
    }

    /**
     * Processes an user choice when selecting a security option.
     *
     * @param parent The container ListView.
     * @param view The selected item.
     * @param position The selected item's position in the list.
     * @param id The selected item's id.
     */
    private void onOptionItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectSecurityOption(position);
    }

    /**
     * Handles the server's response to a security settings change request.
     * Continues on the path to selecting a different security option.
     *
     * @param previousCredential The previous credential in case of failure.
     * @param response The server's response.
     */
    private void handleSecurityChangeResponse(String previousCredential, ApiResponse response) {
        LoadingDialogHolder.getInstance().hide();

        // CODE204 means the PIN was accepted. For non-face options the choice is stored now. For
        // FACE_CHECK the flow moves on to the server-side face check.
        if (response.getCode() == ApiResponse.ResponseCode.CODE204) {
            if (needsVerification) {
                if (entryMode) {
                    AppSettings.getInstance().setSecurityOptionLast(selectedOption);
                } else {
                    AppSettings.getInstance().setSecurityOptionSeen(selectedOption);
                }

                adapter.notifyDataSetChanged();
            } else {
                requestJalvoLiaSession();
            }
        } else if (response.getCode() == ApiResponse.ResponseCode.CODE401) {
            //set the credential back to what it was
            Profile.getInstance().setAuthToken(previousCredential);
            //unsuccessful login
            showErrorAlertDialog(getResources()
                    .getString(R.string.incorrect_credentials));
        } else {
            //set the credential back to what it was
            Profile.getInstance().setAuthToken(previousCredential);
            //unsuccessful login
            handleServerErrorCode(response.getCode(), false);
        }
    }

    /**
     * Opens the Pin Entry screen.
     */
    private void openPinEntryFragment() {
        PinEntryFragment fragment = new PinEntryFragment();
        // pinCodeEntered receives the result of this screen.
        fragment.setPinCallback(this);

        addFragment(fragment, true);
    }

    /**
     * Asks the server for the default JalvoLia external reference id.
     */
    private void getExternalJalvoLiaRefId() {
        LoadingDialogHolder.getInstance().show();

        ApiClient.getInstance(getActivity())
                .getDefaultExternalRefId((response) -> {
                    handleRefIdResponse(response);
                });
    }

    /**
     * Launches the JalvoLia SDK.
     *
     * @param instance The JalvoLia SDK instance.
     * @param externalRefId The external JalvoLia reference ID.
     * @param hasExternalRef Whether the user has an external reference ID.
     * @param verifiedId The verification external reference ID.
     */
    private void openJalvoLia(JalvoLiaSDKInstance instance, String externalRefId, boolean hasExternalRef, int verifiedId) {
        // A user with an external reference gets liveness plus face match. Otherwise liveness runs
        // with the ENROLL stage.
        if(hasExternalRef){
            jalvoLiaSession = new SessionRequestProcessor(ApiClient.getInstance(requireActivity()),
                    externalRefId, SessionRequestProcessor.SessionStage._3D3D,
                    SessionRequestProcessor.RequestType.AUTH, verifiedId);
            instance.start3DLivenessThen3DFaceMatch(requireActivity(), jalvoLiaSession);
        } else {
            jalvoLiaSession = new SessionRequestProcessor(ApiClient.getInstance(requireActivity()),
                    externalRefId, SessionRequestProcessor.SessionStage.ENROLL,
                    SessionRequestProcessor.RequestType.AUTH, verifiedId);
            instance.start3DLiveness(requireActivity(), jalvoLiaSession);
        }
    }

    /**
     * Processes the received external reference ID.
     *
     * @param response The server's response, containing the reference id.
     */
    private void handleRefIdResponse(ApiResponse response) {
        // On CODE200 the loading dialog stays up until a JalvoLia initialization callback hides it.
        if (response.getCode() == ApiResponse.ResponseCode.CODE200) {
            String externalRefId = (String) response.getData().get("externalDatabaseRefID");
            String ftToken = (String) response.getData().get("jalvoLiaToken");
            // A missing key throws NullPointerException at toString. parseBoolean yields false for
            // anything but "true" in any case, and a non-numeric jalvoliaVerifiedID throws
            // NumberFormatException.
            boolean hasExternalRefId = Boolean.parseBoolean(response.getData()
                    .get("hasExternalDatabaseRefID").toString());
            int verifiedID = Integer.parseInt(response.getData()
                    .get("jalvoliaVerifiedID").toString());

            // This INIT-stage session serves only initialization. openJalvoLia replaces it with the
            // session the scan uses.
            jalvoLiaSession = new SessionRequestProcessor(ApiClient.getInstance(requireActivity()),
                    externalRefId, SessionRequestProcessor.SessionStage.INIT,
                    SessionRequestProcessor.RequestType.AUTH, verifiedID);

            JalvoLiaSDK.preload(requireActivity());
            JalvoLiaSDK.initializeWithSessionRequest(requireActivity(), ftToken,
                    jalvoLiaSession, new JalvoLiaSDK.InitializeCallback() {
                        @Override
                        public void onError(JalvoLiaInitializationError error) {
                            // Posting to the main looper keeps the dialog and UI calls on the main
                            // thread, whichever thread the SDK calls back on.
                            new Handler(Looper.getMainLooper()).post(() -> {
                                // failure
                                LoadingDialogHolder.getInstance().hide();
                                if (isAdded()) {
                                    showErrorAlertDialog(getString(R.string.error_481_text));
                                }
                            });
                        }

                        @Override
                        public void onSuccess(JalvoLiaSDKInstance jalvoLiaInstance) {
                            // success
                            new Handler(Looper.getMainLooper()).post(() -> {
                                LoadingDialogHolder.getInstance().hide();

                                openJalvoLia(jalvoLiaInstance, externalRefId, hasExternalRefId, verifiedID);
                            });
                        }
                    });
        } else {
            LoadingDialogHolder.getInstance().hide();
            handleServerErrorCode(response.getCode(), false);
        }
    }

    /**
     * Selects the security method at the given position in the list.
     *
     * @param position The position of the selected option in the items list.
     */
    public void selectSecurityOption(int position) {
        HashMap option = (HashMap) options.get(position);
        // The value is a Profile.AuthMethod code placed by buildOptionList.
        selectedOption = (Integer)option.get("securityOption");

        if (entryMode) {
            // Choosing the option already in effect does nothing. FACE_CHECK goes through JalvoLia
            // first, and every other option goes straight to PIN entry.
            if (selectedOption != AppSettings.getInstance().getSecurityOptionLast()) {
                if (selectedOption == Profile.AuthMethod.FACE_CHECK.getCode()) {
                    needsVerification = false;
                    checkFaceCheckAvailable();
                } else {
                    needsVerification = true;
                    openPinEntryFragment();
                }
            }
        } else {
            if (selectedOption != AppSettings.getInstance().getSecurityOptionSeen()) {
                if (selectedOption == Profile.AuthMethod.FACE_CHECK.getCode()) {
                    needsVerification = false;
                    checkFaceCheckAvailable();
                } else {
                    needsVerification = true;
                    openPinEntryFragment();
                }
            }
        }
    }

    /**
     * Assembles all available security methods into a list for display.
     */
    public void buildOptionList() {
        options = new ArrayList<>();
        HashMap turnOff = new HashMap<>();
        turnOff.put("name", getString(Profile.AuthMethod.TURN_OFF.getResourceId()));
        turnOff.put("securityOption", Profile.AuthMethod.TURN_OFF.getCode());
        HashMap pin = new HashMap<>();
        pin.put("name", getString(Profile.AuthMethod.PIN_CODE.getResourceId()));
        pin.put("securityOption", Profile.AuthMethod.PIN_CODE.getCode());
        HashMap finger = new HashMap<>();
        finger.put("name", getString(Profile.AuthMethod.FINGER_PRINT.getResourceId()));
        finger.put("securityOption", Profile.AuthMethod.FINGER_PRINT.getCode());
        HashMap face = new HashMap<>();
        face.put("name", getString(Profile.AuthMethod.FACE_CHECK.getResourceId()));
        face.put("securityOption", Profile.AuthMethod.FACE_CHECK.getCode());

        // Turning security off is offered only for entry
        if (entryMode) {
            // Positions depend on this order: turn off (entry only), PIN, fingerprint (when
            // available), face check. A click position maps to a different option in each mode.
            options.add(turnOff);
        }

        options.add(pin);

        FingerprintManagerCompat manager = FingerprintManagerCompat.from(getActivity());

        // Fingerprint is listed only when both manager checks pass.
        if (manager.isHardwareDetected() && manager.hasEnrolledFingerprints()) {
            options.add(finger);
        }

        options.add(face);
    }

    /**
     * Rebuilds the option list when the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();

        ((MyApplication)getActivity().getApplication()).setCaptureBackgrounded(false);

        if (reloadRequired) {
            reloadRequired = false;
        }

        // The list is rebuilt on every resume, so a change in fingerprint availability shows on
        // return to this screen.
        buildOptionList();

        adapter.setItems(options);
    }

    /**
     * Method executed when the fragment is created.
     *
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     * from a previous saved state as given here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If setEntryMode was not called before this, entryMode is false and the screen runs in
        // signing mode.
        if (entryMode) {
            setCurrentScreenCode("71_EntrSec");
        } else {
            setCurrentScreenCode("72_SignSec");
        }

        super.onCreate(savedInstanceState);

        // The adapter starts empty. onResume fills it.
        adapter = new SecurityOptionAdapter(getActivity(), new ArrayList<>(), entryMode);
    }

    /**
     * Sets the fragment's functionality.
     *
     * @param flag Whether the fragment is opened as an Entry-type, or as a Signing-type.
     */
    public void setEntryMode(boolean flag) {
        this.entryMode = flag;
    }

    /**
     * Executes the necessary steps after PIN code entry. It sets the
     * credential from the entered PIN code and sends a verification
     * request to the server.
     *
     * @param code The entered PIN code
     */
    @Override
    public void pinCodeEntered(String code) {
        // A null code leaves the auth token untouched and sends nothing.
        if (code == null) {
            return;
        }

        // Kept so the auth token can be restored if verification fails.
        String prevCredential = Profile.getInstance().getAuthToken();
        Profile.getInstance().setAuthToken(CryptoUtils.decrypt(AppSettings.getInstance().getEmail(), code));

        LoadingDialogHolder.getInstance().show();

        ApiClient.getInstance(getActivity()).createPin((response) -> {
            handleSecurityChangeResponse(prevCredential, response);
        });
    }

    /**
     * Checks whether the user has a profile image, and whether said image
     * has been uploaded to the server.
     */
    private void checkFaceCheckAvailable() {
        // The face check needs a photo taken and uploaded, meaning a positive profile image id.
        // Otherwise only an information dialog is shown.
        if (!Profile.getInstance().isPhotoTaken()) {
            // Show information dialog to upload a photo
            showInfoAlertDialog(R.string.information, R.string.face_check_error_1);
        } else if (Profile.getInstance().getProfileImageId() <= 0) {
            // Show information dialog to upload the existing photo
            showInfoAlertDialog(R.string.information, R.string.face_check_error_2);
        } else {
            // Show information dialog for JalvoLia session
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.information)
                .setMessage(R.string.face_check_info_1)
                .setPositiveButton(R.string.take, (dialog, which) -> onFaceCheckStartClicked(dialog, which))
                .setNegativeButton(R.string.cancel, null)
                .setCancelable(false);
            lastShownAlertDialog = builder.create();
            lastShownAlertDialog.show();
        }
    }

    private void onFaceCheckStartClicked(DialogInterface dialog, int which) {
        getExternalJalvoLiaRefId();
    }

    /**
     * Processes the JalvoLia session result.
     *
     * @param requestCode To which request the response refers.
     * @param resultCode The result code of the JalvoLia SDK.
     * @param intentData The data sent from the JalvoLia SDK.
     */
    @Override
    public void onJalvoLiaResult(int requestCode, int resultCode, Intent intentData) {
        JalvoLiaSessionResult sessionResult = JalvoLiaSDK.getActivitySessionResult(requestCode, resultCode, intentData);

        // A null result is treated like an incomplete scan.
        if (sessionResult != null) {
            if (sessionResult.getStatus() == JalvoLiaSessionStatus.SESSION_COMPLETED) {
                // A completed scan still needs the PIN. With needsVerification false, a CODE204
                // then leads to requestJalvoLiaSession.
                openPinEntryFragment();
            } else {
                // Unsuccessful JalvoLia scan
                showErrorAlertDialog(getString(R.string.error_470_text));
            }
        } else {
            // Unsuccessful JalvoLia scan
            showErrorAlertDialog(getString(R.string.error_470_text));
        }
    }

    /**
     * Sends a request to the server to set the user's newly selected JalvoLia security option.
     */
    private void requestJalvoLiaSession() {
        LoadingDialogHolder.getInstance().show();

        // Uses the session built in openJalvoLia for the completed scan.
        ApiClient.getInstance(getActivity()).authenticateUser(true,
                jalvoLiaSession.getAttempt(), (response) -> {
                    handleFaceCheckResponse(response);
                });
    }

    /**
     * Processes the server's response to setting the user's newly selected JalvoLia security option.
     *
     * @param response The server's response to the request.
     */
    private void handleFaceCheckResponse(ApiResponse response) {
        LoadingDialogHolder.getInstance().hide();

        if (response.getCode()
                == ApiResponse.ResponseCode.CODE200) {
            // Unboxing throws NullPointerException if "success" is absent. The option is stored
            // only when the value is true.
            if ((Boolean) response.getData().get("success")) {
                // Successful change to JalvoLia
                if (entryMode) {
                    AppSettings.getInstance().setSecurityOptionLast(selectedOption);
                } else {
                    AppSettings.getInstance().setSecurityOptionSeen(selectedOption);
                }

                adapter.notifyDataSetChanged();
            } else {
                showErrorAlertDialog(getString(R.string.error_470_text));
            }
        } else if (response.getCode()
                == ApiResponse.ResponseCode.CODE457) {
            showErrorAlertDialog(getString(R.string.error_470_text));
        } else if (response.getCode()
                == ApiResponse.ResponseCode.CODE473) {
            showErrorAlertDialog(getString(R.string.error_470_text));
        } else {
            handleServerErrorCode(response.getCode(), false);
        }
    }
}
