/*
 * Lists Agreement entries with their text and an accepted or rejected status, or one placeholder
 * row with an empty-history message when the list is empty. The removable flag, fixed at
 * construction, picks the row layout and decides whether a remove tap is wired to
 * SelectionListener, which receives only the row position. setItems replaces the list and triggers
 * a rebind.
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

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import app.listeners.SelectionListener;

import app.model.Agreement;

public class RemovableItemAdapter extends ArrayAdapter {

    private ArrayList items;
    /**
     * Read on every bind to choose the layout and the listener wiring. Since it never changes,
     * recycled ItemHolder rows always come from the same layout.
     */
    private boolean removable;
    private SelectionListener listener;

    private static class EmptyHolder {
        TextView message;
    }

    private static class ItemHolder {
        TextView title;
        TextView status;
        ImageButton removeButton;
    }

    public RemovableItemAdapter(Context context, ArrayList items, boolean removable, SelectionListener listener) {
        super(context, R.layout.list_item_terms_holder);
        this.items = items;
        this.removable = removable;
        this.listener = listener;
    }

    private void onRemoveClicked(int position, View view) {
        listener.onSelected(position);
    }

    public void setItems(ArrayList items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // In case we are having no items, we need to show 1 empty message holder instead
        if (items.isEmpty()) {
            return 1;
        }
        return items.size();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Set message holder in case we have no items to show
        if (items.isEmpty()) {
            // With an empty list the placeholder is drawn at position 0 instead of indexing items,
            // matching the count of 1 from getCount; a view is reused only if it holds an
            // EmptyHolder.
            if (view == null || !(view.getTag() instanceof EmptyHolder)) {
                view = LayoutInflater.from(this.getContext()).inflate(R.layout.list_item_empty_text, parent, false);
                EmptyHolder holder = new EmptyHolder();
                holder.message = view.findViewById(R.id.empty_text);
                view.setTag(holder);
            }

            ((EmptyHolder) view.getTag()).message.setText(R.string.empty_history);

            return view;
        }

        // Set item to row
        Agreement agreement = (Agreement) items.get(position);

        // One ItemHolder type serves both layouts, with child views looked up by the same three
        // ids in either.
        if (view == null || !(view.getTag() instanceof ItemHolder)) {
            LayoutInflater inflater = LayoutInflater.from(this.getContext());

            // Inflate the row layout matching the adapter mode
            if (removable) {
                view = inflater.inflate(R.layout.list_item_terms_holder, parent, false);
            } else {
                view = inflater.inflate(R.layout.list_item_remove_holder, parent, false);
            }

            ItemHolder holder = new ItemHolder();
            holder.title = view.findViewById(R.id.list_item_text);
            holder.status = view.findViewById(R.id.date_text);
            holder.removeButton = view.findViewById(R.id.remove_button);
            view.setTag(holder);
        }

        ItemHolder tag = (ItemHolder) view.getTag();
        // Title, status text and status colour are all set on every bind, so a recycled row keeps
        // nothing from the previous agreement.
        tag.title.setText(agreement.getText());

        // Set item state: Accept or Rejected with different color
        if (agreement.isAccepted()) {
            tag.status.setText(R.string.accepted);
            tag.status.setTextColor(ContextCompat.getColor(this.getContext(), R.color.header_text_color));
        } else {
            tag.status.setText(R.string.rejected);
            tag.status.setTextColor(ContextCompat.getColor(this.getContext(), R.color.negative_text_color));
        }

        // Rows with the remove button layout get a click listener
        if (!removable) {
            // Reattached on every bind so it reports the position the recycled row now shows.
            tag.removeButton.setOnClickListener(view1 -> onRemoveClicked (position, view1));
        }

        return view;
    }

}
