/*
 * Lists CountryState entries as rows with a flag image, a country name and two status icons, or a
 * single placeholder row with an empty-list warning when there are no entries. The flag drawable
 * is looked up by name through reflection on R.drawable. A failed lookup is logged and leaves the
 * flag blank rather than failing the row.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;

import app.format.ErrorLogger;

import app.model.CountryState;

import com.jalnevel.app.R;

public class CountryFlagAdapter extends ArrayAdapter {

    private ArrayList countries;

    private static class EmptyTextHolder {
        TextView emptyText;
    }

    private static class CountryHolder {
        ImageView flag;
        TextView name;
        ImageView flagOne;
        ImageView flagTwo;
    }

    public CountryFlagAdapter(Context context, ArrayList countries) {
        super(context, R.layout.list_item_remove_holder);
        this.countries = countries;
    }

    @Override
    public int getCount() {
        // An empty list still yields one row so the warning text has a place to show; 0 countries
        // give 1 row.
        if (countries.size() == 0) {
            return 1;
        }
        
        return countries.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // Prepare empty data holder for showing an empty screen
        if (countries.size() == 0) {
            // Placeholder and country rows use different layouts, so the tag's holder type decides
            // whether a recycled view fits.
            if (view == null || !(view.getTag() instanceof EmptyTextHolder)) {
                view = LayoutInflater.from(this.getContext()).inflate(R.layout.list_item_empty_text, parent, false);
                EmptyTextHolder holder = new EmptyTextHolder();
                holder.emptyText = view.findViewById(R.id.empty_text);
                view.setTag(holder);
            }

            ((EmptyTextHolder) view.getTag()).emptyText.setText(R.string.empty_list_warning);

            return view;
        }

        // Prepare country holder
        if (view == null || !(view.getTag() instanceof CountryHolder)) {
            view = LayoutInflater.from(this.getContext()).inflate(R.layout.list_item_flag, parent, false);
            CountryHolder holder = new CountryHolder();
            holder.flag = view.findViewById(R.id.flag);
            holder.name = view.findViewById(R.id.country_name);
            holder.flagOne = view.findViewById(R.id.eye_slash);
            holder.flagTwo = view.findViewById(R.id.pin);
            view.setTag(holder);
        }

        CountryHolder holder = (CountryHolder) view.getTag();
        CountryState country = (CountryState) countries.get(position);

        // Load Flag
        try {
            // The resource name is built from the lower-cased two-letter code, so a country with
            // alpha2 "FR" looks up the field country_fr. A missing drawable raises an exception
            // that is handled below.
            Field field = R.drawable.class.getDeclaredField(String.format("country_%s", country.getCountry().getAlpha2().toLowerCase()));
            int drawableId = field.getInt(field);
            holder.flag.setImageResource(drawableId);
        } catch (Exception e) {
            ErrorLogger.logException(e);
            holder.flag.setImageDrawable(null);
        }

        // Set name
        holder.name.setText(country.getCountry().getNameResId());

        // Set visible flag
        if (country.getVisible()) {
            holder.flagOne.setImageResource(R.drawable.ic_visibility_white);
        } else {
            holder.flagOne.setImageResource(R.drawable.ic_visibility_off_white);
        }

        // Set pinned flag
        if (country.getPinned()) {
            holder.flagTwo.setImageResource(R.drawable.ic_visibility_white);
        } else {
            holder.flagTwo.setImageResource(R.drawable.ic_visibility_off_white);
        }

        return view;
    }

}
