/*
 * Shows Address entries as rows with a name, an image loaded from the portal URL, and a remove
 * button that reports the row position through ProgressListener. The backing list is also handed
 * to ArrayAdapter, so the inherited getCount supplies the row count from the same list that
 * getView indexes.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnevel.app.R;

import java.util.ArrayList;

import app.listeners.ProgressListener;

import app.model.Address;

import app.locale.ApiClient;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageListAdapter extends ArrayAdapter {

    private ArrayList images;
    private ProgressListener listener;

    private static class ImageHolder {
        ImageView image;
        TextView label;
        ImageButton removeButton;
    }

    public ImageListAdapter(Context context, ArrayList images, ProgressListener listener) {
        // Passing images to super makes the base adapter count rows from this list.
        super(context, R.layout.list_item_image_holder, images);
        this.images = images;
        this.listener = listener;
    }

    private void onRemoveClicked(int position, View view) {
        listener.onProgress(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Address address = (Address) images.get(position);

        if (view == null || !(view.getTag() instanceof ImageHolder)) {
            view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.list_item_image_holder, parent, false);
            ImageHolder holder = new ImageHolder();
            holder.image = view.findViewById(R.id.certificate_image);
            holder.label = view.findViewById(R.id.image_label);
            holder.removeButton = view.findViewById(R.id.button_remove);
            view.setTag(holder);
        }

        ImageHolder holder = (ImageHolder) view.getTag();
        holder.label.setText(address.getName());
        ImageLoader.getInstance().displayImage(ApiClient.buildPortalUrl(address.getImage()), holder.image);
        // A focusable button inside a ListView row stops the row itself from receiving item
        // clicks; turning focus off keeps both clickable.
        holder.removeButton.setFocusable(false);
        // Re-registered on every bind so the reported position matches the row's current content.
        holder.removeButton.setOnClickListener(view1 -> onRemoveClicked (position, view1));

        return view;
    }
}
