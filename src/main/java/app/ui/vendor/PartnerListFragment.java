/*
 * Lists the banner items held by SharedList in a ListView and opens a VendorFragment for the row
 * the user taps. Pull-to-refresh is switched off, and the list is read once when the view is
 * created.
 */
package app.ui.vendor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalnevel.app.R;

import app.adapters.BannerAdapter;
import app.locale.SharedList;
import app.model.BannerItem;
import app.screens.BaseFragment;

import java.util.ArrayList;

public class PartnerListFragment extends BaseFragment {

    /**
     * position indexes SharedList's live list rather than the adapter's copy, so it relies on that
     * list keeping the order it had when onCreateView copied it.
     */
    private void onPartnerClicked(AdapterView<?> parent, View view, int position, long id) {

        @SuppressWarnings("unchecked")
        ArrayList<BannerItem> items = SharedList.getInstance().getItems();

        // The tapped item is handed to the new fragment through setVendor before it is added, so
        // it is set before that fragment's view is created.
        BannerItem vendor = items.get(position);

        VendorFragment fragment = new VendorFragment();
        fragment.setVendor(vendor);

        addFragment(fragment, true);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setCurrentScreenCode("32_Partn");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.fragment_news, container, false);

        setActionBarTitle(getResources().getString(R.string.sidemenu_partners));

        SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout)layout.findViewById(R.id.swipeRefresh);
        // Disabling the SwipeRefreshLayout stops the pull gesture, since this screen has no
        // refresh path.
        swipeRefresh.setEnabled(false);

        @SuppressWarnings("unchecked")
        ArrayList<BannerItem> allItems = SharedList.getInstance().getItems();

        // The adapter gets a new list holding the same item references, so later additions to or
        // removals from SharedList's list do not change the rows shown.
        ArrayList<BannerItem> items = new ArrayList<BannerItem>();
        for(int i=0; i < allItems.size(); i++) {
            items.add(allItems.get(i));
        }

        ListView listView = (ListView)layout.findViewById(R.id.articlesList);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            onPartnerClicked(parent, view, position, id);
        });

        listView.setAdapter(new BannerAdapter(getActivity(), items));

        return layout;

    }

}
