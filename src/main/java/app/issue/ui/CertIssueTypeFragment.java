/*
 * Lists certificate types and, on a tap, routes the user toward issuing one. A tap passes the row
 * position to selectCertType, which requires a taken photo, ignores rows 2 and 3, and turns the
 * position into a type code. The authority list shared through ItemHolder decides the next screen:
 * when it is null or empty it is fetched from the server and onRauthsLoaded continues, otherwise
 * it is used as is. Several authorities open RauthPickerFragment, a single one with id 1 opens
 * CertificateDetailsFragment, and any other single one first has its contract fetched by
 * loadRauthCertificate, whose reply opens UserGuideFragment.
 */
package app.issue.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalnevel.app.R;

import java.util.ArrayList;

import app.adapters.ChoiceAdapter;
import app.locale.ApiClient;
import app.locale.ItemHolder;
import app.locale.LoadingDialogHolder;
import app.model.Address;
import app.model.ApiResponse;
import app.model.ApiResponse.ResponseCode;
import app.model.Settings2.KeyType;
import app.model.Profile;
import app.screens.BaseFragment;

public class CertIssueTypeFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate is called, so the value is already stored when the base
        // class's onCreate runs.
        setCurrentScreenCode("40_CertIssueType");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Item id 0 is the one onOptionsItemSelected tests for; any other item added here with id
        // 0 would open the same info dialog.
        MenuItem infoMenuItem = menu.add(0, 0, 0, R.string.tagQuestionMark);
        infoMenuItem.setIcon(R.drawable.info);
        infoMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_general_list, container, false);
        // Without this the options menu, and with it the info item, would not be built for this
        // fragment.
        setHasOptionsMenu(true);
        setActionBarTitle(getResources().getString(R.string.tagCertificate));

        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeLayout);
        // Pull-to-refresh is turned off, since this list is never reloaded.
        refreshLayout.setEnabled(false);

        ListView listView = (ListView) v.findViewById(R.id.list);
        // The adapter is built from the activity alone; the tapped row's position is the only
        // value passed on to selectCertType.
        ChoiceAdapter adapter = new ChoiceAdapter(getActivity());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener((parent, view, position, id) -> onCertTypeSelected(parent, view, position, id));

        return v;
    }

    @SuppressWarnings("unused")
    private void onCertTypeSelected(AdapterView<?> parent, View view, int position, long id) {
        selectCertType(position);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==0) {
            infoButtonClicked();
            // Returns false after showing the dialog, so the selection is reported as not
            // consumed.
            return false;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void infoButtonClicked() {
        showInfoAlertDialog(R.string.tagInfo, R.string.tagQualifCertInfo);
    }

    /**
     * Stores the fetched authorities, then routes as selectCertType does for a cached list: the
     * picker if there are several, details if the only one has id 1, otherwise its contract.
     */
    private void onRauthsLoaded(final int type, ApiResponse response) {
        LoadingDialogHolder.getInstance().hide();
        if ( response.getCode() == ResponseCode.CODE200 ) {
            // The fetched list replaces the shared ItemHolder list, which later taps and
            // RauthPickerFragment read instead of fetching again.
            ItemHolder.getInstance().setItems( (ArrayList) response.getData().get("rauths") );

            // Nothing to route to when the server lists no authorities
            if ( ItemHolder.getInstance().getItems().size() <= 0 ) {
                return;
            }

            // Go to next screen
            if ( ItemHolder.getInstance().getItems().size() > 1 ) {
                RauthPickerFragment fragment = new RauthPickerFragment();
                fragment.setCertificateType(KeyType.fromCode(type));
                addFragment(fragment, true);
            } else if ( ((Address) ItemHolder.getInstance().getItems().get(0)).getId() == 1 ) {
                CertificateDetailsFragment fragment = new CertificateDetailsFragment();
                fragment.setCertificateType(KeyType.fromCode(type));
                fragment.setRauth( (Address) ItemHolder.getInstance().getItems().get(0));
                addFragment(fragment, true);
            } else {
                loadRauthCertificate((Address) ItemHolder.getInstance()
                        .getItems().get(0), type);
            }
        } else {
            // The loading dialog is already hidden above, so an error leaves no spinner behind.
            handleServerErrorCode(response.getCode(), false);
        }
    }

    /**
     * Runs when the contract request from loadRauthCertificate returns; on code 200 the response's
     * text field becomes the guide shown by UserGuideFragment, together with the authority and the
     * type.
     */
    private void onCertificateLoaded(final Address rauth, final int type, ApiResponse response) {
        LoadingDialogHolder.getInstance().hide();

        if ( response.getCode() == ResponseCode.CODE200 ) {
            UserGuideFragment fragment = new UserGuideFragment();
            fragment.setRauth(rauth);
            fragment.setCertificateType(KeyType.fromCode(type));
            fragment.setGuideText((String) response.getData().get("text"));

            addFragment(fragment, true);
        } else {
            handleServerErrorCode(response.getCode(), false);
        }
    }

    private void loadRauthCertificate(final Address rauth, final int type) {
        // The loading dialog shown here stays up until onCertificateLoaded hides it, on success or
        // error.
        LoadingDialogHolder.getInstance().show();

        ApiClient.getInstance(getActivity()).getCertificateContract(rauth.getId(),
                response -> onCertificateLoaded(rauth, type, response));
    }

    /**
     * Returns false and shows the registration notice when the profile has no photo taken; true
     * otherwise.
     */
    private boolean checkEligibility() {
        if ( !Profile.getInstance().isPhotoTaken() ) {
            showInfoAlertDialog(R.string.tagInfo, R.string.tagRegisterToSupportRecognistaion);
            return false;
        }

        return true;
    }

    private void selectCertType(final int index) {
        if ( !Profile.getInstance().isPhotoTaken() ) {
            showInfoAlertDialog(R.string.tagInfo, R.string.tagRegisterToSupportRecognistaion);
            return;
        }

        // Taps on rows 2 and 3 end here with no request and no navigation, so codes 3 and 4 are
        // never requested; row 0 gives code 1, row 1 code 2, row 4 code 5.
        if ( index == 2 || index == 3 ) {
            return;
        }

        if ( !checkEligibility() ) {
            return;
        }

        // List positions map to certificate type codes starting at 1
        int type = index+1;

        // Get a list of available RAuth organizations
        if ( ItemHolder.getInstance().getItems() == null ||
                ItemHolder.getInstance().getItems().size() <= 0 ) {
            // With no cached list, the loading dialog stays up until onRauthsLoaded hides it, and
            // routing continues there with the same type.
            LoadingDialogHolder.getInstance().show();
            ApiClient.getInstance(getActivity()).getRauths(
                    response -> onRauthsLoaded(type, response));
        } else {
            // Go to next screen
            if ( ItemHolder.getInstance().getItems().size() > 1 ) {
                // Same three-way choice as in onRauthsLoaded, applied to the cached list; the two
                // must stay in step. The picker gets no list of its own, it reads ItemHolder.
                RauthPickerFragment fragment = new RauthPickerFragment();
                fragment.setCertificateType(KeyType.fromCode(type));

                addFragment(fragment, true);
            } else if ( ((Address) ItemHolder.getInstance().getItems().get(0)).getId() == 1 ) {
                CertificateDetailsFragment fragment = new CertificateDetailsFragment();
                fragment.setCertificateType(KeyType.fromCode(type));
                fragment.setRauth((Address) ItemHolder.getInstance().getItems().get(0));

                addFragment(fragment, true);
            } else {
                // A single authority other than id 1 first needs its contract text, so the next
                // screen opens only after that request returns.
                loadRauthCertificate((Address) ItemHolder.getInstance()
                        .getItems().get(0), type);
            }
        }
    }
}
