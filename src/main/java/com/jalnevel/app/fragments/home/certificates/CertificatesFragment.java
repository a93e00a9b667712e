/*
 * Shows the user's certificates in a list with pull-to-refresh and add buttons. The list data
 * lives in the Profile singleton. refreshCertificates fetches it from the server, replaces it in
 * Profile and redraws the screen. A local "CertificatesRefreshed" broadcast, registered in
 * onCreate and removed in onDestroy, redraws from Profile without fetching. onResume asks
 * CertificateSync to refresh when the stored refresh time is more than a minute old. The
 * empty-state layout shows only when the list is empty and the toolbar plus item only when it is
 * not, and each redraw recomputes both.
 */
package com.jalnevel.app.fragments.home.certificates;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.CertificateListAdapter;

import com.jalnevel.app.R;

import app.issue.ui.CertIssueTypeFragment;
import app.issue.ui.CertificateFragment;

import app.listeners.CertificatesAdapterListener;

import app.locale.ApiClient;
import app.locale.AppSettings;
import app.locale.CertificateSync;
import app.locale.CountryCatalog;
import app.locale.LoadingDialogHolder;

import app.model.ApiResponse;
import app.model.Profile;
import app.model.Settings2;

import app.screens.BaseFragment;

import java.util.ArrayList;

public class CertificatesFragment extends BaseFragment implements CertificatesAdapterListener {
    private ListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout addLayout;
    private BroadcastReceiver refreshReceiver;

    private void refreshCertificates() {
        LoadingDialogHolder.getInstance().show();
        // The loading dialog and the swipe spinner are both cleared on every response, whether or
        // not it succeeds.
        ApiClient.getInstance(getActivity()).getCertificates(response -> {
            LoadingDialogHolder.getInstance().hide();
            swipeRefreshLayout.setRefreshing(false);
            if (response.getCode() == ApiResponse.ResponseCode.CODE200) {
                // This timestamp is what the one-minute check in onResume compares against.
                AppSettings.getInstance().setCertificateRefreshTime(System.currentTimeMillis());

                Profile.getInstance().setCertificates((ArrayList<Settings2>) response.getData().get("certificates"));
                for (Settings2 settings : Profile.getInstance().getCertificates()) {
                    // Each address from the server carries only a country code; it is replaced
                    // with the matching country entry from CountryCatalog.
                    settings.setAddress(CountryCatalog.getInstance().findCountryByCode(settings.getAddress().getCountry()));
                }
                refreshFragmentContent();
            }
            else {
                handleServerErrorCode(response.getCode(), false);
            }
        });
    }

    /**
     * Pushes the current Profile list into the existing adapter and updates the empty-state
     * layout. It then calls invalidateOptionsMenu so that onCreateOptionsMenu runs again and adds
     * or drops the plus item. It uses listView and addLayout, so the view must already exist.
     */
    private void refreshFragmentContent() {
        ((CertificateListAdapter) listView.getAdapter()).setCertificates(Profile.getInstance().getCertificates());

        refreshAddLayout();

        // Refresh toolbar with certificate info
        getActivity().invalidateOptionsMenu();
    }

    /**
     * INVISIBLE hides the layout but keeps its space in the parent.
     */
    private void refreshAddLayout() {
        if (Profile.getInstance().getCertificates().size() == 0) {
            addLayout.setVisibility(View.VISIBLE);
        }
        else {
            addLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void addButtonClicked() {
        // Show the certificate issue type switch fragment
        CertIssueTypeFragment fragment = new CertIssueTypeFragment();
        addFragment(fragment, true);
    }

    @Override
    public void certificatesAdapterAddButtonClicked() {
        addButtonClicked();
    }

    private void listViewItemClicked(int position) {
        // Show certificate page
        Settings2 certificate = Profile.getInstance().getCertificates().get(position);
        // Only certificates not processing, or those not ACTIVE, open a detail page; taps on
        // processing ACTIVE certificates do nothing.
        if (!certificate.isProcessing() || certificate.getStatus() != Settings2.Status2.ACTIVE) {
            CertificateFragment fragment = new CertificateFragment();
            fragment.setCertificate(certificate);
            addFragment(fragment, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setCurrentScreenCode("39_Cert");
        super.onCreate(savedInstanceState);

        // The receiver is created in onCreate, before any view exists, so it checks listView for
        // null. Broadcasts that arrive before onCreateView are ignored, and the view reads Profile
        // when it is built.
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (listView != null) {
                    refreshFragmentContent();
                }
            }
        };

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                refreshReceiver,
                new IntentFilter("CertificatesRefreshed")
        );
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        if (!Profile.getInstance().getCertificates().isEmpty()) {
            // Item ID 0 is the ID that onOptionsItemSelected checks for.
            MenuItem item = menu.add(Menu.NONE, 0, Menu.NONE, R.string.new_string);
            item.setIcon(R.drawable.plus_sign);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_certificates, container, false);

        setActionBarTitle(getResources().getString(R.string.label_certificates_fragment_title));
        setHasOptionsMenu(true);

        swipeRefreshLayout = v.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(
                this::refreshCertificates
        );

        addLayout = v.findViewById(R.id.layout_extra_add_certificate);
        // Hide or show add certificate layout based on certificate list size
        refreshAddLayout();

        ImageButton plusButton = v.findViewById(R.id.button_certificates_plus);
        // The in-layout plus button, the toolbar item and the adapter's add callback all lead to
        // addButtonClicked.
        plusButton.setOnClickListener(v1 -> addButtonClicked());

        // Initialize certificates listview
        CertificateListAdapter adapter = new CertificateListAdapter(getActivity(), Profile.getInstance().getCertificates(), true, this);
        // The adapter is handed the Profile list and this fragment as listener, so its add button
        // reaches certificatesAdapterAddButtonClicked.
        listView = v.findViewById(R.id.listview);
        listView.setAdapter(adapter);
        // The click position indexes straight into Profile.getCertificates(), so the adapter rows
        // must match that list one to one and in the same order.
        listView.setOnItemClickListener((parent, view, position, id) -> listViewItemClicked(position));

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // This pairs with the registration in onCreate; without it, LocalBroadcastManager would
        // keep this fragment's receiver after the fragment is destroyed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 0) {
            // Plus button clicked
            addButtonClicked();

            return false;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Example: if the last successful refresh was 45000 ms ago, nothing happens; at 61000 ms a
        // sync starts. A stored time of 0 always triggers a sync.
        if (System.currentTimeMillis() - AppSettings.getInstance().getCertificateRefreshTime() > 60000) {
            // Check for certificate changes
            CertificateSync.getInstance().refresh();
        }
    }
}
