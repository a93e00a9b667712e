/*
 * Shows banner items as rows with a title and a remotely loaded image, or a single non-clickable
 * placeholder row when the list is empty. getCount, isEnabled and getView all branch on the same
 * emptiness test, so the placeholder exists only while the banner list has no entries.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.model.BannerItem;

import app.locale.ApiClient;

import com.jalnevel.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BannerAdapter extends ArrayAdapter {

    private ArrayList banners;

    private static class PlaceholderHolder {
        TextView placeholderText;
    }

    private static class BannerHolder {
        ImageView image;
        TextView title;
    }

    public BannerAdapter(Context context, ArrayList banners) {
        super(context, R.layout.list_item_banner_holder);
        this.banners = banners;
    }

    @Override
    public int getCount() {
        // With no banners the count is 1, not 0, so the list renders the placeholder row; 0
        // banners give 1 row, while 3 banners give 3.
        if (banners.size() == 0) {
            return 1;
        }

        return banners.size();
    }

    @Override
    public boolean isEnabled(int position) {
        // The empty placeholder row is not clickable
        return banners.size() != 0;
    }
    @Override
    public int getItemViewType(int position) {
        return 2;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (banners.size() == 0 ) {
            // Placeholder and banner rows use different layouts, so the holder type in the tag
            // decides whether a recycled view can be reused.
            if (view == null || !(view.getTag() instanceof PlaceholderHolder)) {
                view = LayoutInflater.from(this.getContext()).inflate(R.layout.list_item_empty_text, parent, false);
                PlaceholderHolder holder = new PlaceholderHolder();
                holder.placeholderText = view.findViewById(R.id.empty_text);
                view.setTag(holder);
            }

            ((PlaceholderHolder) view.getTag()).placeholderText.setText(R.string.banner_placeholder);

            return view;
        }

        BannerItem item = (BannerItem) banners.get(position);
        if (view == null || !(view.getTag() instanceof BannerHolder)) {
            view = LayoutInflater.from(this.getContext()).inflate(R.layout.list_item_banner_holder, parent, false);
            BannerHolder holder = new BannerHolder();
            holder.image = view.findViewById(R.id.banner_image);
            holder.title = view.findViewById(R.id.banner_title);
            view.setTag(holder);
        }

        BannerHolder holder = (BannerHolder) view.getTag();
        holder.title.setText(item.getName());

        // The stored image path is turned into a full portal URL and loaded asynchronously into
        // the ImageView by the Universal Image Loader singleton, which must already be
        // initialised.
        ImageLoader.getInstance().displayImage(ApiClient.buildPortalUrl(item.getImageUrl()), holder.image);

        return view;
    }

}
