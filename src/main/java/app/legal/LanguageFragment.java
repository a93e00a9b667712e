package app.legal;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalnevel.app.R;
import com.jalnevel.app.activities.HomeActivity;

import java.util.HashMap;

import app.adapters.SelectionAdapter;
import app.locale.ApiClient;
import app.locale.LanguageManager;
import app.locale.LoadingDialogHolder;
import app.model.ApiResponse;
import app.model.Profile;
import app.screens.BaseFragment;

/**
 * BaseFragment for the language setting screen.
 */
public class LanguageFragment extends BaseFragment {

    /**
     * Method executed when the fragment is created.
     *
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     * from a previous saved state as given here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setCurrentScreenCode("70_appLang");

        super.onCreate(savedInstanceState);
    }

    /**
     * Initializes the view and functionality for the Language screen.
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

        setActionBarTitle(getResources().getString(R.string.language_settings));

        SwipeRefreshLayout refreshLayout = view.findViewById(R.id.swipe_refresh);
        // Pull-to-refresh is off, because the language list comes from LanguageManager.
        refreshLayout.setEnabled(false);

        final ListView listView = view.findViewById(R.id.list_view);

        // List positions follow the order returned by getLanguages. onLanguageSelected fetches the
        // list again and indexes it by position, so both calls must return the same order.
        final SelectionAdapter adapter = new SelectionAdapter(getActivity(),
                LanguageManager.getInstance().getLanguages(getActivity()));

        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view1, position, id) -> onLanguageItemClick(parent, view1,  position, id));

        return view;
    }

    /**
     * Executed when the user taps on a different language
     *
     * @param parent The container adapter.
     * @param view The view pressed.
     * @param position The position of the view that was pressed.
     * @param id The id of the pressed view item.
     */
    private void onLanguageItemClick(AdapterView<?> parent, View view, int position, long id) {
        onLanguageSelected(position);

    }

    /**
     * Shows a confirmation dialog for the language change.
     *
     * @param language The language to be set.
     */
    private void showSwitchConfirmDialog(final HashMap language) {
        HashMap stringMap = LanguageManager.getInstance().getDialogStrings(getActivity(), language);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle((CharSequence) stringMap.get("title"))
            .setMessage((CharSequence) stringMap.get("message"))
            .setNegativeButton((CharSequence) stringMap.get("cancel"), null)
            .setPositiveButton((CharSequence) stringMap.get("yes"), (dialog, id) -> onSwitchConfirmed( language, dialog, id));

        lastShownAlertDialog = builder.create();
        lastShownAlertDialog.show();
    }

    /**
     * Executed when the user confirms the language change.
     *
     * @param language The language to be set.
     * @param dialog The pop-up dialog on screen.
     * @param id The event's id.
     */
    private void onSwitchConfirmed(HashMap language, DialogInterface dialog, int id) {
        switchLanguage(language);
    }

    /**
     * Handles the process of switching the application's language.
     *
     * @param language The language to be set.
     */
    private void switchLanguage(HashMap language) {
        // The current language index is kept in the Profile language field. The old value is saved
        // so it can be restored if the server rejects the change.
        int oldLanguage = Profile.getInstance().getLanguage();
        // Profile is updated before the request, and the request sends the value read back from
        // Profile.
        Profile.getInstance().setLanguage((Integer)language.get("index"));

        LoadingDialogHolder.getInstance().show();

        ApiClient.getInstance(getActivity()).setLanguage(
                Profile.getInstance().getLanguage(), (response) -> {
                    handleLanguageResponse(oldLanguage, response);
                });
    }

    /**
     * Asks for confirmation when a language other than the
     * current one is selected.
     *
     * @param position The list position of the selected language.
     */
    private void onLanguageSelected(int position) {
        // position indexes the list. The map's "index" value is the language index actually
        // compared and sent, and it may differ from position.
        HashMap language = (HashMap) LanguageManager.getInstance().getLanguages(getActivity()).get(position);

        // Picking the language already set shows no dialog and sends nothing.
        if (Profile.getInstance().getLanguage() != ((Integer)language.get("index")).intValue()) {
            showSwitchConfirmDialog(language);
        }
    }

    /**
     * Handles the server response to a set language request.
     *
     * @param oldLanguage The previous language, restored on failure.
     * @param response Server response to a language change request.
     */
    private void handleLanguageResponse(int oldLanguage, ApiResponse response) {
        LoadingDialogHolder.getInstance().hide();

        if (response.getCode() == ApiResponse.ResponseCode.CODE204) {
            // Successful language change
            LanguageManager.getInstance().setLanguage(
                    getActivity(), Profile.getInstance().getLanguage());
            // recreate() rebuilds the activity so its resources load in the new language.
            getActivity().recreate();

            ((HomeActivity)getActivity()).selectMenuItem(0);
        } else {
            // Unsuccessful language change
            Profile.getInstance().setLanguage(oldLanguage);

            handleServerErrorCode(response.getCode(), false);
        }
    }
}
