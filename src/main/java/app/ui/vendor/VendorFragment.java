/*
 * Shows one vendor's logo, name, description, address, phone, e-mail and website. setVendor stores
 * the item, onCreateView looks up the views, and bindVendor fills them. Phone, e-mail and website
 * become tappable links only when PackageManager reports an activity for the matching intent;
 * otherwise they are shown as plain text.
 */
package app.ui.vendor;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnevel.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

import app.locale.ApiClient;
import app.model.BannerItem;
import app.screens.BaseFragment;

public class VendorFragment extends BaseFragment {

    /**
     * Builds an ACTION_DIAL intent with a tel: URI and reports whether at least one activity
     * resolves it. A null or empty number returns false without querying.
     */
    private boolean canDial(String number) {

        if (number == null || number.isEmpty()) return false;

        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse(String.format("tel:%s", number)));

        PackageManager packageManager = getActivity().getPackageManager();
        List activities = packageManager.queryIntentActivities(intent, 0);

        return activities.size() > 0;
    }

    /**
     * Parses the website value as is into an ACTION_VIEW intent and reports whether any activity
     * resolves it; a null or empty URL returns false.
     */
    private boolean canOpenUrl(String url) {

        if (url == null || url.isEmpty()) return false;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));

        PackageManager packageManager = getActivity().getPackageManager();
        List activities = packageManager.queryIntentActivities(intent, 0);

        return activities.size() > 0;
    }

    /**
     * Queries activities for an ACTION_SEND intent of type text/plain; a null or empty address
     * returns false before any query.
     */
    private boolean canSendEmail(String email) {

        if (email == null || email.isEmpty()) return false;

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setData(Uri.parse(String.format("mailto:%s", email)));
        intent.setType("text/plain");

        PackageManager packageManager = getActivity().getPackageManager();
        List activities = packageManager.queryIntentActivities(intent, 0);

        return activities.size() > 0;
    }

    /**
     * Fills the views from vendor, so setVendor must be called before the view is created or
     * the views are left unfilled.
     */
    private void bindVendor() {

        if (vendor == null) return;

        // Initialises the shared ImageLoader with a default configuration each time views are
        // bound, before the logo is displayed.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getActivity()));

        // The image path goes through ApiClient.buildPortalUrl before it is loaded into logoView.
        String logoUrl = ApiClient.buildPortalUrl(vendor.getImageUrl());
        ImageLoader.getInstance().displayImage(logoUrl, logoView);

        nameView.setText(vendor.getName());
        cityView.setText(vendor.getDescription());
        addressView.setText(vendor.getAddress());

        // Contact fields become clickable links only when some app can handle them
        if (canDial(vendor.getPhone())) {

            // The raw number is used as both link target and link text, so 5551234 becomes <a
            // href="tel:5551234">5551234</a>. Html.fromHtml turns this into a link span, and
            // LinkMovementMethod lets the TextView react to taps on it.
            String text = String.format("<a href=\"tel:%s\">%s</a>", vendor.getPhone(), vendor.getPhone());

            phoneView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
            phoneView.setMovementMethod(LinkMovementMethod.getInstance());

        } else {

            phoneView.setText(vendor.getPhone());

        }

        if (canSendEmail(vendor.getEmail())) {

            // The same pattern with mailto:, so tapping the address hands it to a mail handler.
            String text = String.format("<a href=\"mailto:%s\">%s</a>", vendor.getEmail(), vendor.getEmail());

            emailView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
            emailView.setMovementMethod(LinkMovementMethod.getInstance());

        } else {

            emailView.setText(vendor.getEmail());

        }

        if (canOpenUrl(vendor.getWebsite())) {

            // The website value goes into href unchanged, without any scheme being added.
            String text = String.format("<a href=\"%s\">%s</a>", vendor.getWebsite(), vendor.getWebsite());

            websiteView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
            websiteView.setMovementMethod(LinkMovementMethod.getInstance());

        } else {

            websiteView.setText(vendor.getWebsite());

        }

    }

    /**
     * View references are assigned in onCreateView before bindVendor reads them.
     */
    private ImageView logoView;
    private TextView nameView;
    private TextView cityView;
    private TextView phoneView;
    private TextView emailView;
    private TextView websiteView;
    private TextView addressView;

    /**
     * When this is null, bindVendor returns at once and each view keeps its layout content.
     */
    private BannerItem vendor;

    public void setVendor(BannerItem vendor) {
        this.vendor = vendor;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setCurrentScreenCode("VendorScreen");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.fragment_vendor, container, false);

        setActionBarTitle(getResources().getString(R.string.vendorTitle));

        logoView = (ImageView)layout.findViewById(R.id.logo);
        nameView = (TextView)layout.findViewById(R.id.name);
        cityView = (TextView)layout.findViewById(R.id.city);
        phoneView = (TextView)layout.findViewById(R.id.phone);
        emailView = (TextView)layout.findViewById(R.id.email);
        websiteView = (TextView)layout.findViewById(R.id.website);
        addressView = (TextView)layout.findViewById(R.id.address);

        bindVendor();

        return layout;

    }

}
