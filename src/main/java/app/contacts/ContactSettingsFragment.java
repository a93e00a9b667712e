package app.contacts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.jalnevel.app.R;

import app.adapters.ItemListAdapter;
import app.adapters.RemovableItemAdapter;
import app.model.Agreement;
import app.model.Consent;
import app.model.Profile;
import app.screens.BaseFragment;

/**
 * Lists the user's phones (setShowPhones(true)) or e-mails from the profile. A contact not yet
 * confirmed opens its confirmation, and the add button opens the add screen for one more of the
 * same kind.
 */
public class ContactSettingsFragment extends BaseFragment {
    /**
     * Set through setShowPhones before the view is made. It picks the list, its adapter class, the
     * texts, and the kind the add screen opens with.
     */
    private boolean showPhones;
    private ListView contactsListView;

    private void addButtonClicked() {
        AddContactFragment addContactFragment = new AddContactFragment();
        addContactFragment.setPhoneMode(showPhones);
        addFragment(addContactFragment, true);
    }

    /**
     * The empty list shows one message row, which opens nothing.
     */
    private void onContactItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Checking the position against the profile's list keeps the message row of an empty list
        // from opening anything. An accepted contact opens nothing either.
        if (showPhones && position < Profile.getInstance().getPhones().size()) {
            Agreement phone = Profile.getInstance().getPhones().get(position);
            if (!phone.isAccepted()) {
                ContactConfirmFragment contactConfirmFragment = new ContactConfirmFragment();
                contactConfirmFragment.setPhoneContact(phone);
                addFragment(contactConfirmFragment, true);
            }
        } else if (!showPhones && position < Profile.getInstance().getEmails().size()) {
            Consent email = Profile.getInstance().getEmails().get(position);
            if (!email.isAccepted()) {
                ContactConfirmFragment contactConfirmFragment = new ContactConfirmFragment();
                contactConfirmFragment.setEmailContact(email);
                addFragment(contactConfirmFragment, true);
            }
        }
    }

    public void setShowPhones(boolean showPhones) {
        this.showPhones = showPhones;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set ahead of super.onCreate, so the code is already in place while the base class's
        // onCreate runs.
        setCurrentScreenCode("ContactSettingsScreen");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_settings, container, false);

        contactsListView = view.findViewById(R.id.contacts_list_view);
        Button addButton = view.findViewById(R.id.add_contact_button);

        if (showPhones) {
            setActionBarTitle(getResources().getString(R.string.phones_header));
            // Phones get the removable adapter and e-mails the plain one. onResume casts back to
            // these same classes.
            contactsListView.setAdapter(new RemovableItemAdapter(getActivity(), Profile.getInstance().getPhones(), true, null));
            addButton.setText(R.string.contact_phone_header);
        } else {
            setActionBarTitle(getResources().getString(R.string.emails_header));
            contactsListView.setAdapter(new ItemListAdapter(getActivity(), Profile.getInstance().getEmails(), true, null));
            addButton.setText(R.string.contact_email_header);
        }

        contactsListView.setOnItemClickListener((parent, view1, position, id) -> onContactItemClick(parent, view1, position, id));
        addButton.setOnClickListener(clicked -> addButtonClicked());

        return view;
    }

    /**
     * The profile's lists may have been replaced or changed by the screens opened from here.
     */
    @Override
    public void onResume() {
        super.onResume();

        // The casts only hold while showPhones is the value onCreateView chose the adapter by, so
        // change both together.
        if (showPhones) {
            ((RemovableItemAdapter) contactsListView.getAdapter()).setItems(Profile.getInstance().getPhones());
        } else {
            ((ItemListAdapter) contactsListView.getAdapter()).setItems(Profile.getInstance().getEmails());
        }
    }
}
