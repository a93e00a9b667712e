/*
 * Displays read-only details of one Address; apart from setting text, the only work is the image
 * fetch through ImageLoader.
 */
package app.issue.ui;

import app.model.Address;
import app.locale.ApiClient;
import app.screens.BaseFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnevel.app.R;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows an Address: the name, an image loaded from a portal URL built from the image, and the
 * description in the city field.
 */
public class RauthFragment extends BaseFragment {

    private Address rauthInfo;

    /**
     * Must be called before onCreateView, which reads the address directly.
     */
    public void setRauthInfo(Address rauthInfo) {
        this.rauthInfo = rauthInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setCurrentScreenCode("RauthScreen");

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rauth, container, false);

        setActionBarTitle(getResources().getString(R.string.rauth));

        ImageView image = view.findViewById(R.id.rauth_image);
        TextView street = view.findViewById(R.id.rauth_street);
        TextView city = view.findViewById(R.id.rauth_city);

        street.setText(rauthInfo.getName());

        // buildPortalUrl turns the address's image value into a URL, and ImageLoader loads it into
        // the view in the background.
        ImageLoader.getInstance().displayImage(ApiClient.buildPortalUrl(rauthInfo.getImage()), image);

        city.setText(rauthInfo.getDescription());

        return view;
    }

}
