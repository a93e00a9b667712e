/*
 * Shows each Notice in the list as a single text row holding its message, reusing recycled rows
 * through a TextHolder tag.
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

import app.model.Notice;

public class SimpleTextAdapter extends ArrayAdapter {

    private static class TextHolder {
        TextView label;
    }

    /**
     * Elements are cast to Notice in getView, so any other type throws ClassCastException.
     */
    private ArrayList texts;

    public SimpleTextAdapter(Context context, ArrayList texts) {
        super(context, R.layout.list_item_simple_text);
        this.texts = texts;
    }

    @Override
    public int getCount() {
        return texts.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A view without a TextHolder tag is inflated afresh; otherwise the recycled row's label
        // is overwritten with the new message.
        if (view == null || !(view.getTag() instanceof TextHolder)) {
            view = LayoutInflater.from(this.getContext()).inflate(R.layout.list_item_simple_text, parent, false);
            TextHolder holder = new TextHolder();
            holder.label = view.findViewById(R.id.label);
            view.setTag(holder);
        }

        ((TextHolder) view.getTag()).label.setText(
                ((Notice) texts.get(position)).getMessage());

        return view;
    }

}
