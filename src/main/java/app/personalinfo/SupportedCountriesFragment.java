/*
 * Lists the active countries from CountryCatalog with CountryFlagAdapter, sorted
 * case-insensitively by their localised names. The list is fetched and sorted each time the view
 * is created, and pull-to-refresh is turned off.
 */
package app.personalinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalnevel.app.R;

import java.util.ArrayList;
import java.util.Collections;

import app.adapters.CountryFlagAdapter;
import app.locale.CountryCatalog;
import app.model.CountryState;
import app.screens.BaseFragment;

public class SupportedCountriesFragment extends BaseFragment {

    /**
     * Raw list whose elements are cast to CountryState when sorted.
     */
    private ArrayList countries;

    private int compareCountries(CountryState lhs, CountryState rhs) {
        // Compares the resolved name strings, so order follows the current locale and ignores
        // case, e.g. "austria" comes before "Belgium".
        return getString(lhs.getCountry().getNameResId()).compareToIgnoreCase(getString(rhs.getCountry().getNameResId()));
    }

    private void sortCountries() {
        // Sorts in place the list that getActiveCountries returns.
        countries = CountryCatalog.getInstance().getActiveCountries();
        Collections.sort(countries, (lhs, rhs) -> compareCountries((CountryState)lhs, (CountryState)rhs));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setCurrentScreenCode("SupportedCountriesScreen");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.supported_countries_layout, container, false);

        setActionBarTitle(getResources().getString(R.string.supported_countries));

        sortCountries();

        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        // Disabled, so a pull gesture starts no refresh.
        swipeRefreshLayout.setEnabled(false);

        // set adapter for items
        CountryFlagAdapter adapter = new CountryFlagAdapter(getActivity(), countries);
        ListView listView = view.findViewById(R.id.list);
        listView.setAdapter(adapter);

        return view;
    }
}
