/*
 * Lists consent entries, with each row showing the consent text, an on or off status in a success
 * or error colour, and, under some conditions, an accounts badge with an icon. An empty list
 * yields a single empty-state row instead. In non-compact mode, each row's menu button reports its
 * position to the index listener.
 */
package app.adapters;

import com.jalnevel.app.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import app.listeners.IndexListener;

import app.model.Consent;
import app.model.Profile;

/**
 * The superclass gets no items, so the items field drives both getCount and getView.
 */
public class ItemListAdapter extends ArrayAdapter {
    private ArrayList items;
    /**
     * Fixed at construction; it picks the row layout for every item row, so all item rows of one
     * adapter share the same layout.
     */
    private boolean compact;
    private IndexListener listener;

    public ItemListAdapter(Context context, ArrayList items, boolean compact, IndexListener listener) {
        super(context, R.layout.item_list_item);
        this.items = items;
        this.compact = compact;
        this.listener = listener;
    }

    private void onItemButtonClicked(int index, View view) {
        this.listener.onIndexSelected(index);
    }

    public void setItems(ArrayList items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    /**
     * Two row kinds: empty-state and consent.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * An empty list still gives one row, for the empty-state text; 3 items give 3 rows.
     */
    @Override
    public int getCount() {
        if (this.items.isEmpty()) {
            return 1;
        }

        return this.items.size();
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        if (this.items.isEmpty()) {
            if (convertView == null || ((convertView.getTag() instanceof EmptyHolder) == false)) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.documents_list_item_empty, parent, false);

                EmptyHolder holder = new EmptyHolder();
                holder.text = (TextView) convertView.findViewById(R.id.emptyListText);
                convertView.setTag(holder);
            }
            EmptyHolder holder = (EmptyHolder) convertView.getTag();
            holder.text.setText(R.string.itemsEmptyList_text);
            return convertView;
        }

        // Every item must be a Consent; any other type fails this cast.
        Consent consent = (Consent) this.items.get(index);
        // A view whose tag is an ItemHolder is reused as it is, and an empty-state view is never
        // reused for an item row.
        if (convertView == null || ((convertView.getTag() instanceof ItemHolder) == false)) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            if (this.compact) {
                convertView = inflater.inflate(R.layout.item_list_item, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.item_list_item_withbutton, parent, false);
            }
            ItemHolder holder = new ItemHolder();
            holder.title = (TextView) convertView.findViewById(R.id.consentTitle);
            holder.status = (TextView) convertView.findViewById(R.id.itemStatus);
            holder.badge = (TextView) convertView.findViewById(R.id.accountsBadge);
            holder.menuButton = (ImageButton) convertView.findViewById(R.id.itemButton);
            holder.icon = (ImageView) convertView.findViewById(R.id.accountsListItemIcon);
            convertView.setTag(holder);
        }
        ItemHolder holder = (ItemHolder) convertView.getTag();
        holder.title.setText(consent.getText());
        if (consent.isAccepted()) {
            holder.status.setText(R.string.itemCell_status_on);
            holder.status.setTextColor(ContextCompat.getColor(getContext(), R.color.success700));
        } else {
            holder.status.setText(R.string.itemCell_status_off);
            holder.status.setTextColor(ContextCompat.getColor(getContext(), R.color.outlineError));
        }

        //show the accounts badge for an accepted, primary consent when there is more than one option

        if (consent.isAccepted() && consent.isPrimary() && Profile.getInstance().getEmails().size() > 1) {
            // Example: an accepted primary consent with two profile emails shows the badge and
            // icon; with one email, or when not accepted, both are hidden.
            holder.badge.setVisibility(View.VISIBLE);
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.badge.setVisibility(View.GONE);
            holder.icon.setVisibility(View.GONE);
        }

        // Only the non-compact layout gets a click listener on the menu button; compact rows get
        // none. Setting the listener on each bind keeps the reported position current for recycled
        // rows.
        if (compact == false) {
            holder.menuButton.setOnClickListener(view -> onItemButtonClicked(index, view));
        }

        return convertView;
    }

    /**
     * Tag class marking a reusable consent row.
     */
    private static class ItemHolder {
        TextView title;
        TextView status;
        TextView badge;
        ImageButton menuButton;
        ImageView icon;
    }

    private static class EmptyHolder {
        TextView text;
    }
}
