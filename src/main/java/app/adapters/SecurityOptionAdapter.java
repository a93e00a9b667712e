/*
 * Lists security options from HashMaps, each with a "name" string and an Integer "securityOption"
 * code. A check icon is shown on rows whose code matches a value stored in AppSettings. The
 * primary flag, fixed at construction, chooses which stored value is compared.
 */
package app.adapters;

import com.jalnevel.app.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import app.locale.AppSettings;

public class SecurityOptionAdapter extends ArrayAdapter {

    private ArrayList items;
    /**
     * True compares against getSecurityOptionLast, false against getSecurityOptionSeen.
     */
    private boolean primary;

    private static class SecurityHolder {
        TextView nameText;
        ImageView checkIcon;
    }

    public SecurityOptionAdapter(Context context, ArrayList items, boolean primary) {
        super(context, R.layout.list_item_selection_holder);
        this.items = items;
        this.primary = primary;
    }

    public void setItems(ArrayList items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // Only one layout is used, so the tag check just guards against a view without a
        // SecurityHolder.
        if (view == null || !(view.getTag() instanceof SecurityHolder)) {
            view = LayoutInflater.from(this.getContext()).inflate(R.layout.list_item_selection_holder, parent, false);
            SecurityHolder holder = new SecurityHolder();
            holder.nameText = view.findViewById(R.id.name_text);
            holder.checkIcon = view.findViewById(R.id.check_image);
            view.setTag(holder);
        }

        SecurityHolder holder = (SecurityHolder) view.getTag();
        HashMap item = (HashMap) items.get(position);
        holder.nameText.setText((String) item.get("name"));

        // Each branch sets visibility both ways, so a recycled row never keeps an old check mark.
        if (primary) {
            if ((Integer) item.get("securityOption") == (AppSettings.getInstance().getSecurityOptionLast())) {
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkIcon.setVisibility(View.GONE);
            }

        } else {
            if ((Integer) item.get("securityOption") == (AppSettings.getInstance().getSecurityOptionSeen())) {
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkIcon.setVisibility(View.GONE);
            }
        }

        return view;
    }

}
