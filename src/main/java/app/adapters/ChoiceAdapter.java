/*
 * Presents a fixed list of two key types, KEP then UEP. Each row has an icon, title and subtitle
 * taken from that KeyType's resources. The list is built in the constructor and never changes, so
 * getCount is always 2.
 */
package app.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalnevel.app.R;

import java.util.ArrayList;

import app.model.Settings2.KeyType;

public class ChoiceAdapter extends ArrayAdapter {

    static class ChoiceHolder {
        ImageView icon;
        TextView title;
        TextView subtitle;
    }

    /**
     * Filled only in the constructor; the order here is the row order.
     */
    private ArrayList choices = new ArrayList<KeyType>();

    public ChoiceAdapter(Context context) {
        super(context, R.layout.list_item_certificate_choice);
        choices.add(KeyType.KEP);
        choices.add(KeyType.UEP);
    }

    @Override
    public int getCount() {
        return choices.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // The holder is created only when a view is inflated; a recycled row keeps its child
        // lookups in the tag.
        if (view == null || !(view.getTag() instanceof ChoiceHolder)) {
            view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.list_item_certificate_choice, parent, false);
            ChoiceHolder holder = new ChoiceHolder();
            holder.icon = view.findViewById(R.id.choice_image);
            holder.title = view.findViewById(R.id.choice_title);
            holder.subtitle = view.findViewById(R.id.choice_subtitle);
            view.setTag(holder);
        }

        ChoiceHolder holder = (ChoiceHolder) view.getTag();

        // The position indexes straight into choices, so row 0 is KEP and row 1 is UEP.
        KeyType choice = (KeyType) choices.get(position);
        holder.icon.setImageResource(choice.getIconRes());
        holder.title.setText(choice.getTitleRes());
        holder.subtitle.setText(choice.getNameRes());

        // Both existing rows, positions 0 and 1, take this branch. It sets the default title
        // colour and the header colour for the subtitle on every bind.
        if (position != 2 && position != 3) {
            holder.title.setTextColor(ContextCompat.getColor(getContext(), R.color.default_text_color));
            holder.subtitle.setTextColor(ContextCompat.getColor(getContext(), R.color.header_text_color));
        } else {
            holder.icon.getDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.header_text_color), PorterDuff.Mode.SRC_ATOP);
            holder.title.setTextColor(ContextCompat.getColor(getContext(), R.color.header_text_color));
            holder.subtitle.setTextColor(ContextCompat.getColor(getContext(), R.color.hint_text_color));
        }

        return view;
    }

}
