package app.legal;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalnevel.app.R;
import com.jalnevel.app.activities.FirstActivity;

import java.util.ArrayList;

import app.adapters.AccountAdapter;
import app.listeners.ItemIndexListener;
import app.locale.ApiClient;
import app.locale.AppSettings;
import app.locale.LoadingDialogHolder;
import app.locale.OtpGenerator;
import app.model.ApiResponse;
import app.model.Endpoint;
import app.model.Profile;
import app.screens.BaseFragment;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * BaseFragment for the device list screen. It shows the devices that
 * are registered on this account, and allows removing devices.
 */
public class DeviceListFragment extends BaseFragment
        implements ItemIndexListener {

    /**
     * Holds Endpoint elements. The adapter is built with whatever this holds when the view is
     * created, so setItems must be called first.
     */
    private ArrayList items;
    private ListView listView;

    /**
     * Method executed when the fragment is created.
     *
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     * from a previous saved state as given here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setCurrentScreenCode("75_Dev");

        super.onCreate(savedInstanceState);
    }

    /**
     * Initializes the view and functionality for the Device List screen.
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

        setActionBarTitle(getResources().getString(R.string.device_list_title));

        SwipeRefreshLayout refreshLayout = view.findViewById(R.id.swipe_refresh);
        // Pull-to-refresh is off. The list shows only what setItems supplied.
        refreshLayout.setEnabled(false);

        final AccountAdapter adapter = new AccountAdapter(getActivity(), items, this);

        listView = view.findViewById(R.id.list_view);

        listView.setAdapter(adapter);

        return view;
    }

    /**
     * Sets the list of available devices.
     *
     * @param newItems The items to show.
     */
    public void setItems(ArrayList newItems) {
        this.items = newItems;
    }

    /**
     * Method executed when the item at a specified index is selected.
     * It shows a confirmation dialog.
     *
     * @param index The index of the selected item.
     */
    @Override
    public void onItemIndexSelected(int index) {
        // The cast requires every element of items to be an Endpoint.
        final Endpoint endpoint = (Endpoint)items.get(index);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(endpoint.getName())
            .setMessage(R.string.remove_device_dialog)
            .setNeutralButton(R.string.cancel, null)
            .setPositiveButton(R.string.yes, (dialog, id) -> onRemoveConfirmed( endpoint, dialog, id));
        lastShownAlertDialog = builder.create();
        lastShownAlertDialog.show();
    }

    /**
     * Executed when the confirmation button is pressed. Calls the
     * service that asks the server to remove the device.
     *
     * @param endpoint The device to be removed.
     * @param dialog The confirmation dialog.
     * @param id The action id.
     */
    private void onRemoveConfirmed(Endpoint endpoint, DialogInterface dialog, int id) {
        requestRemoveDevice(endpoint);
    }

    /**
     * Asks the server to remove the device.
     *
     * @param endpoint The device to be removed.
     */
    private void requestRemoveDevice(Endpoint endpoint) {
        LoadingDialogHolder.getInstance().show();

        ApiClient.getInstance(getContext())
            .removeDevice(endpoint.getDeviceId(), (response) -> {
                handleRemoveResponse(endpoint, response);
            });
    }

    /**
     * Processes the server's response. If the removed device is the current
     * one, the stored data is reset and the first screen is opened; otherwise
     * the device is removed from the list. Errors are handled otherwise.
     *
     * @param endpoint The device that was removed.
     * @param response The server's response.
     */
    private void handleRemoveResponse(Endpoint endpoint, ApiResponse response) {
        LoadingDialogHolder.getInstance().hide();

        // Every response except CODE204 and CODE1102 rewinds the OTP counter.
        if (response.getCode() != ApiResponse.ResponseCode.CODE204
                && response.getCode() != ApiResponse.ResponseCode.CODE1102) {
            OtpGenerator.getInstance().rewindCounter(getActivity(), 1);
        }

        if (response.getCode() == ApiResponse.ResponseCode.CODE204) {
            // Deleted device is the phone's current device
            if (endpoint.getDeviceId().equals(AppSettings.getInstance().getDeviceId())) {
                // Local profile, settings and chat data are wiped before FirstActivity starts.
                // This activity is then finished, so Back cannot return to the signed-in screens.
                Profile.getInstance().resetFields();
                AppSettings.getInstance().reset();

                ShortcutBadger.removeCount(getActivity());
                startActivity(new Intent(getActivity(), FirstActivity.class));
                getActivity().finish();
            } else {
                // Deleted device is a different device
                items.remove(endpoint);

                ((AccountAdapter)this.listView.getAdapter()).setAccounts(items);
            }
        } else {
            handleServerErrorCode(response.getCode(), false);
        }
    }
}
