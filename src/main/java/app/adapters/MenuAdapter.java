/*
 * Builds menu rows from HashMaps whose integer "type" entry picks one of three layouts: icon and
 * title, a section title, or icon, title and detail text. The "title", "image" and "text" entries
 * are read as resource ids. Every row is reported as disabled, so the list shows items without
 * item-click handling.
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

public class MenuAdapter extends ArrayAdapter {

    private ArrayList menuItems;

    private static class IconTextHolder {
        ImageView icon;
        TextView title;
    }

    private static class TitleHolder {
        TextView title;
    }

    private static class IconTextDetailHolder {
        ImageView icon;
        TextView title;
        TextView text;
    }

    public MenuAdapter(Context context, ArrayList menuItems) {
        super(context, R.layout.list_item_detailed_menu);
        this.menuItems = menuItems;
    }

    @Override
    public int getCount() {
        return menuItems.size();
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Each entry must contain an Integer under "type". Comparing it with an int literal
        // unboxes it, so a missing key throws NullPointerException.
        HashMap item = (HashMap) menuItems.get(position);

        // Icon with text menu
        if ((Integer) item.get("type") == 0) {
            // Three layouts share the recycler, so each branch reuses a view only when the tag
            // holds its own holder type.
            if (view == null || !(view.getTag() instanceof IconTextHolder)) {
                view = LayoutInflater.from(this.getContext()).inflate(R.layout.list_item_menu, parent, false);
                IconTextHolder holder = new IconTextHolder();
                holder.icon = view.findViewById(R.id.menu_icon);
                holder.title = view.findViewById(R.id.menu_title);
                view.setTag(holder);
            }

            IconTextHolder holder = (IconTextHolder) view.getTag();
            // The (int) casts unbox Integer values, so these entries must hold resource ids as
            // Integers.
            holder.title.setText((int) item.get("title"));
            holder.icon.setImageResource((int) item.get("image"));

            // Title
        } else if ((Integer) item.get("type") == 2) {
            if (view == null || !(view.getTag() instanceof TitleHolder)) {
                view = LayoutInflater.from(this.getContext()).inflate(R.layout.list_item_menu_title, parent, false);
                TitleHolder holder = new TitleHolder();
                holder.title = view.findViewById(R.id.title_text);
                view.setTag(holder);
            }

            ((TitleHolder) view.getTag()).title.setText((int) item.get("title"));

            // Menu with detailed text
        } else {
            // Reached for any type other than 0 and 2, so type 1 and type 5 both inflate the
            // detailed layout.
            if (view == null || !(view.getTag() instanceof IconTextDetailHolder)) {
                view = LayoutInflater.from(this.getContext()).inflate(R.layout.list_item_detailed_menu, parent, false);
                IconTextDetailHolder holder = new IconTextDetailHolder();
                holder.icon = view.findViewById(R.id.menu_icon);
                holder.title = view.findViewById(R.id.menu_title);
                holder.text = view.findViewById(R.id.text);
                view.setTag(holder);
            }

            IconTextDetailHolder holder = (IconTextDetailHolder) view.getTag();
            holder.icon.setImageResource((int) item.get("image"));
            holder.title.setText((int) item.get("title"));
            holder.text.setText((int) item.get("text"));
        }

        return view;
    }

    /**
     * Returning false for every position makes no row clickable or selectable in the ListView.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

}
