/*
 * Shows the authorities held in ItemHolder and lets the user pick one. Tapping a row fetches that
 * authority's contract and opens UserGuideFragment with its text and the certificate type given
 * through setCertificateType; the adapter's progress callback instead opens RauthFragment for the
 * given position. Both paths index the shared ItemHolder list by row position, so it must not
 * change while this screen is shown.
 */
package app.issue.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalnevel.app.R;

import java.util.ArrayList;

import app.adapters.ImageListAdapter;
import app.listeners.ProgressListener;
import app.locale.ApiClient;
import app.locale.ItemHolder;
import app.locale.LoadingDialogHolder;
import app.model.Address;
import app.model.ApiResponse;
import app.model.ApiResponse.ResponseCode;
import app.model.Settings2.KeyType;
import app.screens.BaseFragment;

public class RauthPickerFragment extends BaseFragment implements ProgressListener {

    private KeyType certificateType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setCurrentScreenCode("RauthsScreen");

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_general_list, container, false);
        setActionBarTitle(getResources().getString(R.string.tagAxis));
        ListView listView = (ListView) v.findViewById(R.id.list);

        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeLayout);
        refreshLayout.setEnabled(false);

        // The adapter gets the same list object that the click handlers index, plus this fragment
        // as its progress listener.
        ArrayList items = ItemHolder.getInstance().getItems();
        ImageListAdapter adapter = new ImageListAdapter(getActivity(), items, this);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> onRauthItemClicked(parent, view, position, id));
        return v;
    }

    @SuppressWarnings("unused")
    private void onRauthItemClicked(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes ItemHolder directly, which holds only while the adapter shows
        // that same list in the same order.
        openRauth((Address) ItemHolder.getInstance().getItems().get(position));
    }

    /**
     * Called through the adapter with a row position; opens the authority's own screen instead of
     * fetching its contract.
     */
    @Override
    public void onProgress(int position) {
        RauthFragment fragment = new RauthFragment();
        fragment.setRauthInfo((Address) ItemHolder.getInstance().getItems().get(position));

        addFragment(fragment, true);
    }

    private void openRauth(final Address rauth) {
        // Stays up until onCertificateTypeLoaded hides it, on success or error.
        LoadingDialogHolder.getInstance().show();

        ApiClient.getInstance(getActivity()).getCertificateContract(rauth.getId(),
                response -> onCertificateTypeLoaded(rauth, response));
    }

    @SuppressWarnings("unused")
    private void onCertificateTypeLoaded(Address rauth, ApiResponse response) {
        LoadingDialogHolder.getInstance().hide();
        if (response.getCode() == ResponseCode.CODE200) {
            UserGuideFragment fragment = new UserGuideFragment();
            fragment.setRauth(rauth);
            fragment.setGuideText((String) response.getData().get("text"));
            // Passes on whatever setCertificateType stored, or null if it was never called.
            fragment.setCertificateType(certificateType);
            addFragment(fragment, true);
        } else {
            handleServerErrorCode(response.getCode(), false);
        }
    }

    public void setCertificateType(KeyType certificateType) {
        this.certificateType = certificateType;
    }
}
