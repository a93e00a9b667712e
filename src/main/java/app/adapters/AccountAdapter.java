/*
 * Binds a list of Endpoint objects to rows that show each account name, a mark on the row whose
 * device id matches the one stored in AppSettings, and a remove button. Row views are recycled
 * through an AccountHolder tag. A remove tap only reports the row position to the
 * ItemIndexListener; the actual removal and any later setAccounts call are left to the caller.
 */
package app.adapters;

import com.jalnevel.app.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

import app.listeners.ItemIndexListener;

import app.model.Endpoint;

import app.locale.AppSettings;

public class AccountAdapter extends ArrayAdapter {

    /**
     * Backing list read directly by getCount and getView. The base ArrayAdapter is built without
     * it, so this reference is the only source of rows.
     */
    private ArrayList accounts;
    private ItemIndexListener listener;

    private static class AccountHolder {
        TextView nameText;
        TextView selectedMark;
        ImageButton removeButton;
    }

    public AccountAdapter(Context context, ArrayList accounts, ItemIndexListener listener) {
        super(context, R.layout.list_item_remove_holder);
        this.accounts = accounts;
        this.listener = listener;
    }

    private void onRemoveClicked(int position, View view) {
        this.listener.onItemIndexSelected(position);
    }

    /**
     * Replaces the list reference and triggers a rebind, after which getCount and getView read
     * from the new list.
     */
    public void setAccounts(ArrayList accounts) {
        this.accounts = accounts;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Endpoint account = (Endpoint) accounts.get(position);
        // A recycled row is reused only if its tag is an AccountHolder; otherwise a fresh row is
        // inflated and its child views are looked up once.
        if (view == null || !(view.getTag() instanceof AccountHolder)) {
            view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.list_item_remove_holder, parent, false);
            AccountHolder holder = new AccountHolder();
            holder.nameText = view.findViewById(R.id.list_item_text);
            holder.selectedMark = view.findViewById(R.id.date_text);
            holder.removeButton = view.findViewById(R.id.remove_button);
            view.setTag(holder);
        }

        AccountHolder holder = (AccountHolder) view.getTag();
        holder.nameText.setText(account.getName());

        // A null deviceId throws NullPointerException here, while a null stored device id only
        // leaves the mark hidden.
        if (account.getDeviceId()
                .equals(AppSettings.getInstance().getDeviceId())) {
            holder.selectedMark.setVisibility(View.VISIBLE);
        } else {
            holder.selectedMark.setVisibility(View.GONE);
        }

        // The listener is set on every bind, so a recycled button reports the position it now
        // shows, not the one it was first created for.
        holder.removeButton.setOnClickListener(view1 -> onRemoveClicked (position, view1));

        return view;
    }

}
