/*
 * Shows the attachments of a SigningRequest as an editable list. Tapping a row opens
 * AddTaxCountryFragment on that item, and a long press asks before deleting it. The add button and
 * the toolbar add action open the same fragment for a new item. This fragment is that fragment's
 * listener, so onTagSelected appends the returned tag and onCancel only redraws. Every change ends
 * in refreshFragmentContent, which re-feeds the adapter, toggles the empty-state layout and
 * rebuilds the options menu. setDataSource must be called before the view is created, because
 * onCreateView reads the attachment list at once.
 */
package app.sharing;

import app.adapters.TransactionAdapter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import app.model.SigningRequest;
import app.model.Tag2;
import app.screens.BaseFragment;

import com.jalnevel.app.R;
import com.jalnevel.app.fragments.home.documents.AddTaxCountryFragment;

import app.listeners.CertificateRequestListener;

public class RecipientListFragment extends BaseFragment implements CertificateRequestListener {

    /**
     * Passed unchanged to setWithTypes of every AddTaxCountryFragment this screen opens; nothing
     * else in this class reads it.
     */
    private boolean readOnly;
    /**
     * Edited in place: adds and removals change the attachment list held by this SigningRequest,
     * so the caller sees the edits without any save step.
     */
    private SigningRequest dataSource;
    private TransactionAdapter listAdapter;
    /**
     * Visible only while the attachment list is empty; refreshAddLayout keeps it in step after
     * each change.
     */
    private RelativeLayout addLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setCurrentScreenCode("DocumentDOPKTaxCountriesScreen");
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recipients_list, container, false);
        setActionBarTitle(getResources().getString(R.string.recipients_list_title));
        setHasOptionsMenu(true);

        addLayout = view.findViewById(R.id.add_layout);
        refreshAddLayout();

        // The adapter starts on the current attachment list; refreshFragmentContent hands it the
        // list again after every add or removal.
        listAdapter = new TransactionAdapter(getActivity(), dataSource.getAttachments());

        ListView listView = view.findViewById(R.id.listview);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener((parent, vw, position, id)-> onListItemClicked(parent, vw, position, id));
        // Long presses go to the remove confirmation; that handler returns true, which consumes
        // the press.
        listView.setOnItemLongClickListener((parent, vw, position, id)-> onListItemLongClicked(parent, vw, position, id));

        ImageButton addButton = view.findViewById(R.id.button_add);
        addButton.setOnClickListener(vw -> addButtonClicked());

        Button nextButton = view.findViewById(R.id.button_next);
        // Next only pops the back stack, since all edits already live in dataSource.
        nextButton.setOnClickListener(btn -> getActivity().getSupportFragmentManager().popBackStack());

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);

        // The toolbar add action exists only while the list has items; with an empty list the
        // visible addLayout takes its place. The invalidateOptionsMenu call in
        // refreshFragmentContent re-runs this check after every change.
        if (!dataSource.getAttachments().isEmpty()) {
            MenuItem addMenuItem = menu.add(0, 0, 0, R.string.action_add);
            addMenuItem.setIcon(R.drawable.add_icon);
            addMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    public void setDataSource(SigningRequest dataSource) {
        this.dataSource = dataSource;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Id 0 is the add action created in onCreateOptionsMenu; it opens the add screen and
        // returns false, and all other ids go to the base class.
        if (item.getItemId() == 0) {
            addButtonClicked();
        } else {
            return super.onOptionsItemSelected(item);
        }

        return false;
    }

    /**
     * Single redraw path: re-feeds the adapter, sets addLayout visibility and rebuilds the menu so
     * the add action appears or disappears with the list's emptiness.
     */
    private void refreshFragmentContent() {
        listAdapter.setTransactions(dataSource.getAttachments());
        refreshAddLayout();
        getActivity().invalidateOptionsMenu();
    }

    private void removeItem(int position) {
        // Removes by the index captured when the confirmation dialog was built.
        dataSource.getAttachments().remove(position);
        refreshFragmentContent();
    }

    private void openItem(int position) {
        AddTaxCountryFragment frag = new AddTaxCountryFragment();
        frag.setIsNew(false);
        frag.setListener(this);
        // The entry is cast to Tag2, so this path relies on the list holding Tag2 objects, as
        // those added by onTagSelected are.
        frag.setOriginalCountry((Tag2) dataSource.getAttachments().get(position));
        frag.setWithTypes(readOnly);
        addFragment(frag, true);
    }

    private void confirmRemoveItem(int position) {
        AlertDialog.Builder removeItemDialog = new AlertDialog.Builder(getActivity());
        removeItemDialog.setTitle(getString(R.string.dialog_warning));
        removeItemDialog.setMessage(R.string.remove_country_msg);
        removeItemDialog.setNegativeButton(R.string.dialog_no, null);
        // The lambda captures the row's position, so only the row that was long-pressed is removed
        // on Yes.
        removeItemDialog.setPositiveButton(R.string.always_yes, (dialog, which) -> onRemoveConfirmed(position, dialog, which));

        lastShownAlertDialog = removeItemDialog.create();
        lastShownAlertDialog.show();
    }

    private void refreshAddLayout() {
        if (dataSource.getAttachments().isEmpty()) {
            addLayout.setVisibility(View.VISIBLE);
        } else {
            addLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onTagSelected(Tag2 tag) {
        // A tag returned from the add screen is appended to the end of the shared list.
        dataSource.getAttachments().add(tag);
        refreshFragmentContent();
    }

    @Override
    public void onCancel() {
        // Nothing is added on cancel; the screen is still redrawn from the current list.
        refreshFragmentContent();
    }

    private void onListItemClicked(AdapterView<?> adapterView, View view, int position, long id) {
        openItem(position);
    }

    private boolean onListItemLongClicked(AdapterView<?> adapterView, View view, int position, long id) {
        confirmRemoveItem(position);
        return true;
    }

    private void onRemoveConfirmed(int position, DialogInterface dialog, int which) {
        removeItem(position);
    }

    private void addButtonClicked() {
        AddTaxCountryFragment frag = new AddTaxCountryFragment();
        frag.setIsNew(true);
        frag.setListener(this);
        frag.setWithTypes(readOnly);
        addFragment(frag, true);
    }
}
