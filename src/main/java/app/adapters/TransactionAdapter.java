/*
 * Lists Tag2 entries as rows with a country name looked up from CountryCatalog by the entry's
 * sequence, a description and a label. Empty descriptions and labels are replaced with fallback
 * text so every row shows all three lines. setTransactions swaps the list and rebinds.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalnevel.app.R;

import java.util.ArrayList;

import app.locale.CountryCatalog;

import app.model.Tag2;

public class TransactionAdapter extends ArrayAdapter {

    private ArrayList transactions;

    private static class TransactionHolder {
        TextView title;
        TextView subtitle;
        TextView detail;
    }

    public TransactionAdapter(Context context, ArrayList transactions) {
        super(context, R.layout.list_item_transaction);
        this.transactions = transactions;
    }

    public void setTransactions(ArrayList transactions) {
        this.transactions = transactions;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return transactions.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Tag2 item = (Tag2) transactions.get(position);

        if (view == null || !(view.getTag() instanceof TransactionHolder)) {
            view = LayoutInflater.from(this.getContext()).inflate(R.layout.list_item_transaction, parent, false);
            TransactionHolder holder = new TransactionHolder();
            holder.title = view.findViewById(R.id.country_name);
            holder.subtitle = view.findViewById(R.id.list_item_subtitle);
            holder.detail = view.findViewById(R.id.list_item_detail);
            view.setTag(holder);
        }

        // All three fields are rewritten on every bind. Description and label are tested with
        // isEmpty, so a null in either throws NullPointerException before any fallback applies.
        TransactionHolder holder = (TransactionHolder) view.getTag();
        // The entry's sequence is the position argument to getCountryNameAt; the true flag and the
        // context are passed through unchanged.
        holder.title.setText(CountryCatalog.getInstance().getCountryNameAt(item.getSequence(), true, getContext()));

        // Fall back to a default text when there is no description
        if (item.getDescription().isEmpty()) {
            holder.subtitle.setText(R.string.copy_default);
        } else {
            holder.subtitle.setText(item.getDescription());
        }

        // Show a dash when there is no label
        if (item.getLabel().isEmpty()) {
            holder.detail.setText("-");
        } else {
            holder.detail.setText(item.getLabel());
        }

        return view;
    }

}
