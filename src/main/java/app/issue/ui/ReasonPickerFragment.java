/*
 * Lets the user pick one entry from a list handed in by setReasons and reports it back. A tap
 * sends the chosen entry, cast to Notice, together with the stored Status2 value to the
 * AuthStatusListener, then pops this screen off the back stack. setReasons must run before
 * onCreateView and setListener before any tap.
 */
package app.issue.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalnevel.app.R;

import java.util.ArrayList;

import app.adapters.SimpleTextAdapter;
import app.listeners.AuthStatusListener;
import app.model.Notice;
import app.model.Settings2.Status2;
import app.screens.BaseFragment;

public class ReasonPickerFragment extends BaseFragment {

    private AuthStatusListener listener;

    /**
     * Raw list; every element has to be a Notice, because the click handler casts it.
     */
    private ArrayList reasons;

    /**
     * Not used by this screen itself; it is passed back unchanged with every choice.
     */
    private Status2 reason;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setCurrentScreenCode("ReasonPickerScreen");

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_general_list, container, false);
        setActionBarTitle(getResources().getString(R.string.listAxis));

        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeLayout);
        refreshLayout.setEnabled(false);

        ListView listView = (ListView) v.findViewById(R.id.list);
        SimpleTextAdapter adapter = new SimpleTextAdapter(getActivity(), reasons);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener((parent, view, position, id) -> onReasonClicked(parent, view, position, id));

        return v;
    }

    @SuppressWarnings("unused")
    private void onReasonClicked(AdapterView<?> parent, View view, int position, long id) {
        listener.onAuthStatusChanged((Notice) reasons.get(position), reason);

        // The listener is called first and the screen closes afterwards, so the choice is
        // delivered before the previous screen returns.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    public void setListener(AuthStatusListener listener) {
        this.listener = listener;
    }

    public void setReasons(ArrayList reasons) {
        this.reasons = reasons;
    }

    public void setReason(Status2 reason) {
        this.reason = reason;
    }
}
