/*
 * Lists language choices from maps holding a name and an index, and marks with a check icon the
 * entry whose index equals LanguageManager's current language index.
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

import app.locale.LanguageManager;

public class SelectionAdapter extends ArrayAdapter {
    private ArrayList items;

    public SelectionAdapter(Context context, ArrayList items) {
        super(context, R.layout.selection_list_item);
        this.items = items;
    }

    /**
     * There is no empty-state row, so an empty list gives zero rows.
     */
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        if (convertView == null || ((convertView.getTag() instanceof ViewHolder) == false)) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.selection_list_item, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.itemTitle);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.checkIcon);
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Each map must hold a String under name and an Integer under index; other value types
        // fail the casts.
        HashMap hashMap = (HashMap) items.get(index);
        holder.name.setText((String) hashMap.get("name"));

        // Example: with rows indexed 0, 1 and 2 and a current index of 1, only the second row
        // shows the check. Every other row hides it, so recycled rows stay correct.
        if (((int) hashMap.get("index")) == LanguageManager.getInstance().getLanguageIndex()) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    private static class ViewHolder {
        TextView name;
        ImageView checkIcon;
    }
}
