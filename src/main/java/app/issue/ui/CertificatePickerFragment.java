/*
 * Lists the Settings2 certificates handed in through setCertificates and returns the user's pick
 * through the listener. A tapped row yields that item and back yields null; in both cases the
 * fragment pops itself from the back stack. setCertificates and setListener must be called before
 * the view is built and used.
 */
package app.issue.ui;

import app.adapters.CertificateListAdapter;
import app.listeners.CertificatePickerListener;
import app.model.Settings2;
import app.screens.BaseFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalnevel.app.R;

import java.util.ArrayList;

public class CertificatePickerFragment extends BaseFragment {

    /**
     * Raw list whose items must be Settings2, because the click handler casts them.
     */
    private ArrayList certificates;
    private CertificatePickerListener listener;

    public CertificatePickerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setCurrentScreenCode("CertificatePickerScreen");

        super.onCreate(savedInstanceState);

        backPressedOverridden = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_certificate_picker, container, false);

        setActionBarTitle(getResources().getString(R.string.pick_certificate));

        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh is turned off, so the list shows only what was handed in.
        swipeRefreshLayout.setEnabled(false);

        CertificateListAdapter certificateListAdapter = new CertificateListAdapter(getActivity(), certificates, false, null);

        ListView listView = view.findViewById(R.id.certificate_list);
        listView.setAdapter(certificateListAdapter);
        listView.setOnItemClickListener(this::onCertificateItemClicked);

        return view;
    }

    @Override
    public void onBackPressed() {
        // Back sends null to the listener before the pop, so the caller still gets a reply.
        listener.certificatePickerFragmentSelected(null);

        getActivity().getSupportFragmentManager().popBackStack();
    }

    private void onCertificateItemClicked(AdapterView parent, View view, int position, long id) {
        // The pop is requested before the listener receives the item at the tapped position.
        getActivity().getSupportFragmentManager().popBackStack();

        listener.certificatePickerFragmentSelected((Settings2) certificates.get(position));
    }

    public void setCertificates(ArrayList certificates) {
        this.certificates = certificates;
    }

    public void setListener(CertificatePickerListener listener) {
        this.listener = listener;
    }

}
