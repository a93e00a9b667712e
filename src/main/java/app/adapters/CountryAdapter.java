/*
 * Builds spinner rows for a country list, where each row shows a flag drawable and a country name
 * taken from a string-keyed map in the backing list. The closed spinner and its dropdown entries
 * both go through one shared row builder, so they look alike.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnevel.app.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CountryAdapter extends ArrayAdapter {
    private ArrayList items;

    public CountryAdapter(Context context, ArrayList items) {
        super(context, R.layout.country_dropdown_item, items);
        this.items = items;
    }

    /**
     * Inflates a new row on every call instead of reusing convertView. The countryFlag entry must
     * hold a drawable resource id written as decimal text, because parseInt throws on anything
     * else.
     */
    private View createView(int index, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.country_dropdown_item, parent, false);
        ImageView iconView = (ImageView) convertView.findViewById(R.id.checkIcon);
        TextView textView = (TextView) convertView.findViewById(R.id.itemTitle);
        HashMap<String, String> item = (HashMap<String, String>) items.get(index);
        iconView.setImageDrawable(getContext().getDrawable(Integer.parseInt(item.get("countryFlag"))));
        textView.setText(item.get("name"));
        return convertView;
    }

    @Override
    public int getCount() {
        // Counts the adapter's own list, which is the same list reference handed to the superclass
        // in the constructor.
        return this.items.size();
    }

    @Override
    public View getDropDownView(int index, View convertView, ViewGroup parent) {
        return this.createView(index, convertView, parent);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        return this.createView(index, convertView, parent);
    }
}
